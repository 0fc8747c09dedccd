/*
 * Shows banners in a row where the number given by SpanMode shares the screen width between edge
 * margins. getItemViewType returns each Banner's type. createViewHolder turns viewType 1 into a
 * clickable BannerHolder with an image and a focus border, and any other value into a hidden
 * PlainBannerHolder with no click listener. Both holders size themselves through layoutItem on
 * every bind, and layoutItem reads the shared spanMode, so setSpanMode has to be called before the
 * first bind. handleKeyEvent keeps focus from stepping right onto a type 2 banner.
 */
package com.altevel.obsfucated.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velrilio.model.Banner;
import com.altevel.obsfucated.binding.ImageItemBinding;
import androidx.core.content.ContextCompat;
import com.altevel.obsfucated.drawing.ColorStops;
import com.altevel.obsfucated.drawing.CornerConfig;
import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.drawing.FocusableAdapter;
import com.altevel.obsfucated.drawing.FocusableViewHolder;
import com.altevel.obsfucated.drawing.GradientStyle;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.ColorIds;

import java.util.List;

public class BannerAdapter extends FocusableAdapter {

    /**
     * Number of banners that share one screen width. Every constant has a count from 1 to 3, so
     * the division in layoutItem never divides by zero.
     */
    public enum SpanMode {
        ONE(1), TWO(2), THREE(3);
        private final int count;

        SpanMode(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }

    /**
     * MARGIN_EDGE goes on the outer side of a group's first item and of the list's last item.
     * SPACING goes on each side of a gap, so one gap between neighbours is two SPACING wide.
     */
    public static final int MARGIN_EDGE = DeviceInfo2.scale(40);
    public static final int SPACING = DeviceInfo2.scale(8);
    private SpanMode spanMode;

    public BannerAdapter(List<Banner> list, FocusableViewHolder.ItemClickListener clickListener) {
        super(list, clickListener);
        setItemFocusable(false);
    }

    // Splits the screen width between the banners of one span; outer items get the wider edge margin.
    public void layoutItem(ImageItemBinding binding, int position) {
        // The width leaves out both edge margins and two SPACING per gap, then splits the rest
        // evenly with integer division. Taking MARGIN_EDGE as 40, SPACING as 8, a 1920 wide screen
        // and THREE: (1920 - 80 - 8*2*2) / 3 = 1808 / 3 = 602, and any remainder is dropped.
        int width = (DrawingUtils.getScreenWidth() - MARGIN_EDGE * 2 - SPACING * (spanMode.getCount() - 1) * 2) / spanMode.getCount();
        ViewGroup.MarginLayoutParams lpY = new RecyclerView.LayoutParams(width, RecyclerView.LayoutParams.MATCH_PARENT);
        binding.setPlaceholder(width + SPACING * 4);
        // getHeight is read at bind time and is 0 while the RecyclerView has not been laid out
        // yet.
        binding.setError(getRecyclerView().getHeight());

        // For spans above ONE, the modulo test runs before the last-item test. With TWO and five
        // items, position 4 is both last and a multiple of 2, and it takes MARGIN_EDGE then
        // SPACING from the modulo branch.
        if (spanMode == SpanMode.ONE) {
            lpY.setMarginStart(MARGIN_EDGE);
            lpY.setMarginEnd(MARGIN_EDGE);
        } else if(position % spanMode.getCount() == 0) {
            lpY.setMarginStart(MARGIN_EDGE);
            lpY.setMarginEnd(SPACING);
        } else if(position == list.size() - 1) {
            lpY.setMarginStart(SPACING);
            lpY.setMarginEnd(MARGIN_EDGE);
        } else {
            lpY.setMarginStart(SPACING);
            lpY.setMarginEnd(SPACING);
        }
        binding.getRoot().setLayoutParams(lpY);
    }

    @Override
    protected FocusableViewHolder createViewHolder(LayoutInflater inflater, FocusableViewHolder.ItemClickListener clickListener) {
        // viewType comes from FocusableAdapter. Only 1 builds a BannerHolder with the listener,
        // and any other value builds a PlainBannerHolder with null.
        if(viewType == 1) {
            return new BannerAdapter.BannerHolder(ImageItemBinding.inflate(inflater), clickListener);
        } else {
            return new BannerAdapter.PlainBannerHolder(ImageItemBinding.inflate(inflater), null);
        }
    }

