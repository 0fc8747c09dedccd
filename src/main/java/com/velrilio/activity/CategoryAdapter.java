/*
 * Adapts a list of CategoryItem cards for a focusable grid. Each CategoryViewHolder binds an item
 * to its own CategoryItemBinding, swaps backgrounds on focus changes, and resizes the image to a
 * fixed ratio of the card width once the image is set. Key presses go to an optional
 * ListenerKeyDown first. After that, select turns into an item click, left and right cross row
 * edges in a GridLayoutManager, and any other key-down is handed to the root BaseView. The adapter
 * field listenerKeyDown is read by every holder at key time.
 */
package com.velrilio.activity;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.drawing.FocusableAdapter;
import com.altevel.obsfucated.drawing.FocusableViewHolder;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.binding.CategoryItemBinding;
import com.altevel.obsfucated.request.NavigationManager;
import com.altevel.obsfucated.resources.ResourceIds;

import java.util.List;

public class CategoryAdapter extends FocusableAdapter {

    /**
     * Read on each key event rather than at bind time, so assigning it later also affects holders
     * already on screen. Null means there is no pre-handler.
     */
    ListenerKeyDown listenerKeyDown;

    public CategoryAdapter(List<CategoryItem> items, FocusableViewHolder.ItemClickListener itemClickListener) {
        super(items, itemClickListener);
        setItemFocusable(false);
    }

    @Override
    protected FocusableViewHolder createViewHolder(LayoutInflater inflater, FocusableViewHolder.ItemClickListener itemClickListener) {
        // Every holder gets its own freshly inflated binding.
        return new CategoryViewHolder(CategoryItemBinding.inflate(inflater), itemClickListener);
    }

    public class CategoryViewHolder extends FocusableViewHolder {

        public CategoryViewHolder(CategoryItemBinding binding, FocusableViewHolder.ItemClickListener clickListener) {
            super(binding, clickListener);
            PlaybackUtils.logDebug("initData=>CategoryViewHolder");

        }

        @Override
        protected void bind(Object model) {
            // Routes the generic bind to the typed overload. Any model that is not a CategoryItem
            // throws ClassCastException here.
            bind((CategoryItem) model);
        }

        @Override
        protected void onFocus(View view) {
            PlaybackUtils.logDebug("CateItem=>onFocus=>" + view.getHeight() + "_" + view.getWidth());
            // The item and its inner container change background together, and onLoseFocus
            // restores both. A new state therefore has to touch both views.
            view.setBackgroundResource(ResourceIds.categoryItemFocusedBackground);
            ((CategoryItemBinding) binding).container.setBackgroundResource(ResourceIds.categoryContainerFocusedBackground);
        }

        @Override
        protected void onLoseFocus(View view) {
            PlaybackUtils.logDebug("CateItem=>loseFocus=>" + NavigationManager.getInstance().getState());
            view.setBackgroundResource(ResourceIds.categoryItemBackground);
            ((CategoryItemBinding) binding).container.setBackgroundResource(ResourceIds.categoryContainerBackground);
        }


