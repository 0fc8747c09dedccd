/*
 * Fills the small list of text tags inside each plan card, one string per row. It is built with a
 * null click listener. Its holders only copy the string into the LabelBinding, and their focus
 * callbacks do nothing, so tags never change style on focus.
 */
package com.altevel.obsfucated.labels;

import android.view.LayoutInflater;
import android.view.View;

import com.altevel.obsfucated.binding.LabelBinding;
import com.altevel.obsfucated.drawing.FocusableAdapter;
import com.altevel.obsfucated.drawing.FocusableViewHolder;

import java.util.List;

public class TagAdapter extends FocusableAdapter {
    /**
     * The list holds the tag strings; the listener passed to the base class is null.
     */
    public TagAdapter(List<String> items) {
        super(items, null);
    }

    @Override
    protected TagViewHolder createViewHolder(LayoutInflater inflater, FocusableViewHolder.ItemClickListener parent) {
        return new TagViewHolder(LabelBinding.inflate(inflater), parent);
    }

    public static class TagViewHolder extends FocusableViewHolder {
        public TagViewHolder(LabelBinding binding, FocusableViewHolder.ItemClickListener parent) {
            super(binding, parent);
        }

        @Override
        protected void bind(Object model) {
            // Each model must be a String, otherwise the cast throws ClassCastException.
            bindTag((String) model);
        }

        protected void bindTag(String model) {
            // The base bind runs before the label is set, in the same order as
            // PlanViewHolder.bindPlan.
            super.bind(model);
            ((LabelBinding) binding).setLabel(model);
        }

        @Override
        protected void onFocus(View view) {
        }

        @Override
        protected void onLoseFocus(View view) {
        }

        @Override
        protected boolean canFocusMoveToAnotherRow() {
            return false;
        }
    }
}
