/*
 * Shows InfoModel entries by handing each one whole to a data-bound label. It has no layout, color
 * or focus logic of its own.
 */
package com.altevel.obsfucated.adapters;

import android.view.LayoutInflater;
import android.view.View;

import com.velrilio.model.InfoModel;
import com.altevel.obsfucated.binding.LabelInfoBinding;
import com.altevel.obsfucated.drawing.FocusableAdapter;
import com.altevel.obsfucated.drawing.FocusableViewHolder;

import java.util.List;

public class InfoAdapter extends FocusableAdapter {
        public InfoAdapter(List<InfoModel> list, FocusableViewHolder.ItemClickListener clickListener) {
            super(list, clickListener);
        }

        @Override
        protected FocusableViewHolder createViewHolder(LayoutInflater inflater, FocusableViewHolder.ItemClickListener listener) {
            return new InfoHolder(LabelInfoBinding.inflate(inflater), listener);
        }

        /**
         * Static holder, so it touches no adapter state. bindInfo passes the model unchanged to
         * setInfo, and the empty focus hooks leave the view as the layout draws it.
         */
        static class InfoHolder extends FocusableViewHolder {
            public InfoHolder(LabelInfoBinding binding, ItemClickListener clickListener) {
                super(binding, clickListener);
            }

            @Override
            protected void bind(Object model) {
                InfoModel info = (InfoModel) model;
                bindInfo(info);
            }

            @Override
            protected boolean canFocusMoveToAnotherRow() {
                return false;
            }

            protected void bindInfo(InfoModel info) {
                super.bind(info);
                ((LabelInfoBinding)binding).setInfo(info);
            }

            @Override
            protected void onFocus(View view) {

            }

            @Override
            protected void onLoseFocus(View view) {

            }
        }
}
