/*
 * Shows SelectionPackage.Description titles as full-width rows of a fixed height, with a rounded
 * fill of the row color on every odd position so the rows alternate. Each bind rebuilds the layout
 * params, title and background from the item and its current position, so nothing from an earlier
 * bind of a recycled holder survives.
 */
package com.altevel.obsfucated.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velrilio.model.SelectionPackage;
import com.altevel.obsfucated.binding.VodTitleBinding;
import androidx.core.content.ContextCompat;
import com.altevel.obsfucated.drawing.ColorStops;
import com.altevel.obsfucated.drawing.CornerConfig;
import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.drawing.FocusableAdapter;
import com.altevel.obsfucated.drawing.FocusableViewHolder;
import com.altevel.obsfucated.drawing.GradientStyle;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.ColorIds;
import com.altevel.obsfucated.resources.DimenIds;

import java.util.List;

public class DividerAdapter extends FocusableAdapter {

        /**
         * Corner size for the odd-row fill, put through DeviceInfo2.scale once when the class
         * loads.
         */
        public static final int ITEM_SPACING = DeviceInfo2.scale(24);

        public DividerAdapter(List<SelectionPackage.Description> list, FocusableViewHolder.ItemClickListener clickListener) {
            super(list, clickListener);
        }

        @Override
        protected FocusableViewHolder createViewHolder(LayoutInflater inflater, FocusableViewHolder.ItemClickListener listener) {
            return new TitleHolder(VodTitleBinding.inflate(inflater), listener);
        }

        public static class TitleHolder extends FocusableViewHolder {
            public TitleHolder(VodTitleBinding binding, ItemClickListener clickListener) {
                super(binding, clickListener);
            }

            /**
             * getBindingAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the holder has
             * no position. In Java -1 % 2 is -1, so that case counts as odd and gets the fill.
             */
            private boolean isOddPosition() {
                return getBindingAdapterPosition() % 2 != 0;
            }

            @Override
            protected void bind(Object model) {
                SelectionPackage.Description item = (SelectionPackage.Description) model;
                bindTitle(item);
            }

            @Override
            protected boolean canFocusMoveToAnotherRow() {
                return false;
            }

            protected void bindTitle(SelectionPackage.Description item) {
                super.bind(item);
                Context context = ((VodTitleBinding)binding).getRoot().getContext();
                // The height is the itemHeight pixel size from resources, put through
                // DeviceInfo2.scale again, and the width fills the parent. Any change to that
                // dimension changes every row's height.
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DeviceInfo2.scale(context.getResources().getDimensionPixelSize(DimenIds.itemHeight)));
                ((VodTitleBinding)binding).getRoot().setLayoutParams(layoutParams);
                ((VodTitleBinding)binding).setTitle(item.getTitle());
                // A new CornerConfig is made per bind, so turning off end and bottom corners here
                // does not affect other rows.
                CornerConfig cornerConfig =new CornerConfig(ITEM_SPACING);
                cornerConfig.setEndCorners(false);
                cornerConfig.setBottomCorners(false);
                // Odd rows get a filled background, even rows stay plain.
                if(isOddPosition()) {
                    // Positions 1, 3 and 5 get the fill and 0, 2 and 4 do not. Holders are
                    // recycled, so the even branch has to clear the background, or a holder moved
                    // from an odd row would keep its fill.
                    DrawingUtils.applyGradientBackground(
                      ((VodTitleBinding)binding).getRoot(),
                      0,
                      new GradientStyle(
                              new ColorStops(
                                      ContextCompat.getColor(context, ColorIds.rowBackground),
                                      ContextCompat.getColor(context, ColorIds.rowBackground),
                                      ContextCompat.getColor(context, ColorIds.rowBackground)
                              ), GradientStyle.GradientType.LINEAR, 0
                      ), cornerConfig
                    );
                } else {
                    ((VodTitleBinding)binding).getRoot().setBackground(null);
                }

            }

            /**
             * Rows have no focus look: both hooks leave the view unchanged.
             */
            @Override
            protected void onFocus(View view) {

            }

            @Override
            protected void onLoseFocus(View view) {

            }
        }
}
