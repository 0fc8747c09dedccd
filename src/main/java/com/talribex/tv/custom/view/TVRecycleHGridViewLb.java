/*
 * Wraps a leanback horizontal grid in a view that keeps its own selected index. Items fill each
 * column top to bottom, numRows to a column, so index = column * numRows + row. handleKey sends
 * direction keys through throttled move methods, which compute the next index and pass it to
 * setCurrentPosition; that method notifies the focus listener, stores currentFocus and scrolls the
 * grid. An optional FocusableChecker can refuse indices, and the up and down moves then search the
 * target row for the nearest allowed column. columnCount is cached: it is recounted on a posted
 * runnable after adapter changes, and directly inside findFocusableIndex and the left wrap.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import androidx.leanback.widget.HorizontalGridView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.focus.FocusLayout;

public class TVRecycleHGridViewLb extends BaseView {

    /**
     * Built unfocusable and with every key hook returning false, so only this view moves its
     * selection.
     */
    private InnerHorizontalGridView gridView;
    private OnItemFocusListener focusListener;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * When set, indices it refuses are never selected, and up and down moves look for an allowed
     * item in the same row instead.
     */
    private FocusableChecker focusableChecker;
    private RecyclerView.AdapterDataObserver dataObserver;

    /**
     * Time of the last accepted direction key; read and updated only by checkKeyInterval.
     */
    private long lastKeyTime = 0;
    /**
     * Minimum gap in ms between accepted direction keys; setTimeDelay changes it.
     */
    private long timeDelay = 120;
    /**
     * Selected index, or -1 after setAdapter until something is selected.
     */
    private int currentFocus = -1;
    private int maxFocusIndex = Integer.MAX_VALUE;
    /**
     * Items per column. With the default of 1, the current row is always 0, so up and down never
     * move the selection.
     */
    private int numRows = 1;
    /**
     * Cached ceil(itemCount / numRows). It stays 1 until an adapter is set and the posted recount
     * has run.
     */
    private int columnCount = 1;
    /**
     * When true, right refuses the key in the last column and left in the first, so the base view
     * can take it instead of the selection stepping or wrapping.
     */
    private boolean preventLeftToRight = false;
    /**
     * When true, setCurrentPosition wraps out-of-range indices to the other end.
     */
    private boolean loop = false;
    /**
     * Scroll animation flag used only by the left and right moves.
     */
    private boolean useSmooth = true;
    /**
     * Master switch: when false, every scroll jumps, whatever the caller asks for.
     */
    private boolean smoothEnable = true;

    public TVRecycleHGridViewLb(Context context) {
        super(context);
        initGridView();
    }

    public TVRecycleHGridViewLb(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGridView();
    }

    public void initGridView() {
        if (gridView != null) {
            return;
        }
        focusable = true;
        gridView = new InnerHorizontalGridView(getContext());
        addView(gridView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }


    /**
     * Accepts a key only when more than timeDelay ms (120 by default) have passed since the last
     * accepted one; a rejected key does not reset the timer.
     */
    private boolean checkKeyInterval() {
        long time = System.currentTimeMillis();
        if (time - lastKeyTime > timeDelay) {
            lastKeyTime = time;
            return true;
        }
        return false;
    }

    // Items are laid out column by column, numRows items per column
    private void updateColumnCount() {
        // Rounded up: 7 items in 3 rows gives 3 columns. Without an adapter, the old value is
        // kept.
        if (gridView.getAdapter() != null) {
            columnCount = (int) Math.ceil(((float) gridView.getAdapter().getItemCount()) / numRows);
        }
    }

    /**
     * Posted to the message queue, so the recount runs after the current pass rather than during
     * the adapter change that asked for it.
     */
    private void updateColumnCountLater() {
        post(new Runnable() {
            @Override
            public void run() {
                updateColumnCount();
            }
        });
    }

    private boolean moveDown() {
        if (!checkKeyInterval()) {
            return true;
        }
        if (gridView.getAdapter() == null) {
            return false;
        }
        // Row within the column. In the bottom row the key is returned unhandled, so the base view
        // can take it.
        int currentRow = currentFocus % numRows;
        if (currentRow == numRows - 1) {
            return false;
        }
        int nextFocus = currentFocus + 1;
        // If the item directly below is refused, the next row is searched for an allowed item,
        // starting at the same column; when none is found, the key goes unhandled.
        if (focusableChecker != null && !focusableChecker.canFocus(nextFocus)) {
            int focusIndexInLine = findFocusableIndex(currentRow + 1, currentFocus / numRows);
            if (focusIndexInLine >= 0) {
                return setCurrentPosition(focusIndexInLine, true);
            } else {
                return false;
            }
        }
        return setCurrentPosition(nextFocus, true);
    }

    /**
     * Searches row `row` for an item the checker allows. It tries `column` first, then one column
     * left and one right, then two of each, and so on. With numRows 2, column 3 and row 1, it
     * tries 7, then 5 and 9, then 3 and 11. It returns -1 when nothing qualifies or no checker is
     * set.
     */
    private int findFocusableIndex(int row, int column) {
        if (gridView.getAdapter() != null && focusableChecker != null) {
            int itemCount = gridView.getAdapter().getItemCount();
            //check side
            int side = numRows * column + row;
            // Recounts columns so the search bounds match the current item count.
            updateColumnCount();
            if (column >= 0 && column < columnCount) {
                if (side >= 0 && side < itemCount && focusableChecker.canFocus(side)) {
                    return side;
                }
            }
            //check further
            for (int k = 1; k < columnCount; k++) {
                int before = column - k;
                if (before >= 0) {
                    int index = before * numRows + row;
                    if (index >= 0 && index < itemCount && focusableChecker.canFocus(index)) {
                        return index;
                    }
                }

                int after = column + k;
                if (after < columnCount) {
                    int index = after * numRows + row;
                    if (index >= 0 && index < itemCount && focusableChecker.canFocus(index)) {
                        return index;
                    }
                }
            }
        }
        return -1;
    }

    private boolean moveUp() {
        if (!checkKeyInterval()) {
            return true;
        }
        if (gridView.getAdapter() == null) {
            return false;
        }
        // In the top row the key goes unhandled. Otherwise the target is index - 1, with the same
        // row search as moveDown when that item is refused.
        int currentRow = currentFocus % numRows;
        if (currentRow == 0) {
            return false;
        }
        int nextFocus = currentFocus - 1;
        if (focusableChecker != null && !focusableChecker.canFocus(nextFocus)) {
            int focusIndexInLine = findFocusableIndex(currentRow - 1, currentFocus / numRows);
            if (focusIndexInLine >= 0) {
                return setCurrentPosition(focusIndexInLine, true);
            } else {
                return false;
            }
        }
        return setCurrentPosition(nextFocus, true);
    }

    private boolean moveRight() {
        if (!checkKeyInterval()) {
            return true;
        }
        if (gridView.getAdapter() == null) {
            return false;
        }
        int currentColumn = currentFocus / numRows;
        // With preventLeftToRight set, the last column returns the key unhandled.
        if (preventLeftToRight && currentColumn == columnCount - 1) {
            return false;
        }
        // One column to the right is numRows indices further on.
        int nextFocus = currentFocus + numRows;
        // When a right neighbour view exists, the last item returns the key unhandled, so focus
        // can leave the grid.
        if (getRightFocus() != null) {
            int total = gridView.getAdapter().getItemCount() - 1;
            if (currentFocus == total) {
                return false;
            }
        }
        // Past the end, with no right neighbour, focus wraps to the first column one row down.
        // With numRows 3 and 8 items, focus 7 (column 2, row 1) goes to 2. From the bottom row the
        // index stays out of range and setCurrentPosition deals with it.
        if (nextFocus >= gridView.getAdapter().getItemCount() && getRightFocus() == null) {
            int currentRow = currentFocus % numRows;
            if (currentRow < numRows - 1) {
                nextFocus = currentRow + 1;
            }
        }
        return setCurrentPosition(nextFocus, useSmooth);
    }

    private boolean moveLeft() {
        if (!checkKeyInterval()) {
            return true;
        }
        if (gridView.getAdapter() == null) {
            return false;
        }
        int currentColumn = currentFocus / numRows;
        // With preventLeftToRight set, the first column returns the key unhandled.
        if (preventLeftToRight && currentColumn == 0) {
            return false;
        }
        int nextFocus = currentFocus - numRows;
        // Past the first column, with no left neighbour, focus wraps to the last column one row
        // up. With numRows 3 and 8 items there are 3 columns, so focus 1 (row 1) goes to 2 * 3 + 0
        // = 6.
        if (nextFocus < 0 && getLeftFocus() == null) {
            updateColumnCount();
            int currentRow = currentFocus % numRows;
            if (currentRow > 0) {
                nextFocus = (columnCount - 1) * numRows + currentRow - 1;
            }
        }
        return setCurrentPosition(nextFocus, useSmooth);
    }

    private void scrollTo(int position, boolean smooth) {
        // smoothEnable overrides the caller's request.
        if (smooth && smoothEnable) {
            gridView.setSelectedPositionSmooth(position);
        } else {
            gridView.setSelectedPosition(position);
        }
    }

    public boolean setCurrentPosition(int position, boolean useSmooth) {
        // A non-negative index the checker refuses is turned down before anything else, loop mode
        // included; negative indices skip the check.
        if (focusableChecker != null) {
            if (position >= 0 && !focusableChecker.canFocus(position)) {
                return false;
            }
        }
        // Loop mode sends -1 and below to the last item, and itemCount and above to the first,
        // both without animation. It skips the maxFocusIndex limit and the same-index check, and
        // always returns true.
        if (loop && gridView.getAdapter() != null) {
            int newPos = position;
            boolean smooth = useSmooth;
            if (position < 0) {
                // focus last
                newPos = gridView.getAdapter().getItemCount() - 1;
                smooth = false;
            }
            if (position >= gridView.getAdapter().getItemCount()) {
                // focus first
                newPos = 0;
                smooth = false;
            }
            if (focusListener != null) {
                focusListener.onItemUnFocus(currentFocus);
                if (focused) {
                    focusListener.onItemFocus(newPos);
                }
            }
            currentFocus = newPos;
            scrollTo(currentFocus, smooth);
            return true;
        }

        // Outside loop mode, any index that passes the checker yields true, even an out-of-range
        // one, which is ignored. False comes only from a checker refusal or from reselecting the
        // current index.
        if (gridView.getAdapter() != null && position >= 0 && position < gridView.getAdapter().getItemCount()
                && position <= maxFocusIndex) {
            if (position == currentFocus) {
                return false;
            }
            if (focusListener != null) {
                focusListener.onItemUnFocus(currentFocus);
                if (focused) {
                    focusListener.onItemFocus(position);
                }
            }
            currentFocus = position;
            scrollTo(currentFocus, useSmooth);
        }
        return true;
    }

    /**
     * refresh data
     */
    public void refresh() {
        // Needs an adapter. Notifying it runs the registered observer, and the column count is
        // recounted on a later pass.
        getApdater().notifyDataSetChanged();
        updateColumnCountLater();
    }

    /**
     * Scrolls without changing currentFocus or telling the listener, so the scroll position can
     * differ from the selection.
     */
    public void scrollToPosition(int position, boolean useSmooth) {
        scrollTo(position, useSmooth);
    }


    public RecyclerView.Adapter getApdater() {
        return gridView.getAdapter();
    }

    @Override
    public boolean requestFocusInTree() {
        boolean requested = super.requestFocusInTree();
        if (focusListener != null) {
            // An unset index (-1) is not reported here. The first focus selects 0 through
            // setCurrentPosition, which reports it; a restored index is reported here and, in loop
            // mode only, again by setCurrentPosition.
            if (focused && currentFocus >= 0) {
                focusListener.onItemFocus(currentFocus);
            }
        }
        setCurrentPosition(currentFocus == -1 ? 0 : currentFocus, false);
        return requested;
    }

    public int getCurrentFocus() {
        return currentFocus;
    }

    /**
     * Sets the index with no range check, listener call or scroll.
     */
    public void set_currentFocus(int currentFocus) {
        this.currentFocus = currentFocus;
    }

    /**
     * set apdater
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        currentFocus = -1;
        RecyclerView.Adapter oldAdapter = gridView.getAdapter();
        // The observer from the previous setAdapter is unregistered before the grid switches
        // adapters, so only one observer is active.
        if (oldAdapter != null && dataObserver != null) {
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        gridView.setAdapter(adapter);
        dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // A shrunken list moves focus onto its last item. This observer replaces the one
                // from the previous setAdapter call.
                if (currentFocus >= adapter.getItemCount()) {
                    if (adapter.getItemCount() > 0) {
                        setCurrentPosition(adapter.getItemCount() - 1, false);
                    }
                }
            }
        };
        adapter.registerAdapterDataObserver(dataObserver);
        // Until the posted recount runs, keys use the previous columnCount.
        updateColumnCountLater();
        // When this view already holds focus, the first item is selected at once, without
        // animation.
        if (focused) {
            setCurrentPosition(0, false);
        }
    }

    @Override
    public void setClipToPadding(boolean clipToPadding) {
        // The overridden setters forward to the inner grid, building it first if it does not exist
        // yet.
        if (gridView == null) {
            initGridView();
        }
        gridView.setClipToPadding(clipToPadding);
    }

    public void setExtraLayoutSpace(int extraLayoutSpace) {
        if (gridView == null) {
            initGridView();
        }
        gridView.setExtraLayoutSpace(extraLayoutSpace);
    }

    public void setLoop(Boolean check) {
        this.loop = check;
    }

    public void setNumRow(int numRows) {
        // Keeps the grid's row count and the index arithmetic in step; columnCount is not
        // recounted here.
        gridView.setNumRows(numRows);
        this.numRows = numRows;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (gridView == null) {
            initGridView();
        }
        gridView.setPadding(left, top, right, bottom);
    }

    public void setViewPool(RecyclerView.RecycledViewPool pool) {
        // Lets several grids share one recycled-view pool.
        if (gridView != null) {
            gridView.setRecycledViewPool(pool);
        }
    }

    @Override
    public boolean handleKey(int keyCode) {
        // A move that returns true consumes the key; on false the key reaches super.handleKey.
        // Select is consumed whenever this view is focused, and it calls the listener only for an
        // index inside the item range.
        if (isFocusedInTree()) {
            if (FocusLayout.isRightKey(keyCode) && moveRight()) {
                return true;
            }
            if (FocusLayout.isLeftKey(keyCode) && moveLeft()) {
                return true;
            }
            if (FocusLayout.isUpKey(keyCode) && moveUp()) {
                return true;
            }
            if (FocusLayout.isDownKey(keyCode) && moveDown()) {
                return true;
            }
            if (FocusLayout.isSelectKey(keyCode)) {
                if (onItemClickListener != null && gridView.getAdapter() != null) {
                    if (currentFocus >= 0 && currentFocus < gridView.getAdapter().getItemCount()) {
                        onItemClickListener.onItemClick(null, this, currentFocus, 0);
                    }
                }
                return true;
            }
        }
        return super.handleKey(keyCode);
    }

    public void setOnItemClick(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemFocus(OnItemFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    @Override
    public void unfocusAll() {
        // The listener hears that the selected item lost focus before the base class clears focus.
        if (focusListener != null) {
            focusListener.onItemUnFocus(currentFocus);
        }
        super.unfocusAll();
    }

    public void setPreventLeft2Right(boolean preventLeft2Right) {
        this.preventLeftToRight = preventLeft2Right;
    }

    private static class InnerHorizontalGridView extends HorizontalGridView {

        public InnerHorizontalGridView(Context context) {
            super(context);
            initFocusSettings();
        }

        private void initFocusSettings() {
            setFocusable(false);
            setHasFixedSize(true);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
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
        public boolean onKeyPreIme(int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public boolean onKeyShortcut(int keyCode, KeyEvent event) {
            return false;
        }
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    public void setSmoothEnable(boolean smoothEnable) {
        this.smoothEnable = smoothEnable;
    }

    public void setMaxFocusIndex(int maxFocusIndex) {
        this.maxFocusIndex = maxFocusIndex;
    }

    public void setTimeDelay(long timeDelay) {
        this.timeDelay = timeDelay;
    }

    public void setFocusableChecker(FocusableChecker checker) {
        this.focusableChecker = checker;
    }

    public void setUseSmooth(boolean useSmooth) {
        this.useSmooth = useSmooth;
    }

    /**
     * Receives the index leaving the selection and the index taking it; onItemUnFocus can receive
     * -1.
     */
    public interface OnItemFocusListener {
        void onItemFocus(int index);

        void onItemUnFocus(int index);
    }

    /**
     * Says whether an index may be selected. The moves can pass indices that fall outside
     * 0..itemCount-1.
     */
    public interface FocusableChecker {
        boolean canFocus(int index);
    }
}
