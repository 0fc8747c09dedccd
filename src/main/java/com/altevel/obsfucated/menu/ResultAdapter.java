/*
 * Shows search results as focusable cards, with the list and focus position held by PagingAdapter.
 * setItems swaps in a whole new list, while addItems grows the current list in place and notifies
 * only the new range. Each ResultHolder binds a ResultItem into a TextItemBinding and draws a
 * rounded frame while it has focus.
 */
package com.altevel.obsfucated.menu;

import android.view.LayoutInflater;
import android.view.View;

import com.altevel.obsfucated.binding.TextItemBinding;
import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.drawing.FocusableViewHolder;
import com.altevel.obsfucated.drawing.PagingAdapter;
import com.altevel.obsfucated.model.ResultItem;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.ColorIds;

import java.util.List;

/**
 * The search screen's paged result list: one search-result card per ResultItem. A new search
 * replaces the items (setItems, then refresh) and starts again on the first; each further page is
 * appended (addItems).
 */
public class ResultAdapter extends PagingAdapter {

    public ResultAdapter(List list, FocusableViewHolder.ItemClickListener onItemClickListener) {
        super(list, onItemClickListener);
    }

    public void setItems(List items) {
        // The list is kept by reference and gets no change notice here, so later addItems calls
        // append into the caller's own list, which must therefore be mutable.
        this.list = items;
        currentFocusedPosition = 0;
    }

    public void addItems(List items) {
        // The count before appending is the first new position: with 20 cards shown and 10 added,
        // positions 20 to 29 are announced as inserted.
        int start = getItemCount();
        list.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    @Override
    protected FocusableViewHolder createViewHolder(LayoutInflater inflater, FocusableViewHolder.ItemClickListener listener) {
        return new ResultHolder(TextItemBinding.inflate(inflater), listener);
    }

    public static class ResultHolder extends FocusableViewHolder {
        public ResultHolder(TextItemBinding binding, ItemClickListener listener) {
            super(binding, listener);
        }

        @Override
        protected void bind(Object model) {
            super.bind(model);
            ((TextItemBinding) binding).setItem((ResultItem) model);
        }

        @Override
        protected boolean canFocusMoveToAnotherRow() {
            return false;
        }

        /** The focused card gets a frame in the focus colour. */
        @Override
        protected void onFocus(View view) {
            // The focus colour goes in as a hex string, the form createRoundedRectangle takes
            // here.
            String color = DrawingUtils.colorToHex(view.getResources().getColor(ColorIds.focusFrame));
            view.setBackground(DrawingUtils.createRoundedRectangle(false, null, DeviceInfo2.scale(16), DeviceInfo2.scale(4), color));
        }

        @Override
        protected void onLoseFocus(View view) {
            // Clearing the background removes the frame, so only the focused card shows one.
            view.setBackground(null);
        }
    }
}
