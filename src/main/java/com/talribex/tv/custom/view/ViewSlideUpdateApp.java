/*
 * Wraps a leanback HorizontalGridView that ignores keys inside a focusable BaseView, and moves its
 * selection from handleKey, which turns the remote's arrow keys into index steps of one or of
 * numRows. Every change of selection goes through selectItem, which updates currentFocus, notifies
 * the focus and center listeners, then moves the grid either smoothly or at once. After the view
 * loses focus, and after each non-loop selection, a handler step posted five seconds ahead selects
 * the next item while the view is still unfocused; autoAdvanceGeneration makes any older pending
 * step do nothing. Until setAdapter is called the move methods return false; setAdapter resets the
 * focus, watches the adapter for full changes and posts the first selection of item 0.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import androidx.leanback.widget.HorizontalGridView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.playback.PlaybackUtils;

public class ViewSlideUpdateApp extends BaseView {

    /**
     * Time of the last move accepted by checkDebounceTime, shared by all four directions; starting
     * at 0 lets the first move through.
     */
    private long lastMoveTime = 0;

    /**
     * Bumped on every auto-advance post; a pending step acts only if it still holds the latest
     * value, so a newer post cancels older ones in effect.
     */
    private int autoAdvanceGeneration;

    /**
     * Adapter the current dataObserver is registered on, kept so setAdapter can unregister it when
     * the adapter is replaced.
     */
    private RecyclerView.Adapter observedAdapter;
    private RecyclerView.AdapterDataObserver dataObserver;

    /**
     * Index of the selected item; -1 until something is selected, and set back to -1 by
     * setAdapter.
     */
    private int currentFocus = -1;
    /**
     * Highest index the non-loop path of selectItem will select; the default sets no limit.
     */
    private int maxFocusIndex = Integer.MAX_VALUE;
    /**
     * Size of each group of consecutive indices: index / numRows gives the group and index %
     * numRows the place in it. Must be at least 1, since the move methods divide by it.
     */
    private int numRows = 1;
    /**
     * Number of groups, ceil(itemCount / numRows), only as fresh as the last updateRowCount call.
     */
    private int rowCount = 1;
    /**
     * When set, the left and right keys stop at the first and last group instead of wrapping.
     */
    private boolean preventLeft2Right = false;
    private boolean loop = false;
    private boolean smoothEnable = true;

    private TVRecycleHGridViewLb.OnItemFocusListener itemFocusListener;
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Child grid that never handles keys itself, so all navigation arrives through handleKey.
     */
    private NoKeyGridView gridView;

    private ItemCenterListener itemCenterListener;

    public ViewSlideUpdateApp(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGridView();
    }

    /**
     * Runs only once; later calls return early. It makes this view focusable and fills it with the
     * grid.
     */
    private void initGridView() {
        if (gridView != null) {
            return;
        }

        focusable = true;

        gridView = new NoKeyGridView(getContext());

        addView(gridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Accepts a move only if more than 20 ms have passed since the last accepted one, and records
     * the time only then: presses 10 ms and 25 ms after an accepted move are rejected and
     * accepted.
     */
    private boolean checkDebounceTime() {
        long currentTime = System.currentTimeMillis();

        long diffTime = currentTime - lastMoveTime;

        if (diffTime > 20) {
            lastMoveTime = currentTime;

            return true;
        }

        return false;
    }

    /**
     * Example: 7 items with numRows 2 give ceil(3.5) = 4 groups. With no adapter the old value
     * stays.
     */
    private void updateRowCount() {
        if (gridView.getAdapter() != null)
            rowCount = (int) Math.ceil((float) gridView.getAdapter().getItemCount() / (float) numRows);
    }

    /**
     * Steps to the next place in the same group. A debounced press returns true so the key is
     * swallowed without moving; the last place of a group returns false so the key passes on.
     */
    private boolean moveRight() {
        if (!checkDebounceTime()) {
            return true;
        }

        if (gridView.getAdapter() == null) {
            return false;
        }

        if (currentFocus % numRows == numRows - 1) {
            return false;
        }

        return selectItem(currentFocus + 1, true);
    }

    private boolean moveUp() {
        if (!checkDebounceTime()) {
            return true;
        }

        if (gridView.getAdapter() == null) {
            return false;
        }

        int currentRow = currentFocus / numRows;

        if (preventLeft2Right && currentRow == 0) {
            return false;
        }

        int shiftIndex = currentFocus - numRows;

        // Stepping back from the first group wraps only when no left focus target is set; the row
        // count is refreshed first because the wrap target depends on it.
        if (shiftIndex < 0 && getLeftFocus() == null) {
            updateRowCount();

            int currentCol = currentFocus % numRows;

            if (currentCol > 0) {
                // Lands in the last group, one place up: with 7 items and numRows 2 (4 groups),
                // index 1 wraps to 3*2 + 1 - 1 = 6. From place 0 the index stays negative, and
                // selectItem then moves only if loop is set.
                shiftIndex = (rowCount - 1) * numRows + currentCol - 1;
            }
        }

        return selectItem(shiftIndex, true);
    }

    private boolean moveDown() {
        if (!checkDebounceTime()) {
            return true;
        }

        if (gridView.getAdapter() == null) {
            return false;
        }

        int currentRow = currentFocus / numRows;

        // Uses the stored rowCount, which is refreshed only after setAdapter and in moveUp's wrap.
        if (preventLeft2Right && currentRow == rowCount - 1) {
            return false;
        }

        int shiftIndex = currentFocus + numRows;

        // At the last item with a right focus target set, returning false lets the key reach
        // super.handleKey.
        if (getRightFocus() != null && currentFocus == gridView.getAdapter().getItemCount() - 1) {
            return false;
        }

        // Stepping past the end with no right focus target wraps to the first group, one place
        // down: with numRows 2 and 7 items, index 6 (place 0) goes to 1. From the last place of a
        // group the index stays past the end and selectItem moves only if loop is set.
        if (shiftIndex >= gridView.getAdapter().getItemCount() && getRightFocus() == null) {
            int currentCol = currentFocus % numRows;

            if (currentCol < numRows - 1) {
                shiftIndex = currentCol + 1;
            }
        }

        return selectItem(shiftIndex, true);
    }

    private boolean moveLeft() {
        if (!checkDebounceTime()) {
            return true;
        }

        if (gridView.getAdapter() == null) {
            return false;
        }

        // Place 0 of a group is the edge for the up key; returning false passes the key on.
        if (currentFocus % numRows == 0) {
            return false;
        }

        return selectItem(currentFocus - 1, true);
    }

    @Override
    public boolean handleKey(int keyCode) {
        PlaybackUtils.logDebug("ViewSlide: " + keyCode);

        // Keys are handled here only while focus is in this view's tree. Right and left step by a
        // whole group (moveDown, moveUp), up and down by one index inside it (moveLeft,
        // moveRight). A false from a move lets the key fall through to the later checks and to
        // BaseView.
        if (isFocusedInTree()) {
            if (FocusLayout.isRightKey(keyCode) && moveDown()) {
                return true;
            }

            if (FocusLayout.isLeftKey(keyCode) && moveUp()) {
                return true;
            }

            if (FocusLayout.isUpKey(keyCode) && moveLeft()) {
                return true;
            }

            if (FocusLayout.isDownKey(keyCode) && moveRight()) {
                return true;
            }

            // The select key is consumed while focused even with no listener or no valid
            // selection; the listener gets a null parent, this view, the index and id 0.
            if (FocusLayout.isSelectKey(keyCode)) {
                if (itemClickListener != null && gridView.getAdapter() != null) {
                    if (currentFocus >= 0 && currentFocus < gridView.getAdapter().getItemCount()) {
                        itemClickListener.onItemClick(null, this, currentFocus, 0);
                    }
                }

                return true;
            }
        }

        return super.handleKey(keyCode);
    }

    @Override
    public void onLongPress(MotionEvent event) {

    }

    @Override
    public void unfocusAll() {
        if (itemFocusListener != null)
            itemFocusListener.onItemUnFocus(currentFocus);
        super.unfocusAll();

        // Auto-advance to the next item while the view stays unfocused
        final int generation = ++autoAdvanceGeneration;
        PlaybackUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // focused is read when this runs, five seconds later. Only the most recently
                // posted step acts.
                if (!focused && generation == autoAdvanceGeneration) {
                    selectItem(currentFocus + 1, true);
                }
            }
        }, 5000);
    }

    public boolean selectItem(final int index, boolean animate) {
        // Returns false only when the index is already selected; every other path returns true,
        // even when an out-of-range index or one above maxFocusIndex leaves the selection
        // unchanged.
        if (index == currentFocus)
            return false;

        // Loop mode ignores maxFocusIndex and posts no auto-advance step, so after unfocusAll it
        // advances just once.
        if (loop && gridView.getAdapter() != null) {
            int wrappedIndex = index;

            // Wrap around without animation when leaving either end
            if (index < 0) {
                wrappedIndex = gridView.getAdapter().getItemCount() - 1;
                animate = false;
            }

            if (index >= gridView.getAdapter().getItemCount()) {
                wrappedIndex = 0;
                animate = false;
            }

            // The old index is reported unfocused before the new one is reported focused, and only
            // while focus is in this tree; the focus call also needs focused to be set.
            if (itemFocusListener != null && isFocusedInTree()) {
                itemFocusListener.onItemUnFocus(currentFocus);

                if (focused)
                    itemFocusListener.onItemFocus(wrappedIndex);
            }

            // Center callbacks fire whether or not the view has focus.
            if (itemCenterListener != null) {
                itemCenterListener.onItemCenterLeave(currentFocus);
                itemCenterListener.onItemCenterEnter(wrappedIndex);
            }

            currentFocus = wrappedIndex;

            applySelection(currentFocus, animate);

            return true;
        }

        // Without loop, an index outside 0..itemCount-1 changes nothing.
        if (gridView.getAdapter() != null && index >= 0 && index < gridView.getAdapter().getItemCount()) {
            if (index <= maxFocusIndex) {
                if (itemFocusListener != null && isFocusedInTree()) {
                    itemFocusListener.onItemUnFocus(currentFocus);

                    if (focused)
                        itemFocusListener.onItemFocus(index);
                }

                if (itemCenterListener != null) {
                    itemCenterListener.onItemCenterLeave(currentFocus);
                    itemCenterListener.onItemCenterEnter(index);
                }

                currentFocus = index;

                applySelection(index, animate);

                // Chains the auto-advance from the captured index: five seconds later, if still
                // unfocused and no newer step was posted, index + 1 is selected, which posts the
                // next step. Past the last item or maxFocusIndex that call changes nothing and
                // posts nothing, so the chain stops.
                final int generation = ++autoAdvanceGeneration;
                PlaybackUtils.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!focused && generation == autoAdvanceGeneration) {
                            selectItem(index + 1, true);
                        }
                    }
                }, 5000);
            }

            return true;
        }

        return true;
    }

    private void applySelection(int index, boolean animate) {
        // Animates only when the caller asks and smoothEnable is set; loop wrap-arounds and the
        // selections from setAdapter and requestFocusInTree always jump.
        if (animate && smoothEnable) {
            gridView.setSelectedPositionSmooth(index);
        } else {
            gridView.setSelectedPosition(index);
        }
    }

    public int getCurrentFocus() {
        return currentFocus;
    }

    public RecyclerView.Adapter getApdater() {
        return gridView.getAdapter();
    }

    @Override
    public boolean requestFocusInTree() {
        boolean ret = super.requestFocusInTree();

        // The listeners get currentFocus as it stands, -1 if nothing was selected yet; selectItem
        // then picks item 0 in that case. If the index is unchanged, selectItem returns at once
        // and posts no auto-advance step.
        if (itemFocusListener != null && focused)
            itemFocusListener.onItemFocus(currentFocus);

        if (itemCenterListener != null) {
            itemCenterListener.onItemCenterEnter(currentFocus);
        }

        selectItem(currentFocus == -1 ? 0 : currentFocus, false);

        return ret;
    }

    public void setAdapter(final RecyclerView.Adapter adapter) {
        // Reset first so the posted selectItem(0) is not skipped by its same-index check when item
        // 0 was already selected under the old adapter.
        currentFocus = -1;

        gridView.setAdapter(adapter);

        // adapter must be non-null. Only a full onChanged is handled: if the data shrank below the
        // focus, focus moves back to the last item. Each call replaces the previous observer.
        if (observedAdapter != null && dataObserver != null) {
            observedAdapter.unregisterAdapterDataObserver(dataObserver);
        }

        dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (currentFocus >= adapter.getItemCount() && adapter.getItemCount() > 0) {
                    selectItem(adapter.getItemCount() - 1, false);
                }
            }

        };
        adapter.registerAdapterDataObserver(dataObserver);
        observedAdapter = adapter;

        // rowCount keeps its old value until this posted update runs.
        scheduleRowCountUpdate();

        // Until this posted selection runs, currentFocus stays -1.
        PlaybackUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                selectItem(0, false);
            }
        });
    }

    private void scheduleRowCountUpdate() {
        post(new Runnable() {
            @Override
            public void run() {
                updateRowCount();
            }
        });
    }

    @Override
    public void setClipToPadding(boolean clipToPadding) {
        // Creates the grid if this runs before the constructor's initGridView call; initGridView's
        // own check stops a later call from adding a second grid. setExtraLayoutSpace and
        // setPadding use the same guard.
        if (gridView == null) {
            initGridView();
        }

        gridView.setClipToPadding(clipToPadding);
    }

    public void setExtraLayoutSpace(int extraSpace) {
        if (gridView == null) {
            initGridView();
        }

        gridView.setExtraLayoutSpace(extraSpace);
    }

    public void setItemCenterListener(ItemCenterListener itemCenterListener) {
        this.itemCenterListener = itemCenterListener;
    }

    public void setLoop(Boolean loop) {
        this.loop = loop;
    }

    public void setMaxFocusIndex(int maxFocusIndex) {
        this.maxFocusIndex = maxFocusIndex;
    }

    public void setNumRow(int numRow) {
        // rowCount is not recomputed here; it catches up at the next updateRowCount.
        gridView.setNumRows(numRow);
        this.numRows = numRow;
    }

    public void setOnItemClick(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemFocus(TVRecycleHGridViewLb.OnItemFocusListener onItemFocusListener) {
        itemFocusListener = onItemFocusListener;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (gridView == null) {
            initGridView();
        }

        gridView.setPadding(left, top, right, bottom);
    }

    public void setPreventLeft2Right(boolean preventLeft2Right) {
        this.preventLeft2Right = preventLeft2Right;
    }

    public void setSmoothEnable(boolean smoothEnable) {
        this.smoothEnable = smoothEnable;
    }

    public void set_currentFocus(int index) {
        // Sets the index without moving the grid or calling any listener.
        currentFocus = index;
    }

    /**
     * Told of the index that stops and then starts being selected on every selection change,
     * whether or not the view has focus; requestFocusInTree sends an extra enter.
     */
    public interface ItemCenterListener {
        void onItemCenterEnter(int index);

        void onItemCenterLeave(int index);
    }

    /**
     * Not focusable and returns false from every key entry point, so neither the grid nor its
     * children consume keys.
     */
    private static class NoKeyGridView extends HorizontalGridView {

        public NoKeyGridView(Context context) {
            super(context);

            initView();
        }

        private void initView() {
            setFocusable(false);

            // Tells RecyclerView that adapter changes do not change the grid's own size.
            setHasFixedSize(true);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            return false;
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public boolean onKeyLongPress(int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
            return false;
        }

        @Override
        public boolean onKeyPreIme(int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public boolean onKeyShortcut(int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            return false;
        }
    }

}
