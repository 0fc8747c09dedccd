/*
 * Tracks remote or keyboard focus in a RecyclerView by storing a focused flag in each
 * FocusableItem model rather than relying on view focus. handleKeyEvent turns a key code into a
 * new index in currentFocusedPosition according to the layout manager. focusItem then clears the
 * old flag, sets the new one, scrolls ahead and posts the model as a change payload. The payload
 * bind path only toggles the BaseView focus visuals, while a full bind also calls the holder's
 * focus callbacks. The RecyclerView captured in onAttachedToRecyclerView is used by the scrolling
 * and holder-creation code, so the adapter must be attached first.
 */
package com.altevel.obsfucated.drawing;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrilio.model.FocusableItem;
import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.focus.FocusViewListener;

import java.util.List;

public abstract class FocusableAdapter extends RecyclerView.Adapter {
    /**
     * Set only in onAttachedToRecyclerView; focusItem, handleKeyEvent and onCreateViewHolder
     * dereference it.
     */
    private RecyclerView recyclerView;
    protected List<Object> list;
    protected final FocusableViewHolder.ItemClickListener onItemClickListener;
    protected FocusableViewHolder.ItemFocusListener onItemFocusListener;
    protected int viewType;
    /**
     * Index shared by handleKeyEvent, focusItem and the no-argument focus methods; handleKeyEvent
     * changes it before calling focusItem, which stores it again once the new item is focused.
     */
    protected int currentFocusedPosition = 0;
    /**
     * How many items, or whole grid rows for vertical grid moves, focusItem scrolls beyond the
     * newly focused item; 1 by default.
     */
    private int offsetPosition = 1;
    /**
     * Read only when a holder is created, so changing it affects only holders created afterwards.
     */
    private boolean isItemFocusable = true;

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public boolean isItemFocusable() {
        return isItemFocusable;
    }

    public void setItemFocusable(boolean itemFocusable) {
        isItemFocusable = itemFocusable;
    }

