/*
 * Wraps a TvRecyclerView in a BaseView and drives item selection from remote-control keys instead
 * of through Android focus. handleKey first offers a key to the item view at the tracked index,
 * then maps direction keys to moveUp, moveDown, moveLeft and moveRight. Each of these computes a
 * new index from the layout manager's type, orientation and span count and passes it to
 * selectIndex. Apart from setAdapter's reset to -1, selectIndex is where the index changes: it
 * checks bounds, notifies the OnItemFocusListener and posts a scroll to the playback handler.
 * setLayoutManager must run before the list can show, because it is what adds the inner list as a
 * child.
 */
package com.talribex.tv.custom.view.recyclerview_smoothly;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.widget.TvRecyclerView;

import java.util.Vector;

public class RecyclerViewTV extends BaseView {
    private TvRecyclerView recyclerView;
    /**
     * Set together with the inner list's adapter in setAdapter; moveDown and moveRight read item
     * counts from this field.
     */
    private TvAdapter adapter;
    private RecyclerView.AdapterDataObserver adapterObserver;
    /**
     * Time of the last key that passed checkClickInterval, in milliseconds since the epoch.
     */
    private long lastClickTime = 0;
    /**
     * Minimum gap in milliseconds between accepted navigation keys; changed by setDelayClick.
     */
    private long clickDelayMillis = 100;
    private OnItemFocusListener itemFocusListener;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Selected item index; -1 means none, as after construction or setAdapter.
     */
    private int currentFocus = -1;
    /**
     * Lets moveDown and moveRight wrap to index 0 when the step would pass the last item.
     */
    private boolean loopEnabled = false;
    private boolean focusInSight = true;
    private boolean ignoreFocus = false;
    private int spanCount = 3;
    private boolean smoothScrolling = false;
    long lastEventTime = 0;

    public RecyclerViewTV(Context context) {
        super(context);
        initView();
    }

