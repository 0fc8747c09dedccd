/*
 * Shows StandoutModel.LabelItem names as text labels whose background and text colors come from
 * the item as color strings. Both strings are parsed with Color.parseColor and fall back to
 * resource colors when parsing throws. An adapter-wide textSize, set through setTextSize,
 * overrides the size of every label bound after it is set.
 */
package com.altevel.obsfucated.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.velrilio.model.StandoutModel;
import com.altevel.obsfucated.binding.TitleBinding;
import androidx.core.content.ContextCompat;
import com.altevel.obsfucated.drawing.ColorStops;
import com.altevel.obsfucated.drawing.CornerConfig;
import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.drawing.FocusableAdapter;
import com.altevel.obsfucated.drawing.FocusableViewHolder;
import com.altevel.obsfucated.drawing.GradientStyle;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.ColorIds;

import java.util.List;

public class LabelAdapter extends FocusableAdapter {

    public static final int PADDING = DeviceInfo2.scale(12);

    /**
     * 0 keeps the text size from the layout. Any value above 0 is put through DeviceInfo2.scale
     * and applied in pixels, and a change reaches only rows bound afterwards.
     */
    private int textSize = 0;

    public LabelAdapter(List<StandoutModel.LabelItem> list, FocusableViewHolder.ItemClickListener clickListener) {
        super(list, clickListener);
    }

    @Override
    protected FocusableViewHolder createViewHolder(LayoutInflater inflater, FocusableViewHolder.ItemClickListener listener) {
        return new LabelAdapter.LabelHolder(TitleBinding.inflate(inflater), listener);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public class LabelHolder extends FocusableViewHolder {
        public LabelHolder(TitleBinding binding, ItemClickListener clickListener) {
            super(binding, clickListener);
        }

        @Override
        protected void bind(Object model) {
            StandoutModel.LabelItem item = (StandoutModel.LabelItem)model;
            bindLabel(item);
        }

        @Override
        protected boolean canFocusMoveToAnotherRow() {
            return false;
        }

        protected void bindLabel(StandoutModel.LabelItem item) {
            super.bind(item);
            Context context = ((TitleBinding)binding).getRoot().getContext();
            ((TitleBinding)binding).setTitle(item.getName());
            if(textSize > 0) {
                ((TitleBinding) binding).titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceInfo2.scale(textSize));
            }
            // A null color skips this block, so the view keeps whatever background it already has.
            // A string such as "#FF0000" parses to opaque red. A malformed one makes parseColor
            // throw, and ColorIds.labelBackground is used instead.
            if(item.getBackgroundColor() != null) {
                int color;
                try {
                    color = Color.parseColor(item.getBackgroundColor());
                } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
                    color = ContextCompat.getColor(context, ColorIds.labelBackground);
                }
                // Three equal stops give one solid color, rounded with a CornerConfig of PADDING.
                DrawingUtils.applyGradientBackground(
                        ((TitleBinding) binding).titleView,
                        0,
                        new GradientStyle(
                                new ColorStops(
                                        color,
                                        color,
                                        color
                                ), GradientStyle.GradientType.LINEAR, 0
                        ), new CornerConfig(PADDING)
                );
            }
            // Text color follows the same pattern: null keeps the current color, and an unparsable
            // string falls back to ColorIds.highlight.
            if(item.getTextColor() != null) {
                int textColor;
                try {
                    textColor = Color.parseColor(item.getTextColor());
                } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
                    textColor = ContextCompat.getColor(context, ColorIds.highlight);
                }
                ((TitleBinding)binding).titleView.setTextColor(textColor);
            }
        }

        /**
         * Labels have no focus look.
         */
        @Override
        protected void onFocus(View view) {

        }

        @Override
        protected void onLoseFocus(View view) {

        }
    }
}
