/*
 * Shows standout cards with wider start and end margins at the two ends of the list, each card
 * bound from a StandoutModel. bindStandout sets margins from the item's position, feeds the data
 * binding, and attaches separate label lists for the label's left and right entries. Focus draws
 * filled borders on the right and left views and marks the subtitle selected. Losing focus removes
 * both backgrounds and the selection.
 */
package com.altevel.obsfucated.adapters;

import android.graphics.drawable.GradientDrawable;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.velrilio.model.StandoutModel;
import com.altevel.obsfucated.binding.StandoutListBinding;
import androidx.core.content.ContextCompat;
import com.altevel.obsfucated.drawing.ColorStops;
import com.altevel.obsfucated.drawing.CornerConfig;
import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.drawing.FocusableAdapter;
import com.altevel.obsfucated.drawing.FocusableViewHolder;
import com.altevel.obsfucated.drawing.FocusableViewHolder.ItemClickListener;
import com.altevel.obsfucated.drawing.GradientStyle;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.ColorIds;

import java.util.List;

/**
 * Items must be StandoutModel objects, because bind casts each model.
 */
public class StandoutAdapter extends FocusableAdapter {

    public class StandoutViewHolder extends FocusableViewHolder {

        public StandoutViewHolder(StandoutListBinding binding, ItemClickListener listener) {
            super(binding, listener);
        }

        @Override
        protected void bind(Object model) {
            bindStandout((StandoutModel) model);
        }

        @Override
        protected boolean canFocusMoveToAnotherRow() {
            return false;
        }

        protected void bindStandout(StandoutModel standoutModel) {
            // Calls FocusableViewHolder.bind directly; calling bind would dispatch to the override
            // above and recurse.
            super.bind(standoutModel);
            // Params are built new on each bind, so margins from an earlier position never carry
            // over to a recycled card.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Start/end margins before scaling: with three items they are 40/4, 4/4 and 4/40, so
            // neighbours sit 8 apart and the ends are 40 from the edges. A single item takes the
            // first branch and gets 40 on both sides.
            if (getBindingAdapterPosition() == 0) {
                layoutParams.setMarginStart(EDGE_MARGIN);
                layoutParams.setMarginEnd(getItemCount() == 1 ? EDGE_MARGIN : ITEM_MARGIN);
            } else if (getBindingAdapterPosition() == getItemCount() - 1) {
                layoutParams.setMarginStart(ITEM_MARGIN);
                layoutParams.setMarginEnd(EDGE_MARGIN);
            } else {
                layoutParams.setMarginStart(ITEM_MARGIN);
                layoutParams.setMarginEnd(ITEM_MARGIN);
            }
            ((StandoutListBinding) binding).getRoot().setLayoutParams(layoutParams);

            ((StandoutListBinding) binding).setModel(standoutModel);
            // Both the label and its left side must be non-null. Otherwise the adapter is set to
            // null, so a recycled card drops the previous item's labels.
            if (standoutModel.getLabel() != null && standoutModel.getLabel().getLeft() != null) {
                LabelAdapter leftAdapter = new LabelAdapter(standoutModel.getLabel().getLeft(), null);
                // Each side gets its own LabelAdapter with no click listener and text size 16.
                leftAdapter.setTextSize(16);
                ((StandoutListBinding) binding).listView.setAdapter(leftAdapter);
            } else {
                ((StandoutListBinding) binding).listView.setAdapter(null);
            }
            // Mirrors the left side, feeding the label's right entries into subListView.
            if (standoutModel.getLabel() != null && standoutModel.getLabel().getRight() != null) {
                LabelAdapter rightAdapter = new LabelAdapter(standoutModel.getLabel().getRight(), null);
                rightAdapter.setTextSize(16);
                ((StandoutListBinding) binding).subListView.setAdapter(rightAdapter);
            } else {
                ((StandoutListBinding) binding).subListView.setAdapter(null);
            }
        }

        @Override
        protected void onFocus(View view) {
            Context context = ((StandoutListBinding) binding).getRoot().getContext();
            // The right view gets a solid textPrimary fill from three equal stops, no border
            // style, 8 and radius 28. The left view gets solid idleBackground with 3 and radius
            // 24. These radii are literal floats, not passed through DeviceInfo2.scale like the
            // class constants.
            DrawingUtils.applyGradientBorder(((StandoutListBinding) binding).rightView, GradientDrawable.RECTANGLE, new GradientStyle(new ColorStops(ContextCompat.getColor(context, ColorIds.textPrimary), ContextCompat.getColor(context, ColorIds.textPrimary), ContextCompat.getColor(context, ColorIds.textPrimary)), GradientStyle.GradientType.LINEAR, 0), null, 8, new CornerConfig(28.0F));
            DrawingUtils.applyGradientBorder(((StandoutListBinding) binding).leftView, GradientDrawable.RECTANGLE, new GradientStyle(new ColorStops(ContextCompat.getColor(context, ColorIds.idleBackground), ContextCompat.getColor(context, ColorIds.idleBackground), ContextCompat.getColor(context, ColorIds.idleBackground)), GradientStyle.GradientType.LINEAR, 0), null, 3, new CornerConfig(24.0F));
            ((StandoutListBinding) binding).subtitleView.setSelected(true);
        }

        /**
         * Clears both drawables set in onFocus, leaving the views with no background at all rather
         * than a layout default.
         */
        @Override
        protected void onLoseFocus(View view) {
            ((StandoutListBinding) binding).rightView.setBackground(null);
            ((StandoutListBinding) binding).leftView.setBackground(null);
            ((StandoutListBinding) binding).subtitleView.setSelected(false);
        }
    }

    /**
     * Gap on each side of a card next to a neighbour, so two neighbours are twice this apart.
     */
    public static final int ITEM_MARGIN = DeviceInfo2.scale(4);
    /**
     * Outer margin before the first card and after the last.
     */
    public static final int EDGE_MARGIN = DeviceInfo2.scale(40);

    public StandoutAdapter(List list, ItemClickListener listener) {
        super(list, listener);
        setItemFocusable(false);
    }

    @Override
    protected FocusableViewHolder createViewHolder(LayoutInflater from, ItemClickListener listener) {
        return new StandoutViewHolder(StandoutListBinding.inflate(from), listener);
    }

}
