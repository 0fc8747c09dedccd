/*
 * Wraps a leanback VerticalGridView that never takes focus or keys itself, and drives its
 * selection from this view's handleKey. Arrow keys move a single focusIndex over the adapter's
 * items, treated as a grid of numColumns items per row. Each move passes through setFocusIndex,
 * which range-checks the index, tells the focus listener which item lost and which gained focus,
 * and scrolls the grid to it. Moves are throttled to one per 150 ms, and Select reports the
 * focused index to the click listener. An adapter observer pulls focus back inside the list after
 * a data change leaves it past the end.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import androidx.leanback.widget.VerticalGridView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.adapter.AdapterChecker;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.playback.PlaybackUtils;

public class VerticalRecyclerView extends BaseView {

    private NonFocusableGridView gridView;
    private AdapterView.OnItemClickListener itemClickListener;
    private TVRecycleGridViewLb.OnItemFocusListener focusListener;
    /**
     * Time of the last accepted arrow move; read and updated by throttleKey.
     */
    private long lastMoveTime = 0;
    /**
     * Index of the focused item, or -1 when none has been focused yet; setAdapter resets it to -1.
     */
    private int focusIndex = -1;
    /**
     * setFocusIndex refuses any index above this, so items past it cannot be focused.
     */
    private int maxFocusIndex = Integer.MAX_VALUE;
    /**
     * Items per row used by the arrow math; setNumColumn keeps it equal to the grid's own column
     * count.
     */
    private int numColumns = 1;


    public VerticalRecyclerView(Context context) {
        super(context);
        applyPadding();
    }

    public VerticalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyPadding();
    }

    /**
     * Builds the grid once; the null check makes the repeat calls from the setters below harmless.
     */
    private void applyPadding() {
        if (gridView != null) return;

        focusable = true;

        gridView = new NonFocusableGridView(getContext());
        // -1 is MATCH_PARENT, so the grid fills this view in both directions.
        addView(gridView, -1, -1);
    }

    /**
     * Accepts a move only if more than 150 ms have passed since the last accepted one. On a
     * rejected move the callers return true, so the key is swallowed rather than passed on.
     * Example: after a move accepted at 1000 ms, a press at 1100 is dropped and a press at 1151 is
     * accepted.
     */
    private boolean throttleKey() {
        long curTime = System.currentTimeMillis();

        if (curTime - lastMoveTime > 150) {
            lastMoveTime = curTime;
            return true;
        }

        return false;
    }

    /**
     * Moves one row down by adding numColumns. On the next-to-last row a target past the end snaps
     * to the last item. Example: 7 items in 3 columns with focus 4 gives a row of 1, a row count
     * of ceil(7/3) = 3 and a target of 7; since 7 >= 7 and 1 == 3 - 2, focus goes to 6. On the
     * last row the target stays past the end and setFocusIndex rejects it.
     */
    private boolean moveDown() {
        if (!throttleKey()) return true;

        if (gridView.getAdapter() == null) return false;

        int currentColumn = focusIndex / numColumns;
        int lastColumn = (int) Math.ceil((float) gridView.getAdapter().getItemCount() / numColumns);
        int newScrollIndex = focusIndex + numColumns;

        if (newScrollIndex >= gridView.getAdapter().getItemCount() && currentColumn == lastColumn - 2) {
            newScrollIndex = gridView.getAdapter().getItemCount() - 1;
        }

        return setFocusIndex(newScrollIndex, true);
    }

    /**
     * In the first column (focusIndex % numColumns == 0) this returns false, so handleKey passes
     * Left on to BaseView. With 3 columns, index 3 cannot move left, but index 4 moves to 3.
     */
    private boolean handleLeft(int keyCode) {
        if (!throttleKey()) return true;

        if (gridView.getAdapter() != null) {
            PlaybackUtils.logDebug("isInstance");
            AdapterChecker.check(gridView.getAdapter());
            if (focusIndex % numColumns == 0) return false;
            return setFocusIndex(focusIndex - 1, true);
        }

        return false;
    }

    /**
     * Mirror of handleLeft: in the last column (remainder numColumns - 1) Right is refused and
     * passed on.
     */
    private boolean handleRight(int keyCode) {
        if (!throttleKey()) return true;

        if (gridView.getAdapter() != null) {
            PlaybackUtils.logDebug("isInstance");
            AdapterChecker.check(gridView.getAdapter());
            if (focusIndex % numColumns == numColumns - 1) return false;
            return setFocusIndex(focusIndex + 1, true);
        }

        return false;
    }

    /**
     * Smooth selection animates the grid's scroll, while the other path jumps straight to the
     * position.
     */
    private void scrollToPosition(int index, boolean smooth) {
        if (smooth) {
            gridView.setSelectedPositionSmooth(index);
        } else {
            gridView.setSelectedPosition(index);
        }
    }

    private void onAdapterSet() {

    }

    /**
     * In the first row the new index is negative, so setFocusIndex rejects it and handleKey passes
     * Up on to BaseView.
     */
    private boolean moveUp() {
        if (!throttleKey()) return true;

        if (gridView.getAdapter() == null) return false;

        int nextScrollIndex = focusIndex - numColumns;

        return setFocusIndex(nextScrollIndex, true);
    }

    /**
     * Reports the current item as unfocused before focus is cleared; with no item focused, the
     * listener receives -1.
     */
    @Override
    public void unfocusAll() {
        if (focusListener != null) {
            focusListener.onItemUnFocus(focusIndex);
        }

        super.unfocusAll();
    }

    /**
     * Returns false and changes nothing when there is no adapter, when the index lies outside
     * 0..itemCount-1 or above maxFocusIndex, or when it is already focused. Otherwise it reports
     * the old index as unfocused (this can be -1), reports the new one as focused only while this
     * view holds focus, stores it and scrolls the grid.
     */
    public boolean setFocusIndex(int newIndex, boolean smoothScrollIfPossible) {
        if (gridView.getAdapter() == null || newIndex < 0 || newIndex >= gridView.getAdapter().getItemCount() || newIndex > maxFocusIndex)
            return false;
        if (newIndex == focusIndex) return false;

        if (focusListener != null) {
            focusListener.onItemUnFocus(focusIndex);
            if (focused)
                focusListener.onItemFocus(newIndex);
        }

        focusIndex = newIndex;
        scrollToPosition(newIndex, smoothScrollIfPossible);

        return true;
    }

    public RecyclerView.Adapter getApdater() {
        return gridView.getAdapter();
    }

    /**
     * Announces the current item after focus arrives, then focuses item 0 if none was chosen. With
     * focusIndex still -1, the listener hears onItemFocus(-1) first, then unfocus of -1 and focus
     * of 0. A view regaining focus keeps its old item, because setFocusIndex ignores an unchanged
     * index.
     */
    @Override
    public boolean requestFocusInTree() {
        boolean ret = super.requestFocusInTree();
        if (focusListener != null && focused) {
            focusListener.onItemFocus(focusIndex);
        }
        setFocusIndex(focusIndex == -1 ? 0 : focusIndex, false);

        return ret;
    }

    @Override
    public boolean isFocusedInTree() {
        return super.isFocusedInTree();
    }

    /**
     * Clears focus before the adapter changes. The observer reacts only to onChanged: if the
     * focused index is now past the end of a non-empty list, it moves to the last item; focus 9 in
     * a list cut to 4 items moves to 3. If this view is already focused, item 0 is focused at
     * once; otherwise requestFocusInTree does so later.
     */
    public void setAdapter(final RecyclerView.Adapter adapter) {
        focusIndex = -1;
        gridView.setAdapter(adapter);

        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (focusIndex >= adapter.getItemCount() && adapter.getItemCount() > 0) {
                    setFocusIndex(adapter.getItemCount() - 1, false);
                }
            }
        });

        onAdapterSet();

        if (focused) {
            setFocusIndex(0, false);
        }
    }

    /**
     * Creating the grid on demand keeps these setters usable whenever they are called.
     */
    @Override
    public void setClipToPadding(boolean clipToPadding) {
        if (gridView == null) applyPadding();

        gridView.setClipToPadding(clipToPadding);
    }

    public void setExtraLayoutSpace(int extraSpace) {
        if (gridView == null) applyPadding();

        gridView.setExtraLayoutSpace(extraSpace);
    }

    /**
     * Applies to later moves only; an item already focused beyond the new limit stays focused.
     */
    public void setMaxFocusIndex(int maxFocusIndex) {
        this.maxFocusIndex = maxFocusIndex;
    }

    // Grid that ignores key events; keys are handled by the enclosing view
    private static class NonFocusableGridView extends VerticalGridView {
        public NonFocusableGridView(Context context) {
            super(context);
            configure();
        }

        /**
         * Not focusable, so focus stays on the enclosing view. A fixed size tells RecyclerView
         * that item changes do not resize the grid itself.
         */
        private void configure() {
            setFocusable(false);
            setHasFixedSize(true);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            PlaybackUtils.logDebug("onKeyDownVertical: " + keyCode);
            return false;
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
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
        public boolean onKeyShortcut(int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            return false;
        }

        @Override
        public boolean onKeyPreIme(int keyCode, KeyEvent event) {
            return false;
        }
    }

    /**
     * Sets the grid's column count and the count used by the arrow math together, so the two never
     * differ.
     */
    public void setNumColumn(int columnCount) {
        gridView.setNumColumns(columnCount);
        this.numColumns = columnCount;
    }

    /**
     * Padding goes to the inner grid rather than to this view.
     */
    @Override
    public void setPadding(int pad, int top, int right, int bottom) {
        if (gridView == null) applyPadding();

        gridView.setPadding(pad, top, right, bottom);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Keys go to BaseView when this view is unfocused or has no items. An arrow is consumed when
     * its move succeeds or is throttled. A move that fails, such as Left in the first column or
     * Down on the last row, falls through to BaseView. Select is always consumed, but calls the
     * click listener (null parent, this view, focused index) only when that index is inside the
     * list.
     */
    @Override
    public boolean handleKey(int keyCode) {
        if (!isFocusedInTree())
            return super.handleKey(keyCode);

        if (gridView.getAdapter() == null || gridView.getAdapter().getItemCount() == 0)
            return super.handleKey(keyCode);
        if (FocusLayout.isUpKey(keyCode) && moveUp())
            return true;
        if (FocusLayout.isLeftKey(keyCode) && handleLeft(keyCode))
            return true;
        if (FocusLayout.isRightKey(keyCode) && handleRight(keyCode))
            return true;
        if (FocusLayout.isDownKey(keyCode) && moveDown())
            return true;

        if (FocusLayout.isSelectKey(keyCode)) {
            if (itemClickListener != null && gridView.getAdapter() != null && focusIndex >= 0 && focusIndex < gridView.getAdapter().getItemCount()) {
                itemClickListener.onItemClick(null, this, focusIndex, 0L);
            }

            return true;
        }


        return super.handleKey(keyCode);
    }

    public void setOnItemClick(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemFocus(TVRecycleGridViewLb.OnItemFocusListener focusListener) {
        this.focusListener = focusListener;
    }
}