    public RecyclerViewTV(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The wrapper itself is not focusable; the cache keeps up to 100 off-screen item views without
     * rebinding, and the scroll listener only logs.
     */
    private void initView() {
        recyclerView = new TvRecyclerView(getContext());
        setFocusable(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(100);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                PlaybackUtils.logDebug("onScrollStateChanged: " + newState);
                TvAdapter currentAdapter = adapter;
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                PlaybackUtils.logDebug("onScrolled: " + " -- " + dx + " -- " + dy);
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Accepts a key only if strictly more than clickDelayMillis has passed since the last accepted
     * one, and only then moves the stamp. Example with 100: last 1000, now 1050 gives 50 and is
     * rejected; now 1101 gives 101, is accepted and stores 1101. Callers return true on rejection,
     * so a throttled key is consumed instead of reaching the parent.
     */
    private boolean checkClickInterval() {
        long millisSeconds = System.currentTimeMillis();
        PlaybackUtils.logDebug("checkClick millisSeconds " + millisSeconds + " --- " + (millisSeconds - lastClickTime));
        if (millisSeconds - lastClickTime > clickDelayMillis) {
            lastClickTime = millisSeconds;
            return true;
        }
        return false;
    }

    /**
     * Receives indexes from selectIndex, requestFocusInTree and unfocusAll; the unfocus index can
     * be -1 when nothing was selected.
     */
    public interface OnItemFocusListener {
        void onItemFocus(int index);

        void onItemUnFocus(int index);
    }

    /**
     * In a vertical grid, Down steps by the span count; otherwise by one. Past the end, the
     * selection wraps to 0 only when loop is enabled; otherwise the index is unchanged. Example:
     * with a step of 3 and 8 items, 4 goes to 7, and 6 goes to 0 or stays at 6.
     */
    private boolean moveDown() {
        // handleKey calls the move methods only after checking that the adapter is set and has
        // items, so adapter is not null here.
        if (!checkClickInterval()) return true;
        int newCurrent = currentFocus;
        // GridLayoutManager extends LinearLayoutManager, so the grid test has to come first or
        // grids would take the linear branch.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            if (((GridLayoutManager) recyclerView.getLayoutManager()).getOrientation() == RecyclerView.VERTICAL) {
                if ((currentFocus + ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount()) >= adapter.getItemCount()) {
                    newCurrent = loopEnabled ? 0 : currentFocus;
                } else {
                    newCurrent = currentFocus + ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
                }
            } else {
                // A horizontal grid steps one item along the column; stepping past the last item
                // gives an out-of-range index that selectIndex rejects, and the key then goes to
                // the parent.
                newCurrent = Math.max(currentFocus + 1, 0);
            }
        } else {
            // A linear layout that is not vertical returns false here, so the key falls through to
            // handleKey's parent call.
            if (recyclerView instanceof RecyclerView && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                if (recyclerView.getLayoutManager() != null
                        && ((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation() == RecyclerView.VERTICAL) {
                    newCurrent = Math.max(currentFocus + 1, 0);
                } else {
                    return false;
                }
            }
        }
        return selectIndex(newCurrent, true);
    }

    /**
     * Passes Enter to the selected item view only when that view holds focus; otherwise returns
     * false so handleKey falls back to the parent.
     */
    private boolean selectCurrent() {
        if (!checkClickInterval()) return true;
        if (recyclerView != null && recyclerView.getAdapter() != null && ((TvAdapter) recyclerView.getAdapter()).getItemView(currentFocus) != null && ((TvAdapter) recyclerView.getAdapter()).getItemView(currentFocus).isFocusedInTree()) {
            return ((TvAdapter) recyclerView.getAdapter()).getItemView(currentFocus).handleKey(KeyEvent.KEYCODE_ENTER);
        }
        return false;
    }


    /**
     * In a vertical grid Left steps back one and can cross into the previous row. In a horizontal
     * grid it steps back by the span count only if the result stays at or above 0. Example with
     * span 3: from 3, a vertical grid gives 2 and a horizontal one gives 0; from 2 the horizontal
     * one stays at 2 and selectIndex returns false.
     */
    private boolean moveLeft() {
        if (!checkClickInterval()) return true;
        int newCurrent = currentFocus;

        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            if (((GridLayoutManager) recyclerView.getLayoutManager()).getOrientation() == RecyclerView.VERTICAL) {
                newCurrent = Math.max(currentFocus - 1, 0);

            } else if (((currentFocus - ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount()) >= 0)) {
                newCurrent = currentFocus - ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
            }
        } else {
            if (recyclerView instanceof RecyclerView && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                if (recyclerView.getLayoutManager() != null && ((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation() == RecyclerView.VERTICAL) {
                    // A vertical list does not handle Left or Right, so the key goes on to the
                    // parent.
                    return false;
                } else {
                    newCurrent = Math.max(currentFocus - 1, 0);
                }
            }
        }
        return selectIndex(newCurrent, true);
    }


    /**
     * Mirrors moveDown with the axes swapped: a horizontal grid steps by the span count and wraps
     * when loop is enabled, and a vertical grid steps by one with no wrap.
     */
    private boolean moveRight() {
        if (!checkClickInterval()) return true;
        if (recyclerView.getAdapter() == null) return false;
        int newCurrent = currentFocus;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            if (((GridLayoutManager) recyclerView.getLayoutManager()).getOrientation() == RecyclerView.VERTICAL) {
                newCurrent = Math.max(currentFocus + 1, 0);

            } else {
                if ((currentFocus + ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount() >= adapter.getItemCount())) {
                    newCurrent = loopEnabled ? 0 : currentFocus;
                } else {
                    newCurrent = currentFocus + ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
                }
            }
        } else {
            if (recyclerView instanceof RecyclerView && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                if (recyclerView.getLayoutManager() != null && ((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation() == RecyclerView.VERTICAL) {
                    return false;
                } else {
                    newCurrent = Math.max(currentFocus + 1, 0);
                }
            }
        }
        return selectIndex(newCurrent, true);
    }

    /**
     * Never wraps. In a vertical grid Up steps back by the span count, and an item in the first
     * row keeps its index. Example with span 3: 4 goes to 1, while 2 stays at 2 and selectIndex
     * returns false, letting the key reach the parent.
     */
    private boolean moveUp() {
        if (!checkClickInterval()) return true;
        if (recyclerView.getAdapter() == null) return false;
        int newCurrent = currentFocus;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            if (((GridLayoutManager) recyclerView.getLayoutManager()).getOrientation() == RecyclerView.VERTICAL) {
                if ((currentFocus - ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount()) < 0) {
                    newCurrent = currentFocus;
                } else {
                    newCurrent = currentFocus - ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
                }
            } else {
                newCurrent = Math.max(currentFocus - 1, 0);
            }
        } else {
            if (recyclerView instanceof RecyclerView && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                if ((recyclerView.getLayoutManager() != null && ((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation() == RecyclerView.VERTICAL)) {
                    newCurrent = Math.max(currentFocus - 1, 0);
                } else {
                    return false;
                }
            }
        }
        return selectIndex(newCurrent, true);
    }


    /**
     * Tells the listener that the selected item lost focus before the parent clears focus; the
     * index itself is kept for when focus returns.
     */
    @Override
    public void unfocusAll() {
        if (itemFocusListener != null) {
            itemFocusListener.onItemUnFocus(currentFocus);
        }
        super.unfocusAll();
    }

    /**
     * Returns false with no side effects when there is no adapter, the index is out of range or
     * the index is already selected; this is how a blocked move passes the key on. On success the
     * old index is reported as unfocused and the new one as focused, the latter only while the
     * inherited focused flag is set; then the scroll is posted.
     */
    public boolean selectIndex(int index, boolean focusItem) {
        if (recyclerView.getAdapter() == null) return false;
        if (index < 0 || index >= recyclerView.getAdapter().getItemCount()) {
            return false;
        }
        if (index == currentFocus) {
            return false;
        }
        PlaybackUtils.logDebug("choosesss index: " + index);
        if (itemFocusListener != null) {
            itemFocusListener.onItemUnFocus(currentFocus);
            if (focused)
                itemFocusListener.onItemFocus(index);
        }
        currentFocus = index;
        PlaybackUtils.logDebug("choosesss currentFocus: " + currentFocus);
        scrollToIndex(currentFocus, focusItem);
        return true;
    }

    /**
     * The scroll is posted to the playback handler, so it runs after the current key handling
     * returns; the posted task uses this parameter, which shadows the field. focusItem chooses an
     * animated scroll for key moves and an instant jump otherwise.
     */
    public void scrollToIndex(int currentFocus, boolean focusItem) {
        PlaybackUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (focusItem) {
                    recyclerView.smoothScrollToPosition(currentFocus);
                } else {
                    recyclerView.scrollToPosition(currentFocus);
                }

            }
        });
    }

    public int getCurrentFocus() {
        return currentFocus;
    }

    /**
     * selectIndex ignores the index already selected, so the listener is notified here directly.
     * Example on first focus with currentFocus -1 and the focused flag set: the listener gets
     * onItemFocus(-1), then selectIndex(0) sends onItemUnFocus(-1) and onItemFocus(0) and jumps
     * without animation.
     */
    @Override
    public boolean requestFocusInTree() {
        PlaybackUtils.logDebug("checklogFocus Lib " + currentFocus);
        boolean requested = super.requestFocusInTree();

        if (itemFocusListener != null && focused) {
            itemFocusListener.onItemFocus(currentFocus);
        }
        selectIndex(currentFocus == -1 ? 0 : currentFocus, false);
        return requested;
    }

    /**
     * Refuses Android's standard focus requests; focus is handled through requestFocusInTree
     * instead.
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return false;
    }

    /**
     * Resets the selection and moves the data observer from the old adapter to the new one, so the
     * old adapter stops notifying this view.
     */
    public void setAdapter(TvAdapter adapter) {
        currentFocus = -1;
        if (this.adapter != null && adapterObserver != null) {
            this.adapter.unregisterAdapterDataObserver(adapterObserver);
            adapterObserver = null;
        }
        this.adapter = adapter;
        recyclerView.setAdapter(this.adapter);
        if (adapter != null) {
            // Clamps the selection when a full data-set change shrinks the list. Example: with 9
            // selected and the list down to 5 items, index 4 is selected without animation; an
            // empty list leaves the index as it is.
            adapterObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    if (currentFocus >= adapter.getItemCount() && adapter.getItemCount() > 0) {
                        PlaybackUtils.logDebug("checklogFocus AdapterDataObserver");
                        selectIndex(adapter.getItemCount() - 1, false);
                    }
                }
            };
            adapter.registerAdapterDataObserver(adapterObserver);
        }
        // The index was just reset to -1, so with a non-empty adapter the first item is selected
        // at once with an instant scroll; an empty or null adapter leaves it at -1.
        if (focused) {
            selectIndex(0, false);
        }
    }

    public void setClipToPaddingRecycler(boolean clipToPadding) {
        recyclerView.setClipToPadding(clipToPadding);
    }

    public RecyclerView getRecyclerView() {
        if (recyclerView != null) {
            return recyclerView;
        }

        return null;
    }

    /**
     * A value of 0 still rejects a second key within the same millisecond, because the gap must be
     * strictly greater.
     */
    public void setDelayClick(int millsConfig) {
        clickDelayMillis = millsConfig;
    }

    public void setFocusInSight(boolean focusInSight) {
        this.focusInSight = focusInSight;
    }

    public void setItemViewCacheSize(int cacheSize) {
        if (recyclerView != null) {
            recyclerView.setItemViewCacheSize(cacheSize);
        }
    }

    /**
     * The inner list is added as a child here, so it shows nothing until this runs; this also sets
     * the inherited focusable flag. RecyclerView children are removed first, because adding a view
     * that already has a parent throws IllegalStateException.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        focusable = true;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                removeView(getChildAt(i));
            }
        }
        addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setLoop(boolean enabled) {
        loopEnabled = enabled;
    }

    public void setOnItemClick(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemFocus(OnItemFocusListener listener) {
        itemFocusListener = listener;
    }

    public void setViewPool(RecyclerView.RecycledViewPool pool) {
        if (recyclerView != null) {
            recyclerView.setRecycledViewPool(pool);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Keys go to the parent unchanged while this view is not focused in tree or the list is empty.
     * Otherwise the selected item view gets the key first, then each direction or select key is
     * tried in turn; a move that returns false lets the key fall through to the parent.
     */
    @Override
    public boolean handleKey(int keyCode) {
        if (!isFocusedInTree()) {
            return super.handleKey(keyCode);
        }
        PlaybackUtils.logDebug("onKeyDownRecyclerView: " + keyCode);
        if (recyclerView == null || recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0) {
            return super.handleKey(keyCode);
        }
        if ((((TvAdapter) recyclerView.getAdapter()).getItemView(currentFocus) != null && ((TvAdapter) recyclerView.getAdapter()).getItemView(currentFocus).isFocusedInTree())) {
            PlaybackUtils.logDebug("CheckKeyCodeChild:1 " + keyCode);
            if (((TvAdapter) recyclerView.getAdapter()).getItemView(currentFocus).handleKey(keyCode)) {
                PlaybackUtils.logDebug("CheckKeyCodeChild:2 " + keyCode);
                return true;
            }
        }
        if (FocusLayout.isUpKey(keyCode)) {
            if (moveUp()) {
                return true;
            }
        }
        if (FocusLayout.isLeftKey(keyCode)) {
            if (moveLeft()) {
                return true;
            }
        }
        if (FocusLayout.isRightKey(keyCode)) {
            if (moveRight()) {
                return true;
            }
        }
        if (FocusLayout.isDownKey(keyCode)) {
            if (moveDown()) {
                return true;
            }
        }
        if (FocusLayout.isSelectKey(keyCode)) {
            if (selectCurrent()) {
                return true;
            }
        }
        return super.handleKey(keyCode);
    }

    /**
     * Tags each item view with -1 at construction; the click and focus handlers are empty defaults
     * for subclasses to override.
     */
    public static abstract class TvViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {
        public TvViewHolder(View itemView) {
            super(itemView);
            itemView.setTag(-1);
        }

        @Override
        public void onClick(View v) {
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
        }
    }

    /**
     * Subclasses must return the BaseView at a position; handleKey and selectCurrent forward keys
     * to it while it is focused in tree.
     */
    public static abstract class TvAdapter extends RecyclerView.Adapter implements OnItemFocusListener {
        public abstract BaseView getItemView(int current);

        private Vector items = new Vector();

    }
}