    public void setSpanMode(SpanMode spanMode) {
        this.spanMode = spanMode;
    }

    @Override
    public int getItemViewType(int position) {
        Banner banner = (Banner)list.get(position);
        return banner.getType();
    }

    @Override
    public boolean handleKeyEvent(int keyCode, boolean keyDown, boolean longPress) {
        // Focus does not move right onto a banner of type 2.
        if(FocusLayout.isRightKey(keyCode) && currentFocusedPosition + 1 < getItemCount()) {
            // The bound check above keeps this read in range. Returning true consumes the key
            // before super.handleKeyEvent, so focus stays put. Other keys, the last position and
            // other types go on to the superclass.
            Banner banner = (Banner)list.get(currentFocusedPosition + 1);
            if(banner.getType() == 2) {
                return true;
            }
        }
        return super.handleKeyEvent(keyCode, keyDown, longPress);
    }

    public class BannerHolder extends FocusableViewHolder {
        public BannerHolder(ImageItemBinding binding, ItemClickListener clickListener) {
            super(binding, clickListener);
        }

        @Override
        protected void bind(Object model) {
            Banner banner = (Banner)model;
            bindBanner(banner);
        }

        @Override
        protected boolean canFocusMoveToAnotherRow() {
            return false;
        }

        protected void bindBanner(Banner banner) {
            super.bind(banner);
            // Layout is redone on every bind because the margins depend on whichever position the
            // recycled holder now shows.
            layoutItem((ImageItemBinding)binding, getBindingAdapterPosition());
            ((ImageItemBinding)binding).setImageUrl(banner.getUrl());
        }

        @Override
        protected void onFocus(View view) {
            Context context = ((ImageItemBinding)binding).getRoot().getContext();
            // Three equal color stops give one highlight color. The root gets 8 with CornerConfig
            // 28 and the overlay gets 3 with CornerConfig 24, and onLoseFocus clears both
            // backgrounds.
            DrawingUtils.applyGradientBorder(
                    ((ImageItemBinding) binding).getRoot(),
                    0,
                    new GradientStyle(
                        new ColorStops(
                                ContextCompat.getColor(context, ColorIds.highlight),
                                ContextCompat.getColor(context, ColorIds.highlight),
                                ContextCompat.getColor(context, ColorIds.highlight)
                        ), GradientStyle.GradientType.LINEAR, 0
                    ),null, 8, new CornerConfig(28.0F)
            );
            DrawingUtils.applyGradientBorder(
                    ((ImageItemBinding) binding).overlay,
                    0,
                    new GradientStyle(
                            new ColorStops(
                                    ContextCompat.getColor(context, ColorIds.highlightInner),
                                    ContextCompat.getColor(context, ColorIds.highlightInner),
                                    ContextCompat.getColor(context, ColorIds.highlightInner)
                            ), GradientStyle.GradientType.LINEAR, 0
                    ),null, 3, new CornerConfig(24.0F)
            );
        }

        @Override
        protected void onLoseFocus(View view) {
            ((ImageItemBinding) binding).getRoot().setBackground(null);
            ((ImageItemBinding) binding).overlay.setBackground(null);
        }
    }


    public class PlainBannerHolder extends FocusableViewHolder {
        public PlainBannerHolder(ImageItemBinding binding, ItemClickListener clickListener) {
            super(binding, clickListener);
        }

        @Override
        protected void bind(Object model) {
            Banner banner = (Banner)model;
            bindPlainBanner(banner);
        }

        @Override
        protected boolean canFocusMoveToAnotherRow() {
            return false;
        }

        protected void bindPlainBanner(Banner banner) {
            super.bind(banner);
            layoutItem((ImageItemBinding)binding, getBindingAdapterPosition());
            // The plain banner still goes through layoutItem, so it keeps its width and margins in
            // the row while DrawingUtils.setVisible hides it.
            DrawingUtils.setVisible(((ImageItemBinding) binding).getRoot(), false);
        }

        @Override
        protected void onFocus(View view) {

        }

        @Override
        protected void onLoseFocus(View view) {

        }
    }
}
