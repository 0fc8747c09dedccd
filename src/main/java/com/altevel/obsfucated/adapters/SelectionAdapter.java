/*
 * Shows SelectionPackage.Description entries as full-width rows with a title, a selected state
 * taken from isChecked, and an icon. Each bind sets all of these from the item, so recycled rows
 * carry nothing over, and the focus hooks do nothing.
 */
package com.altevel.obsfucated.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velrilio.model.SelectionPackage;
import com.altevel.obsfucated.binding.BooleanTextBinding;
import com.altevel.obsfucated.drawing.FocusableAdapter;
import com.altevel.obsfucated.drawing.FocusableViewHolder;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.DimenIds;

import java.util.List;

public class SelectionAdapter extends FocusableAdapter {

        public SelectionAdapter(List<SelectionPackage.Description> list, FocusableViewHolder.ItemClickListener clickListener) {
            super(list, clickListener);
        }

        @Override
        protected FocusableViewHolder createViewHolder(LayoutInflater inflater, FocusableViewHolder.ItemClickListener listener) {
            return new DescriptionHolder(BooleanTextBinding.inflate(inflater), listener);
        }

        /**
         * Static, so it depends on no adapter state. Its row height comes from DimenIds.itemHeight
         * the same way as DividerAdapter.TitleHolder's.
         */
        public static class DescriptionHolder extends FocusableViewHolder {
            public DescriptionHolder(BooleanTextBinding binding, ItemClickListener clickListener) {
                super(binding, clickListener);
            }

            @Override
            protected void bind(Object model) {
                SelectionPackage.Description item = (SelectionPackage.Description) model;
                bindDescription(item);
            }

            @Override
            protected boolean canFocusMoveToAnotherRow() {
                return false;
            }

            /**
             * setSelected follows isChecked only at bind time, so a row shows a changed check only
             * after the adapter rebinds it.
             */
            protected void bindDescription(SelectionPackage.Description item) {
                super.bind(item);
                Context context = ((BooleanTextBinding)binding).getRoot().getContext();
                // Full-width row. The height is the itemHeight pixel size from
                // getDimensionPixelSize, passed again through DeviceInfo2.scale. setIconVisible is
                // true only for a null value, and an empty string counts as a value.
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DeviceInfo2.scale(context.getResources().getDimensionPixelSize(DimenIds.itemHeight)));
                ((BooleanTextBinding)binding).getRoot().setLayoutParams(layoutParams);
                ((BooleanTextBinding)binding).setTitle(item.getValue());
                ((BooleanTextBinding)binding).setSelected(item.isChecked());
                ((BooleanTextBinding)binding).setIconVisible(item.getValue() == null);
            }

            /**
             * Selection shows only through setSelected, and focus changes nothing in the row.
             */
            @Override
            protected void onFocus(View view) {

            }

            @Override
            protected void onLoseFocus(View view) {

            }
        }
}
