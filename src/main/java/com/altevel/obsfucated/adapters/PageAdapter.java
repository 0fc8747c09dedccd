/*
 * Shows VODDetailsModel.Page tabs where one page can be marked activated. selectPage clears the
 * flag on every page in the list, sets it on the given page and rebinds everything. Each holder
 * then shows one of three states: focused (pageFocused), activated but unfocused (pageActivated),
 * or hidden.
 */
package com.altevel.obsfucated.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.velrilio.model.VODDetailsModel;
import com.altevel.obsfucated.binding.VodDetailsPageBinding;
import com.altevel.obsfucated.drawing.FocusableAdapter;
import com.altevel.obsfucated.drawing.FocusableViewHolder;
import com.altevel.obsfucated.resources.ResourceIds;

import java.util.List;

public class PageAdapter extends FocusableAdapter {
    public PageAdapter(List<VODDetailsModel.Page> list, FocusableViewHolder.ItemClickListener clickListener) {
        super(list, clickListener);
    }

    public void selectPage(VODDetailsModel.Page currentPage) {
        // The raw cast views the adapter's list as Pages, so an element of another type makes the
        // loop throw ClassCastException. notifyDataSetChanged rebinds all rows so the old and the
        // new active page both redraw.
        for (VODDetailsModel.Page page : (List<VODDetailsModel.Page>) (List) list) {
            page.setActivated(false);
        }
        currentPage.setActivated(true);
        notifyDataSetChanged();
    }

    @Override
    protected FocusableViewHolder createViewHolder(LayoutInflater inflater, FocusableViewHolder.ItemClickListener listener) {
        return new PageHolder(VodDetailsPageBinding.inflate(inflater), listener);
    }

    static class PageHolder extends FocusableViewHolder {
        public PageHolder(VodDetailsPageBinding binding, ItemClickListener clickListener) {
            super(binding, clickListener);
        }

        @Override
        protected void bind(Object model) {
            VODDetailsModel.Page page = (VODDetailsModel.Page) model;
            bindPage(page);
        }

        @Override
        protected boolean canFocusMoveToAnotherRow() {
            return false;
        }

        protected void bindPage(VODDetailsModel.Page page) {
            super.bind(page);
            // Sets the unfocused look for this page's activated state first. onLoseFocus reads the
            // holder's model field as a Page, so this call comes after super.bind(page).
            onLoseFocus(itemView);
            ((VodDetailsPageBinding)binding).setPage(page);

            // A start margin of 54 goes on the first tab and 26 elsewhere, in raw pixels. Both
            // sides are set in each branch so that a recycled holder is fully reset.
            RelativeLayout.LayoutParams lpY = (RelativeLayout.LayoutParams) ((VodDetailsPageBinding)binding).titleView.getLayoutParams();
            if (getBindingAdapterPosition() == 0) {
                lpY.setMarginStart(54);
                lpY.setMarginEnd(26);
            } else {
                lpY.setMarginStart(26);
                lpY.setMarginEnd(26);
            }

            ((VodDetailsPageBinding)binding).titleView.setLayoutParams(lpY);
        }

        @Override
        protected void onFocus(View view) {
            ((VodDetailsPageBinding)binding).rootView.setVisibility(View.VISIBLE);
            ((VodDetailsPageBinding)binding).rootView.setBackgroundResource(ResourceIds.pageFocused);
        }

        @Override
        protected void onLoseFocus(View view) {
            VODDetailsModel.Page page = (VODDetailsModel.Page)model;
            // INVISIBLE rather than GONE keeps rootView's space, so the row does not shift as
            // focus moves or the active page changes.
            if(page.isActivated()) {
                ((VodDetailsPageBinding)binding).rootView.setVisibility(View.VISIBLE);
                ((VodDetailsPageBinding)binding).rootView.setBackgroundResource(ResourceIds.pageActivated);
            } else {
                ((VodDetailsPageBinding)binding).rootView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