        /**
         * The root's key listener is set again on every bind; an Android View keeps only one
         * OnKeyListener, so a recycled holder drops the earlier one.
         */
        protected void bind(CategoryItem model) {
            super.bind(model);
            ((CategoryItemBinding) binding).setItem(model);
            ((CategoryItemBinding) binding).image.setImageCallback(new BaseImageView.ImageCallback() {
                @Override
                public void onImageSet(BaseImageView image) {

                    // Width is read when the image arrives. For example, a 345 px card gives
                    // round(0.568… × 345) = 196 px, while a card not yet laid out has width 0 and
                    // gives height 0.
                    double maxWidth = ((CategoryItemBinding) binding).card.getWidth();
                    // image height is a fixed ratio of the card width
                    int maxHeight = (int) Math.round(0.5681159420289855 * maxWidth);
                    PlaybackUtils.logDebug("maxHeight=>" + maxHeight + "_" + maxWidth);
                    // Layout height, maximum height and minimum height are all set to the same
                    // value to pin the image's height, and then the image replaces the thumbnail.
                    ViewGroup.LayoutParams layoutParams = ((CategoryItemBinding) binding).image.getLayoutParams();
                    layoutParams.height = maxHeight; // set new height
                    ((CategoryItemBinding) binding).image.setLayoutParams(layoutParams);
                    ((CategoryItemBinding) binding).image.setMaxHeight(maxHeight);
                    ((CategoryItemBinding) binding).image.setMinimumHeight(maxHeight);
                    ((CategoryItemBinding) binding).image.requestLayout();

                    ((CategoryItemBinding) binding).image.setVisibility(View.VISIBLE);
                    ((CategoryItemBinding) binding).thumbnail.setVisibility(View.GONE);
                }

                // Removing the image leaves the earlier size and visibility unchanged.
                @Override
                public void onImageRemove(BaseImageView image) {

                }
            });
            ((CategoryItemBinding) this.binding).getRoot().setOnKeyListener((v, keyCode, event) -> {

                // The root must be a BaseView, otherwise the first key press throws
                // ClassCastException.
                BaseView linearLayout = ((BaseView) ((CategoryItemBinding) binding).getRoot());

                if (listenerKeyDown != null) {
                    // A true from the pre-handler makes this listener return false at once,
                    // skipping all built-in handling. A null return throws NullPointerException on
                    // unboxing.
                    Boolean isHandle = listenerKeyDown.onKey(v, keyCode, event, model);
                    if (isHandle) {
                        return false;
                    }
                }

                // Select counts only on key-down, while focus is inside this item and a model is
                // bound. Without a click listener the key falls through to the later checks.
                if (event.getAction() == KeyEvent.ACTION_DOWN && FocusLayout.isSelectKey(keyCode) && linearLayout.isFocusedInTree() && this.model != null) {

                    if (CategoryAdapter.this.onItemClickListener != null) {
                        // The long-click flag comes from the event itself, so a held select key
                        // reports true.
                        CategoryAdapter.this.onItemClickListener.onItemClick(linearLayout, (CategoryItem) this.model, event.isLongPress());
                        return true;
                    }

                }


                if (event.getAction() == KeyEvent.ACTION_DOWN && (FocusLayout.isLeftKey(keyCode) || FocusLayout.isRightKey(keyCode)) && linearLayout.isFocusedInTree()) {

                    // canFocusMoveToAnotherRow is true in this holder, so in practice only the
                    // layout manager's type gates this branch.
                    if (this.layoutManager != null && this.layoutManager instanceof GridLayoutManager && canFocusMoveToAnotherRow()) {
                        final int pos;
                        pos = this.layoutManager.getPosition(linearLayout);

                        final int columns = ((GridLayoutManager) this.layoutManager).getSpanCount();
                        // at a row edge, move focus to the neighbouring item in the adjacent row
                        if (FocusLayout.isLeftKey(keyCode)) {
                            int size = pos - 1;
                            // With 5 columns, left on position 5 (5 % 5 == 0) focuses 4, the last
                            // item of the previous row. Position 0 has no predecessor and falls
                            // through.
                            if (size >= 0 && pos % columns == 0) {
                                View view = this.layoutManager.findViewByPosition(size);
                                // findViewByPosition gives null for an item that is not laid out,
                                // and then the key falls through instead of being consumed.
                                if (view != null) {
                                    view.requestFocus();
                                    return true;
                                }
                            }
                        }

                        if (FocusLayout.isRightKey(keyCode)) {
                            int size = pos + 1;
                            // With 5 columns, right on position 4 targets 5, and 5 % 5 == 0, so
                            // focus jumps to the start of the next row.
                            if (size <= this.layoutManager.getItemCount() - 1 && size % columns == 0) {
                                View view = this.layoutManager.findViewByPosition(size);
                                if (view != null) {
                                    view.requestFocus();
                                    return true;
                                }
                            }
                        }

                        // When no row edge was crossed, only right on the last item is consumed,
                        // which keeps focus from leaving the list. Every other left or right
                        // returns false.
                        return FocusLayout.isRightKey(keyCode) && pos == this.layoutManager.getItemCount() - 1;
                    }

                }

                // Any other key-down goes to the root view. Key-ups return false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    return linearLayout.handleKey(keyCode);
                }

                return false;
            });
        }

        /**
         * Returning true enables the row-edge jumps in the key listener.
         */
        @Override
        protected boolean canFocusMoveToAnotherRow() {
            return true;
        }

    }

    /**
     * Returning true makes the item's key listener return false immediately, so none of its own
     * select or arrow handling runs.
     */
    public interface ListenerKeyDown {
        Boolean onKey(View v, int keyCode, KeyEvent event, CategoryItem model);
    }
}
