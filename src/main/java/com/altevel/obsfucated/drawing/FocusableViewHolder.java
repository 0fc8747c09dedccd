/*
 * Base RecyclerView holder that makes a data-bound BaseView root usable by D-pad. A key listener
 * sends select presses and the bound model to the click listener, and in a GridLayoutManager wraps
 * left/right focus across row edges. A focus listener forwards gain and loss to the item focus
 * listener, the view and the subclass hooks. Clicks need bind to have set a model, and wrapping
 * needs setLayoutManager.
 */
package com.altevel.obsfucated.drawing;

import android.view.KeyEvent;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.focus.FocusLayout;

public abstract class FocusableViewHolder extends RecyclerView.ViewHolder {
    protected final ViewDataBinding binding;

    protected Object model;

    protected RecyclerView.LayoutManager layoutManager;

    public FocusableViewHolder(ViewDataBinding binding, ItemClickListener clickListener) {
        super(binding.getRoot());
        this.binding = binding;

        // Roots that are not a BaseView get no key or focus handling; the holder then only keeps
        // the binding.
        if (!(binding.getRoot() instanceof BaseView)) {
            return;
        }

        BaseView view = (BaseView) binding.getRoot();
        view.setFocusable(true);
        view.setCanFocus(true);

        view.setOnKeyListener((v, keyCode, event) -> {
            // Select is consumed only on key down, while focus is inside this item and a model is
            // bound. The event's long-press flag is passed on, so one listener serves both click
            // kinds.
            if (event.getAction() == KeyEvent.ACTION_DOWN &&
                    FocusLayout.isSelectKey(keyCode) &&
                    view.isFocusedInTree() &&
                    model != null &&
                    clickListener != null) {
                clickListener.onItemClick(view, model, event.isLongPress());
                return true;
            }

            // In a grid, left/right at a row edge moves focus to the neighbouring item in the adjacent row
            if (event.getAction() == KeyEvent.ACTION_DOWN &&
                    (FocusLayout.isLeftKey(keyCode) || FocusLayout.isRightKey(keyCode)) &&
                    view.isFocusedInTree() &&
                    layoutManager != null &&
                    layoutManager instanceof GridLayoutManager && canFocusMoveToAnotherRow()) {

                int position = layoutManager.getPosition(view);
                int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();

                // Left on the first column wraps to the last item of the previous row: with
                // spanCount 4, position 4 gives 4 % 4 == 0, so focus goes to position 3.
                if (FocusLayout.isLeftKey(keyCode) && position - 1 >= 0 && position % spanCount == 0) {
                    View neighbour = layoutManager.findViewByPosition(position - 1);
                    if (neighbour != null) {
                        neighbour.requestFocus();
                        return true;
                    }
                }

                // Right on the last column wraps forward: with spanCount 4, position 3 gives (3 +
                // 1) % 4 == 0, so focus goes to 4 if that item exists.
                if (FocusLayout.isRightKey(keyCode) && position + 1 <= layoutManager.getItemCount() - 1 && (position + 1) % spanCount == 0) {
                    View neighbour = layoutManager.findViewByPosition(position + 1);
                    if (neighbour != null) {
                        neighbour.requestFocus();
                        return true;
                    }
                }

                // Reached when no wrap happened, for example when the neighbour is not laid out.
                // Right on the final item is consumed so focus stays put; other keys return false
                // and fall back to default navigation.
                return FocusLayout.isRightKey(keyCode) && position == layoutManager.getItemCount() - 1;
            }

            // Remaining key-down events go to the view's own handleKey, which decides whether they
            // are consumed.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return view.handleKey(keyCode);
            }

            return false;
        });

        view.setOnFocusChangeListener((v, hasFocus) -> {
            // Focus changes are ignored when the parent is not focusable, so neither listeners nor
            // visual state react then.
            View parent = (View) view.getParent();
            if (parent != null && !parent.isFocusable()) {
                return;
            }

            if (hasFocus) {
                if (onItemFocusListener != null && model != null) {
                    // On gain the item focus listener is told first, then the view and the
                    // subclass update; loss follows the same order.
                    onItemFocusListener.onFocus(view, model, getAdapterPosition());
                }
                view.takeFocus();
                onFocus(view);
            } else {
                if (onItemFocusListener != null && model != null) {
                    onItemFocusListener.onLoseFocus(view, model, getAdapterPosition());
                }
                view.unfocusAll();
                onLoseFocus(view);
            }
        });
    }

    protected abstract void onFocus(View view);

    protected abstract void onLoseFocus(View view);

    protected void bind(Object model) {
        this.model = model;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public interface ItemClickListener<T> {
        void onItemClick(View view, T item, boolean isLongClick);
    }

    private ItemFocusListener onItemFocusListener;

    public void setOnItemFocusListener(ItemFocusListener onItemFocusListener) {
        this.onItemFocusListener = onItemFocusListener;
    }

    public interface ItemFocusListener<T> {
        void onFocus(View v, T data, int position);

        void onLoseFocus(View v, T data, int position);
    }

    /**
     * Return true to enable the row-edge wrapping in the key listener.
     */
    protected abstract boolean canFocusMoveToAnotherRow();
}
