/*
 * Wraps a leanback vertical grid in a view that keeps its own selected index instead of letting
 * the grid react to keys. handleKey sends each direction key to a move method. Each move is
 * throttled by checkKeyInterval, works out a target from currentFocus and numColumns, and passes
 * it to setCurrentPosition. setCurrentPosition checks the index, sends the unfocus/focus pair to
 * the listener, stores currentFocus and scrolls the grid there. When the adapter is a
 * KeyAwareAdapter it sees each direction key first, and an adapter observer pulls the selection
 * back when the list shrinks.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.VerticalGridView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.DeviceInfo2;

public class TVRecycleGridViewLb extends BaseView {

    /**
     * Built unfocusable and with every key hook returning false, so only this view's
     * setSelectedPosition calls move its selection.
     */
    private InnerVerticalGridView gridView;
    private AdapterView.OnItemClickListener onItemClickListener;
    private OnItemFocusListener focusListener;
    /**
     * Adapter that the current dataObserver is registered on, kept so the next setAdapter can
     * unregister it.
     */
    private RecyclerView.Adapter observedAdapter;
    private RecyclerView.AdapterDataObserver dataObserver;
    private int numColumns;

    /**
     * Time of the last accepted direction key, from System.currentTimeMillis; read and updated
     * only by checkKeyInterval.
     */
    private long lastKeyTime = 0;
    /**
     * Selected item index, or -1 when nothing has been selected since the last setAdapter.
     */
    private int currentFocus = -1;
    /**
     * Indices above this are refused by setCurrentPosition; the default places no limit.
     */
    private int maxFocusIndex = Integer.MAX_VALUE;
    private boolean isEnterChild = false;
    /**
     * Minimum gap in milliseconds between accepted direction keys.
     */
    private int timeCheckLast = 150;

    public TVRecycleGridViewLb(Context context) {
        super(context);
        initGridView();
    }

    public TVRecycleGridViewLb(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGridView();
    }

    private void initGridView() {
        // The overridden setters also call this while gridView is still null, so a later call
        // returns early instead of adding a second grid.
        if (gridView != null) {
            return;
        }
        // Makes this wrapper, not the inner grid, the focus target.
        focusable = true;
        // The grid is built with DeviceInfo2.currentActivity as its context, not the context given
        // to the constructor.
        gridView = new InnerVerticalGridView(DeviceInfo2.currentActivity);
        addView(gridView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public BaseGridView getGridView() {
        return gridView;
    }

    /**
     * A key is accepted only when more than timeCheckLast ms have passed since the last accepted
     * one. A rejected key does not reset the timer: with 150 ms and an accepted key at 1000, a key
     * at 1100 is rejected and one at 1160 is accepted.
     */
    private boolean checkKeyInterval() {
        long time = System.currentTimeMillis();
        if (time - lastKeyTime > timeCheckLast) {
            lastKeyTime = time;
            return true;
        }
        return false;
    }

    private boolean moveRight(int position, int keyCode) {
        PlaybackUtils.logDebug("CheckNext: right" + position + " -- currentFocus: " + currentFocus);
        // A key that comes too soon is reported as handled, so it is swallowed rather than passed
        // to the base view.
        if (!checkKeyInterval()) {
            return true;
        }
        if (gridView.getAdapter() == null) {
            return false;
        }
        // In the last column (indices 3, 7, 11 with 4 columns), the key is returned unhandled when
        // getRightFocus gives a view, so handleKey falls through to super.handleKey and focus can
        // leave the grid.
        if (currentFocus % numColumns == numColumns - 1) {
            if (getRightFocus() != null) {
                return false;
            }
        }
        // The adapter gets the key first. When its onKeyDown returns true, this method returns
        // false and the key reaches super.handleKey; only on false does the selection step.
        if (gridView.getAdapter() instanceof KeyAwareAdapter) {
            KeyAwareAdapter adapter = (KeyAwareAdapter) gridView.getAdapter();
            boolean done = adapter.onKeyDown(position, keyCode);
            if (!done) {
                // Indices are row-major, so stepping right from the end of a row goes to the start
                // of the next: index 3 with 4 columns goes to 4.
                return setCurrentPosition(currentFocus + 1, true);
            }
            return false;
        }
        return setCurrentPosition(currentFocus + 1, true);
    }

    private boolean moveLeft(int position, int keyCode) {
        PlaybackUtils.logDebug("CheckNext: left" + position + " -- currentFocus: " + currentFocus);
        if (!checkKeyInterval()) {
            return true;
        }
        if (gridView.getAdapter() == null) {
            return false;
        }
        // In the first column (0, 4, 8 with 4 columns), focus leaves to the left neighbour when
        // getLeftFocus gives one.
        if (currentFocus % numColumns == 0) {
            if (getLeftFocus() != null) {
                return false;
            }
        }
        if (gridView.getAdapter() instanceof KeyAwareAdapter) {
            KeyAwareAdapter adapter = (KeyAwareAdapter) gridView.getAdapter();
            boolean done = adapter.onKeyDown(position, keyCode);
            if (!done) {
                return setCurrentPosition(currentFocus - 1, true);
            }
            return false;
        }
        return setCurrentPosition(currentFocus - 1, true);
    }

    private boolean moveDown(int position, int keyCode) {
        if (!checkKeyInterval()) {
            return true;
        }
        if (gridView.getAdapter() == null) {
            return false;
        }
        // Zero-based row of the selected item.
        int currentRow = currentFocus / numColumns;
        // Row count rounded up: 10 items in 3 columns gives 4 rows.
        int maxRow = (int) Math.ceil((float) (gridView.getAdapter().getItemCount()) / (float) numColumns);
        if (gridView.getAdapter() instanceof KeyAwareAdapter) {
            KeyAwareAdapter adapter = (KeyAwareAdapter) gridView.getAdapter();
            boolean done = adapter.onKeyDown(position, keyCode);
            if (!done) {
                // When the cell below is empty and the current row is the second to last, focus
                // drops to the last item. With 10 items and 3 columns, focus 8 sits in row 2,
                // which equals 4 - 2; 11 is out of range, so the target becomes 9. In any other
                // row an out-of-range target is refused by setCurrentPosition.
                int nextFocus = currentFocus + numColumns;
                if (nextFocus >= gridView.getAdapter().getItemCount()) {
                    if (currentRow == maxRow - 2) {
                        nextFocus = gridView.getAdapter().getItemCount() - 1;
                    }
                }
                return setCurrentPosition(nextFocus, true);
            }
            return false;
        }

        // The same last-row rule as in the adapter branch above.
        int nextFocus = currentFocus + numColumns;
        if (nextFocus >= gridView.getAdapter().getItemCount()) {
            if (currentRow == maxRow - 2) {
                nextFocus = gridView.getAdapter().getItemCount() - 1;
            }
        }
        return setCurrentPosition(nextFocus, true);
    }

    private boolean moveUp(int position, int keyCode) {
        if (!checkKeyInterval()) {
            return true;
        }
        if (gridView.getAdapter() == null) {
            return false;
        }
        if (gridView.getAdapter() instanceof KeyAwareAdapter) {
            KeyAwareAdapter adapter = (KeyAwareAdapter) gridView.getAdapter();
            boolean done = adapter.onKeyDown(position, keyCode);
            if (!done) {
                // Moving up from row 0 gives a negative index. setCurrentPosition refuses it, so
                // handleKey passes the key on.
                return setCurrentPosition(currentFocus - numColumns, true);
            }
            return false;
        }
        return setCurrentPosition(currentFocus - numColumns, true);
    }

    /**
     * Returns true only when the selection actually moves. It refuses a missing adapter, an index
     * outside 0..itemCount-1 or above maxFocusIndex, and the index already selected.
     */
    public boolean setCurrentPosition(final int position, boolean useSmoothScroll) {
        if (gridView.getAdapter() == null ||
                position < 0 ||
                position >= gridView.getAdapter().getItemCount() ||
                position > maxFocusIndex) {
            PlaybackUtils.logDebug("checklogFocus " + gridView.getAdapter() + position);
            return false;
        }
        if (position == currentFocus) {
            return false;
        }
        if (gridView.getAdapter().getItemCount() == 0) {
            return false;
        }
        // The old index gets onItemUnFocus even when it is -1; onItemFocus is sent only while this
        // view holds focus.
        if (focusListener != null) {
            focusListener.onItemUnFocus(currentFocus);

            if (focused) {
                PlaybackUtils.logDebug("checklogFocus _isFocused " + position);
                focusListener.onItemFocus(position);
            }
        }
        currentFocus = position;
        scrollToPosition(currentFocus, useSmoothScroll);
        return true;
    }

    public void scrollToPosition(int position, boolean smoothScroll) {
        PlaybackUtils.logDebug("checkscrollPosition " + position);
        if (smoothScroll) {
            // A smooth call animates the grid to the item; the other branch jumps straight to it.
            gridView.setSelectedPositionSmooth(position);
        } else {
            gridView.setSelectedPosition(position);
        }
    }

    public void setPoolMaxRecycled(int viewType, int max) {
        gridView.getRecycledViewPool().setMaxRecycledViews(viewType, max);
    }

    public RecyclerView.Adapter getApdater() {
        return gridView.getAdapter();
    }

    @Override
    public boolean requestFocusInTree() {
        PlaybackUtils.logDebug("checklogFocus Lib " + currentFocus);
        boolean requested = super.requestFocusInTree();
        // The stored index is reported as focused right after the base request. When nothing was
        // selected, the listener gets onItemFocus(-1) here, then onItemUnFocus(-1) and
        // onItemFocus(0) from setCurrentPosition. A restored index is reported only here, because
        // setCurrentPosition returns early for the current index.
        if (focusListener != null) {
            if (focused) {
                focusListener.onItemFocus(currentFocus);
            }
        }

        // The first focus after setAdapter selects index 0 without animation.
        setCurrentPosition(currentFocus == -1 ? 0 : currentFocus, false);
        return requested;
    }

    @Override
    public boolean isFocusedInTree() {
        return super.isFocusedInTree();
    }

    @Override
    public void unfocusAll() {
        // The listener hears that the selected item lost focus before the base class clears focus.
        if (focusListener != null) {
            focusListener.onItemUnFocus(currentFocus);
        }
        super.unfocusAll();
    }

    /**
     * set apdater
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Resetting to -1 makes the next requestFocusInTree, or the focused branch below, start
        // from index 0.
        currentFocus = -1;
        gridView.setAdapter(adapter);
        // The observer from the previous call is removed first, so only one is active. Only
        // onChanged is handled, so a focused index
        // past the new end moves to the last item: focus 12 with 8 items left becomes 7. Range
        // notifications are not handled.
        if (observedAdapter != null && dataObserver != null) {
            observedAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (currentFocus >= adapter.getItemCount() && adapter.getItemCount() > 0) {
                    PlaybackUtils.logDebug("checklogFocus AdapterDataObserver");
                    setCurrentPosition(adapter.getItemCount() - 1, false);
                }
            }
        };
        adapter.registerAdapterDataObserver(dataObserver);
        observedAdapter = adapter;
        afterSetAdapter();
        // When this view already holds focus, the first item is selected at once, without
        // animation.
        if (focused) {
            PlaybackUtils.logDebug("checklogFocus _isFocused");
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

    /**
     * set LayoutManager
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        gridView.setLayoutManager(layoutManager);
        // After the layout manager changes, the grid is removed and added back at full size;
        // removeAllViews also drops any other child of this view.
        removeAllViews();
        addView(gridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * set num Column
     */
    public void setNumColumn(int numColumns) {
        gridView.setNumColumns(numColumns);
        // numColumns must be positive before any left, right or down key arrives, because those
        // moves divide or take remainders by it. It must also match the grid's own column count.
        this.numColumns = numColumns;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (gridView == null) {
            initGridView();
        }
        gridView.setPadding(left, top, right, bottom);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    private void afterSetAdapter() {
    }

    /**
     * A move that returns true consumes the key. On false, the other key tests fail, since a key
     * matches only one direction, and the key goes to super.handleKey.
     */
    @Override
    public boolean handleKey(int keyCode) {
        if (isFocusedInTree()) {
            // With no items, navigation is left entirely to the base view.
            if (gridView.getAdapter() == null || gridView.getAdapter().getItemCount() == 0) {
                return super.handleKey(keyCode);
            }
            if (FocusLayout.isRightKey(keyCode) && moveRight(currentFocus, keyCode)) {
                PlaybackUtils.logDebug("CheckRight: true");
                return true;
            }
            if (FocusLayout.isLeftKey(keyCode) && moveLeft(currentFocus, keyCode)) {
                PlaybackUtils.logDebug("CheckRight: left true");
                return true;
            }
            if (FocusLayout.isUpKey(keyCode) && moveUp(currentFocus, keyCode)) {
                return true;
            }
            if (FocusLayout.isDownKey(keyCode) && moveDown(currentFocus, keyCode)) {
                return true;
            }
            // Select is always consumed while this view is focused, even without a listener or a
            // valid selection. The listener gets a null parent, this view, the selected index as
            // position, and id 0.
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

    /**
     * Sets the index directly, with no range check, listener call or scroll; the next move or
     * requestFocusInTree starts from it.
     */
    public void setCurrentFocus(int currentFocus) {
        this.currentFocus = currentFocus;
    }

    /**
     * Adapters of this type get each direction key before the selection moves, with the selected
     * index as position.
     */
    public abstract static class KeyAwareAdapter extends RecyclerView.Adapter {
        /*
         * return true is still grab own key down
         */
        public abstract boolean onKeyDown(int position, int keyCode);
    }

    /**
     * Receives the index losing the selection and the index gaining it; either call can receive -1
     * when nothing was selected.
     */
    public interface OnItemFocusListener {
        void onItemFocus(int index);

        void onItemUnFocus(int index);
    }

    /**
     * Tags each item view with -1 when it is created; its click and focus callbacks are empty.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemView.setTag(-1);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

        }

        @Override
        public void onClick(View v) {
        }
    }

    private static class InnerVerticalGridView extends VerticalGridView {

        public InnerVerticalGridView(Context context) {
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

    /**
     * Moves stop short of indices above this, because setCurrentPosition refuses them.
     */
    public void setMaxFocusIndex(int maxFocusIndex) {
        this.maxFocusIndex = maxFocusIndex;
    }

    public void setIsEnterChild(boolean isEnterChild) {
        this.isEnterChild = isEnterChild;
    }

    /**
     * Changes the throttle gap that checkKeyInterval uses.
     */
    public void setTimeCheckLast(int timeCheckLast) {
        this.timeCheckLast = timeCheckLast;
    }
}