    public FocusableAdapter(
        List list,
        FocusableViewHolder.ItemClickListener onItemClickListener
    ) {
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    /** Binds every item again, so the rows show their models' current state. */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void setOffsetPosition(int offsetPosition) {
        this.offsetPosition = offsetPosition;
    }

    public void setOnItemFocusListener(
        FocusableViewHolder.ItemFocusListener onItemFocusListener
    ) {
        this.onItemFocusListener = onItemFocusListener;
    }


    /**
     * Re-applies focus to the stored index without a direction, which scrolls straight to that
     * item; after loseFocusItem() this restores the same item.
     */
    public void focusItem() {
        focusItem(currentFocusedPosition, null);
    }

    public enum Direction {LEFT, RIGHT, UP, DOWN}

    /**
     * Clears the flag only on the first item found focused, so at most one item is expected to
     * carry it. For an index outside the list, or a model that is not a FocusableItem, the old
     * flag is still cleared, but no new item is focused and currentFocusedPosition keeps its
     * value.
     */
    public void focusItem(
        int position,
        Direction focusDirection
    ) {
        for (int i = 0; i < list.size(); i++) {
            FocusableItem item = ((FocusableItem) list.get(i));
            if (item.isFocused()) {
                item.setFocused(false);
                // The item itself is the payload, so the payload bind path only swaps the focus
                // visuals instead of rebinding the whole row.
                notifyItemChanged(
                    i,
                    item
                );
                break;
            }
        }
        if (position >= 0 && position < list.size()) {
            if (list.get(position) instanceof FocusableItem) {
                FocusableItem item = ((FocusableItem) list.get(position));
                item.setFocused(true);
                // Scroll-ahead applies only when a direction is given and the item lies strictly
                // between the first and the last; otherwise the list scrolls just to the item
                // itself.
                if (focusDirection != null && position > 0 && position < getItemCount() - 1) {
                    switch (focusDirection) {
                        case UP:
                            // GridLayoutManager extends LinearLayoutManager, so the plain linear
                            // case has to exclude it explicitly; a layout manager of neither kind
                            // gets no scroll for UP or DOWN.
                            if (getRecyclerView().getLayoutManager() instanceof LinearLayoutManager && !(getRecyclerView().getLayoutManager() instanceof GridLayoutManager)) {
                                if (position - offsetPosition >= 0) {
                                    getRecyclerView().smoothScrollToPosition(position - offsetPosition);
                                } else {
                                    getRecyclerView().smoothScrollToPosition(position);
                                }
                            }
                            else if (getRecyclerView().getLayoutManager() instanceof GridLayoutManager) {
                                int gridColumnCount = ((GridLayoutManager) getRecyclerView().getLayoutManager()).getSpanCount();
                                // Looks offsetPosition whole rows above the target: with 4 columns
                                // and offset 1, moving up to 9 scrolls to 5; moving up to 2 would
                                // give -2, so it scrolls to 2.
                                if (position - (offsetPosition * gridColumnCount) >= 0) {
                                    getRecyclerView().smoothScrollToPosition(position - (offsetPosition * gridColumnCount));
                                } else {
                                    getRecyclerView().smoothScrollToPosition(position);
                                }
                            }
                            break;
                        // LEFT and RIGHT use a plain item offset whatever the layout manager is.
                        case LEFT:
                            if (position - offsetPosition >= 0) {
                                getRecyclerView().smoothScrollToPosition(position - offsetPosition);
                            } else {
                                getRecyclerView().smoothScrollToPosition(position);
                            }
                            break;
                        case RIGHT:
                            // With 10 items and offset 2, moving right to 5 scrolls to 7; moving
                            // right to 8 would give 10, which is past the end, so it scrolls to 8.
                            if (position + offsetPosition < getItemCount()) {
                                getRecyclerView().smoothScrollToPosition(position + offsetPosition);
                            } else {
                                getRecyclerView().smoothScrollToPosition(position);
                            }
                            break;
                        case DOWN:
                            if (getRecyclerView().getLayoutManager() instanceof LinearLayoutManager && !(getRecyclerView().getLayoutManager() instanceof GridLayoutManager)) {
                                if (position + offsetPosition < getItemCount()) {
                                    getRecyclerView().smoothScrollToPosition(position + offsetPosition);
                                } else {
                                    getRecyclerView().smoothScrollToPosition(position);
                                }
                            }
                            else if (getRecyclerView().getLayoutManager() instanceof GridLayoutManager) {
                                int gridColumnCount = ((GridLayoutManager) getRecyclerView().getLayoutManager()).getSpanCount();
                                // With 4 columns, offset 1 and 20 items, moving down to 5 scrolls
                                // to 9, one row past the target.
                                if (position + (offsetPosition * gridColumnCount) < getItemCount()) {
                                    getRecyclerView().smoothScrollToPosition(position + (offsetPosition * gridColumnCount));
                                } else {
                                    getRecyclerView().smoothScrollToPosition(position);
                                }
                            }
                            break;
                    }
                } else {
                    getRecyclerView().smoothScrollToPosition(position);
                }
                // The payload bind updates the visuals; the stored index moves only when a new
                // item was actually focused.
                notifyItemChanged(
                    position,
                    item
                );
                currentFocusedPosition = position;
            }
        }
    }

    /**
     * Clears the flag on the stored index but keeps the index, so a later focusItem() focuses the
     * same item again.
     */
    public void loseFocusItem() {
        loseFocusItem(currentFocusedPosition);
    }

    /**
     * Out-of-range indexes and models that are not FocusableItem are ignored.
     */
    public void loseFocusItem(int position) {
        if (position >= 0 && position < list.size()) {
            if (list.get(position) instanceof FocusableItem) {
                FocusableItem item = ((FocusableItem) list.get(position));
                item.setFocused(false);
                notifyItemChanged(
                    position,
                    item
                );
            }
        }
    }

    /**
     * Moves the focus according to the pressed key. With isFocusLoop the focus
     * wraps around at the edges; with shouldAutoScroll the list scrolls ahead
     * by offsetPosition in the direction of movement.
     */
    public boolean handleKeyEvent(
        int code,
        boolean isFocusLoop,
        boolean shouldAutoScroll
    ) {
        // If the list has shrunk to the stored index or below, there is nothing to act on; the key
        // is still reported as handled, like on every other path here.
        if (list.size() <= currentFocusedPosition) {
            return true;
        }
        // The select key clicks the focused model, passing false as the third argument; without a
        // click listener it goes on to the direction checks below.
        if (
            FocusLayout.isSelectKey(code) &&
                onItemClickListener != null
        ) {
            if (FocusableAdapter.this.onItemClickListener != null) {
                onItemClickListener.onItemClick(
                    getRecyclerView(),
                    FocusableAdapter.this.list.get(currentFocusedPosition),
                    false
                );
            }
            return true;
        }
        Direction direction;
        if (
            getRecyclerView().getLayoutManager() instanceof GridLayoutManager
        ) {
            // In a grid the column is currentFocusedPosition % gridColumnCount, and UP and DOWN
            // move by a whole row.
            int gridColumnCount = ((GridLayoutManager) getRecyclerView().getLayoutManager()).getSpanCount();
            if (FocusLayout.isLeftKey(code)) {
                if (currentFocusedPosition > 0) {
                    // Leaving column 0 with 3 columns and 8 items: with looping, 3 goes to min(5,
                    // 7) = 5 and 6 goes to min(8, 7) = 7 in the short last row; without looping, 3
                    // moves to 2, the end of the previous row.
                    if (currentFocusedPosition % gridColumnCount == 0) {
                        if (isFocusLoop) {
                            currentFocusedPosition = Math.min(currentFocusedPosition + (gridColumnCount - 1), getItemCount() - 1); // wrap to last col of the same row
                        }
                        else {
                            currentFocusedPosition--;
                        }
                    }
                    else {
                        currentFocusedPosition--;
                    }
                    direction =
                        shouldAutoScroll ? Direction.LEFT : null;
                    FocusableAdapter.this.focusItem(
                        currentFocusedPosition,
                        direction
                    );
                    return true;
                }
            }
            // RIGHT needs a next item to exist, so the last item never wraps, even when it sits in
            // a short last row.
            if (
                FocusLayout.isRightKey(code) &&
                    currentFocusedPosition + 1 < getItemCount()
            ) {
                // In the last column with 3 columns, looping takes 2 back to 0, while without
                // looping 2 moves on to 3 in the next row.
                if ((currentFocusedPosition + 1) % gridColumnCount == 0) {
                    if (isFocusLoop) {
                        currentFocusedPosition -= (gridColumnCount - 1); // wrap to first col of the same row
                    }
                    else {
                        currentFocusedPosition++;
                    }
                }
                else {
                    currentFocusedPosition++;
                }
                direction = shouldAutoScroll
                    ? Direction.RIGHT
                    : null;
                focusItem(
                    currentFocusedPosition,
                    direction
                );
            }
            else if (
                FocusLayout.isUpKey(code) &&
                    currentFocusedPosition - gridColumnCount >= 0
            ) {
                // UP needs a full row above: with 3 columns, index 1 stays put and index 4 moves
                // to 1.
                currentFocusedPosition = currentFocusedPosition - gridColumnCount;
                direction = shouldAutoScroll
                    ? Direction.UP
                    : null;
                focusItem(
                    currentFocusedPosition,
                    direction
                );
                return true;
            }
            else if (
                FocusLayout.isDownKey(code) &&
                    currentFocusedPosition + gridColumnCount < getItemCount()
            ) {
                // DOWN needs an item directly below: with 3 columns and 8 items, index 5 stays put
                // because 8 is out of range.
                currentFocusedPosition = currentFocusedPosition + gridColumnCount;
                direction = shouldAutoScroll
                    ? Direction.DOWN
                    : null;
                focusItem(
                    currentFocusedPosition,
                    direction
                );
            }
        }
        else if (
            getRecyclerView().getLayoutManager() instanceof LinearLayoutManager
        ) {
            // A horizontal list reacts only to LEFT and RIGHT and a vertical one only to UP and
            // DOWN; with any other layout manager nothing moves.
            int orientation = ((LinearLayoutManager) getRecyclerView().getLayoutManager()).getOrientation();
            switch (orientation) {
                case RecyclerView.HORIZONTAL:
                    if (FocusLayout.isLeftKey(code)) {
                        // Only the horizontal case wraps at both ends: with looping, LEFT on the
                        // first item jumps to the last, and without it the key is consumed without
                        // moving.
                        if (currentFocusedPosition == 0) {
                            if (isFocusLoop) {
                                currentFocusedPosition = getItemCount() - 1;
                            }
                            else {
                                return true;
                            }
                        }
                        else {
                            currentFocusedPosition--;
                        }
                        direction =
                            shouldAutoScroll ? Direction.LEFT : null;
                        focusItem(
                            currentFocusedPosition,
                            direction
                        );
                    }
                    else if (
                        FocusLayout.isRightKey(code)
                    ) {
                        if (currentFocusedPosition
                            == getItemCount() - 1) {
                            if (isFocusLoop) {
                                currentFocusedPosition = 0;
                            }
                            else {
                                return true;
                            }
                        }
                        else {
                            currentFocusedPosition++;
                        }
                        direction =
                            shouldAutoScroll
                                ? Direction.RIGHT
                                : null;
                        focusItem(
                            currentFocusedPosition,
                            direction
                        );
                    }
                    break;
                case RecyclerView.VERTICAL:
                    // The vertical list never wraps, so isFocusLoop has no effect here.
                    if (FocusLayout.isUpKey(code)) {
                        if (currentFocusedPosition - 1 >= 0) {
                            currentFocusedPosition--;
                            direction = shouldAutoScroll
                                ? Direction.UP
                                : null;
                            focusItem(
                                currentFocusedPosition,
                                direction
                            );
                        }
                    }
                    else if (FocusLayout.isDownKey(code) &&
                        currentFocusedPosition + 1
                            < getItemCount()) {
                        currentFocusedPosition++;
                        direction = shouldAutoScroll
                            ? Direction.DOWN
                            : null;
                        focusItem(
                            currentFocusedPosition,
                            direction
                        );
                    }
                    break;
            }
        }
        // Keys that moved nothing still count as handled.
        return true;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for scrolling and for giving new holders the layout manager.
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here.
        return list != null
            ? list.size()
            : 0;
    }

    @Override
    public FocusableViewHolder onCreateViewHolder(
        ViewGroup parent,
        int viewType
    ) {
        // Remembers the last requested view type for subclasses; createViewHolder itself does not
        // receive it.
        this.viewType = viewType;
        FocusableViewHolder holder = createViewHolder(
            LayoutInflater.from(parent.getContext()),
            onItemClickListener
        );
        // Uses the RecyclerView captured in onAttachedToRecyclerView.
        holder.setLayoutManager(recyclerView.getLayoutManager());
        holder.itemView.setFocusable(isItemFocusable());
        // When item views cannot take focus, focus changes arrive through the BaseView listener,
        // so every holder's item view must be a BaseView; the adapter listener gets the holder's
        // current model and adapter position.
        if (!isItemFocusable()) {
            ((BaseView) holder.itemView).setFocusViewListener(
                new FocusViewListener() {
                    @Override
                    public void onFocus() {
                        // Gaining focus is forwarded only while the RecyclerView itself is
                        // focusable, whereas losing focus is forwarded unconditionally.
                        if (getRecyclerView() != null && getRecyclerView().isFocusable()) {
                            if (onItemFocusListener != null) {
                                onItemFocusListener.onFocus(
                                    holder.itemView,
                                    holder.model,
                                    holder.getBindingAdapterPosition()
                                );
                            }
                            holder.onFocus(holder.itemView);
                        }
                    }

                    @Override
                    public void onUnFocus() {
                        if (onItemFocusListener != null) {
                            onItemFocusListener.onLoseFocus(
                                holder.itemView,
                                holder.model,
                                holder.getBindingAdapterPosition()
                            );
                        }
                        holder.onLoseFocus(holder.itemView);
                    }
                }
            );
        }
        else {
            // Focusable item views leave focus reporting to the holder.
            holder.setOnItemFocusListener(onItemFocusListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(
        RecyclerView.ViewHolder holder,
        int position) {
        // Bridges RecyclerView's generic holder type to the FocusableViewHolder overloads, so
        // every holder must be a FocusableViewHolder.
        onBindViewHolder(
            ((FocusableViewHolder) holder),
            position
        );
    }

    @Override
    public void onBindViewHolder(
        RecyclerView.ViewHolder holder,
        int position,
        List payloads
    ) {
        onBindViewHolder(
            ((FocusableViewHolder) holder),
            position,
            payloads
        );
    }

    public void onBindViewHolder(
        FocusableViewHolder holder,
        int position, List<Object> payloads
    ) {
        // An empty payload list means a full rebind; otherwise only FocusableItem payloads, as
        // posted by focusItem and loseFocusItem, are applied, and other payloads are skipped.
        if (payloads.isEmpty()) {
            onBindViewHolder(
                holder,
                position
            );
        }
        else {
            for (Object payload : payloads) {
                if (!(payload instanceof FocusableItem)) continue;
                // Swaps in the payload as the holder's model and toggles only the visuals, without
                // calling the holder's onFocus or onLoseFocus.
                holder.model = payload;
                if (((FocusableItem) payload).isFocused()) {
                    ((BaseView) holder.itemView).showFocus();
                }
                else {
                    ((BaseView) holder.itemView).hideFocus();
                }
            }
        }
    }

    public void onBindViewHolder(
        FocusableViewHolder holder,
        int position
    ) {
        // A full bind applies both the visuals and the holder's focus callbacks; models that are
        // not FocusableItem are only bound.
        holder.bind(list.get(position));
        if (list.get(position) instanceof FocusableItem) {
            if (((FocusableItem) list.get(position)).isFocused()) {
                ((BaseView) holder.itemView).showFocus();
                holder.onFocus(holder.itemView);
            }
            else {
                ((BaseView) holder.itemView).hideFocus();
                holder.onLoseFocus(holder.itemView);
            }
        }
    }

    /**
     * Subclasses supply the holder, and the adapter then sets its layout manager and focus wiring.
     */
    protected abstract FocusableViewHolder createViewHolder(
        LayoutInflater from,
        FocusableViewHolder.ItemClickListener onButtonClickListener
    );
}
