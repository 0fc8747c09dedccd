/*
 * A vertically scrolling list of items supplied by a TVGridView.TVGridAdapter. The items live in a
 * full-size `content` child and are created only as they come near the visible area. Each item's y
 * is its precomputed offset in `positions`, plus `startOffset`, minus the current `scrollOffset`.
 * Focus moves by Up/Down, tap or setFocusIndex, and scrollToPosition picks a `targetScroll` that
 * keeps the focused item in view. computeScroll eases `scrollOffset` toward that target, and drags
 * set the target directly. bindAdapter must run first, since it sizes `children` and `positions`
 * and lays items out.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.playback.PlaybackUtils;

public class TVVerticalList extends BaseView {
    private BaseView content;
    private TVGridView.TVGridAdapter adapter = null;
    private AdapterView.OnItemClickListener itemClickListener = null;
    /**
     * Indexed by adapter position. An entry stays null until loadItem creates it, and it is never
     * removed afterwards.
     */
    private View[] children = null;
    /**
     * Each item's vertical offset within the content before scrolling, filled by updateLayout.
     */
    private float[] positions = null;
    private int focusIndex = 0;
    private int columnCount = 1;
    private int rowCount = 1;
    /**
     * Offset from the top of the view to the first item. It centers short content and otherwise
     * equals padding.
     */
    private float startOffset = 0;
    /**
     * scrollOffset is the offset currently applied. targetScroll is where computeScroll is easing
     * it toward.
     */
    private float scrollOffset = 0;
    private float targetScroll = 0;
    private int padding = 0;
    private boolean centered = true;
    private boolean smoothScroll = true;
    private boolean snapToItem = true;
    private boolean animateItems = true;
    private boolean keepFocus = true;
    private boolean infinityEnabled = false;
    private int currentSelectNumber = -1;

    private int viewWidth;

    private int viewHeight;

    public TVVerticalList(Context context) {
        super(context);
        initGesture(null);
    }

    public TVVerticalList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGesture(attrs);
    }

    private void initGesture(AttributeSet attrs) {
        if(attrs != null) {
            // Reads android:rowCount, but bindAdapter recomputes rowCount from the item count, so
            // this matters only before an adapter is bound.
            this.rowCount = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "rowCount", 1);
        }
        setClickEnable(true);
        this.focusable = true;
        // Items are added to this child, and they scroll by having their own y changed.
        // updateLayout keeps this child at y 0.
        this.content = new BaseView(getContext());
        addView(this.content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Returns null for a position that has not been loaded yet or lies beyond the adapter.
     */
    public View getItemView(int position) {
        if (this.children == null || this.children.length <= position) {
            return null;
        }
        return this.children[position];
    }

    /**
     * Hit-tests the tap against loaded items in content coordinates. The first hit is focused and
     * reported to the click listener.
     */
    @Override
    protected void onTapAt(int x, int y) {
        // convert to content coordinates
        x = (int) (-this.content.getX() + x);
        y = (int) (-this.content.getY() + y);
        for (int i = 0; this.children != null && i < this.children.length; i++) {
            // The bounds checks are strict, so a tap exactly on an item's edge misses it.
            if (!(this.children[i] == null || ((float) x) <= this.children[i].getX() || ((float) x) >= this.children[i].getX() + ((float) this.adapter.getItemWidth(i)) || ((float) y) <= this.children[i].getY() || ((float) y) >= this.children[i].getY() + ((float) this.adapter.getItemHeight(i)))) {
                setFocusIndex(i, true);
                if (this.itemClickListener != null) {
                    this.itemClickListener.onItemClick(null, this, this.focusIndex, 0);
                    return;
                }
                return;
            }
        }
        super.onTapAt(x, y);
    }

    /**
     * Steps to the next index only while it stays in the same vertical run of rowCount items. The
     * Down key uses it. The rowCount check avoids a modulo by zero for an empty adapter.
     */
    private boolean moveRight() {
        if (this.adapter == null || this.rowCount == 0) {
            return false;
        }
        if (this.focusIndex % this.rowCount < this.rowCount - 1) {
            return setFocusIndex(this.focusIndex + 1, true);
        }
        return false;
    }

    private boolean moveLeft() {
        if (this.adapter == null || this.rowCount == 0) {
            return false;
        }
        if (this.focusIndex % this.rowCount > 0) {
            return setFocusIndex(this.focusIndex - 1, true);
        }
        return false;
    }

    /**
     * Up and Down move through the list. When a move cannot be made, the key goes to BaseView so
     * focus can leave. Select reports the focused item and is consumed even with no listener.
     */
    @Override
    public boolean handleKey(int key) {
        PlaybackUtils.logDebug("GridView " + key);
        if (isFocusedInTree()) {
            if (FocusLayout.isUpKey(key) && moveLeft()) {
                return true;
            }
            if (FocusLayout.isDownKey(key) && moveRight()) {
                return true;
            }
            if (FocusLayout.isSelectKey(key)) {
                if (this.itemClickListener != null) {
                    this.itemClickListener.onItemClick(null, this, this.focusIndex, 0);
                }
                return true;
            }
        }
        return super.handleKey(key);
    }

    public int getCurrentFocus() {
        return this.focusIndex;
    }

    public void setScrollListener(TVHorizonGridView.ScrollListener scrollListener) {

    }

    /**
     * Each pass closes 20% of the remaining gap. For example, from 0 toward 100 the offset becomes
     * 20, then 36, then 48.8, and it snaps once within 1. invalidate() schedules the next draw and
     * so the next pass.
     */
    @Override
    public void computeScroll() {
        if (this.scrollOffset != this.targetScroll) {
            // ease towards the target, snapping once close enough
            this.scrollOffset = (this.targetScroll * 0.2f) + (this.scrollOffset * 0.8f);
            if (Math.abs(this.scrollOffset - this.targetScroll) < 1.0f) {
                this.scrollOffset = this.targetScroll;
            }
            repositionItems();
            invalidate();
        }
    }


    /**
     * Returns false for an unbound or empty adapter or an out-of-range index. Otherwise it
     * unfocuses the old item and focuses the new one when they are BaseViews, then scrolls. If the
     * new item is not loaded yet, loadItem gives it focus when it is created.
     */
    public boolean setFocusIndex(int index, boolean animation) {
        if (this.adapter == null || this.adapter.getCount() == 0 || index < 0 || index >= this.adapter.getCount()) {
            return false;
        }
        if (this.children[this.focusIndex] instanceof BaseView) {
            ((BaseView) this.children[this.focusIndex]).unfocusAll();
        }
        this.focusIndex = index;
        if (this.focusIndex < 0) {
            this.focusIndex = 0;
        }
        if (this.focusIndex >= this.adapter.getCount()) {
            this.focusIndex = this.adapter.getCount() - 1;
        }
        if (this.children[this.focusIndex] instanceof BaseView) {
            ((BaseView) this.children[this.focusIndex]).requestFocusInTree();
        }
        scrollToPosition(this.focusIndex, animation);
        return true;
    }

    /**
     * With animation, only the target is set and computeScroll eases toward it. Without animation,
     * the offset jumps and items are repositioned at once.
     */
    public void scrollToPosition(int position, boolean animation) {
        if (this.adapter != null) {
            if (this.adapter.getCount() != 0) {
                // scrollSize is the usable viewport height inside the padding.
                int scrollSize = this.viewHeight - (this.padding * 2);
                int[] contentSize = getContentSize();
                if (contentSize[1] <= scrollSize) {
                    this.targetScroll = 0.0f;
                } else {
                    int tx1 = (int) this.positions[position];
                    // Items in the top half-viewport keep the list at 0, and items near the end
                    // pin it to the maximum scroll. Otherwise the item is centered. For example,
                    // with viewport 500, padding 0, rows 100 and 10 items, item 5 at 500 gives 500
                    // - (500 - 100) / 2 = 300. Item 8 at 800 is past 1000 - 250 - 50 = 700, so it
                    // gives 500.
                    if (tx1 < scrollSize / 2) {
                        this.targetScroll = 0.0f;
                    } else if (tx1 > (contentSize[1] - this.padding) -
                            (scrollSize / 2) - (this.adapter.getRowHeight() / 2)) {
                        this.targetScroll = (float) (contentSize[1] - scrollSize);
                        PlaybackUtils.logDebug("newPos: ty1: " + this.targetScroll);
                    } else {
                        this.targetScroll = (float) (tx1 - ((scrollSize - this.adapter.getItemHeight(position)) / 2));
                        PlaybackUtils.logDebug("newPos: ty2: " + this.targetScroll);
                    }
                }
                if (animation) {
                    invalidate();
                    return;
                }
                this.scrollOffset = this.targetScroll;
                PlaybackUtils.logDebug("newPos: anim: " + scrollOffset);
                repositionItems();
            }
        }
    }

    /**
     * Recomputes item offsets and startOffset, then refocuses without animation. It does nothing
     * for a missing or empty adapter.
     */
    private void updateLayout() {
        if (this.adapter != null && this.adapter.getCount() != 0) {
            for (int i = 0; i < this.adapter.getCount(); i++) {
                int row = i % this.rowCount;
                // The vertical slot is i % rowCount, and items shorter than the row are centered
                // in it. An item of 80 in a row of 100 sits 10 lower.
                this.positions[i] = (float) ((row * this.adapter.getRowHeight())
                        + ((this.adapter.getRowHeight() - this.adapter.getItemHeight(i)) / 2));
            }
            int[] contentSize = getContentSize();
            int sw = contentSize[0];
            int sh = contentSize[1];

            // Until onMeasure has run, the size comes from the layout params. Those must be
            // RelativeLayout.LayoutParams, or the cast throws.
            if (viewWidth == 0) {
                viewHeight = (((RelativeLayout.LayoutParams) getLayoutParams()).height);
                viewWidth = (((RelativeLayout.LayoutParams) getLayoutParams()).width);
            }
            int l = viewWidth / 2;
            int l2 = sw / 2;
            // For example, a 500-high view with 300 of content starts at 100. Content taller than
            // the view gives a negative value and falls back to padding.
            int startY = (viewHeight / 2) - (sh / 2);
            if (!this.centered || startY < 0) {
                startY = this.padding;
            }
            this.startOffset = (float) startY;
            PlaybackUtils.logDebug("_startY " + startOffset);
            this.content.setY(0.0f);
            setFocusIndex(this.focusIndex, false);
            invalidate();
        }
    }

    /**
     * Moves every loaded item to its scrolled position. Items inside the visible band, widened by
     * one item height on each side, are created on demand. Views that scroll out are kept, not
     * removed.
     */
    private void repositionItems() {
        if (this.adapter != null) {
            for (int i = 0; i < this.adapter.getCount(); i++) {
                float newPos = (this.positions[i] + this.startOffset) - this.scrollOffset;
                PlaybackUtils.logDebug("newPos: " + newPos + " cy: " + this.scrollOffset + ", startY: " + startOffset + ", position: " + i);
                if (this.children[i] != null) {
                    this.children[i].setY(newPos);
                }
                // only create views that are within (or one item beyond) the visible area
                if (newPos >= (float) (-this.adapter.getItemHeight(i)) && newPos <= ((float) this.viewHeight) +
                        ((float) this.adapter.getItemHeight(i))) {
                    loadItem(i);
                    this.children[i].setY(newPos);
                }
            }
        }
    }

    /**
     * Creates the item only once. Its x is column position / rowCount, centered in the column. For
     * example, with 10 items and 2 columns (rowCount 5), item 7 goes to column 1 and slot 2.
     * repositionItems then overwrites the y.
     */
    private void loadItem(int position) {
        if (this.children[position] == null) {
            this.children[position] = this.adapter.createView(position);
            this.content.addView(this.children[position], this.adapter.getItemWidth(position),
                    this.adapter.getItemHeight(position));
            int row = position / this.rowCount;
            this.children[position].setX((float) ((row * this.adapter.getColumnWidth()) +
                    ((this.adapter.getColumnWidth() - this.adapter.getItemWidth(position)) / 2)));
            int col = position % this.rowCount;
            this.children[position].setY((float) ((col * this.adapter.getRowHeight()) +
                    ((this.adapter.getRowHeight() - this.adapter.getItemHeight(position)) / 2)));
            // Gives focus to the focused item when it is first created, if the list itself holds
            // focus.
            if (position == this.focusIndex && isFocusedInTree() &&
                    (this.children[position] instanceof BaseView)) {
                ((BaseView) this.children[position]).requestFocusInTree();
            }
        }
    }

    /**
     * Both terms call the adapter, so callers must check that it is non-null first.
     */
    private int[] getContentSize() {
        return new int[]{this.columnCount * this.adapter.getColumnWidth(),
                this.rowCount * this.adapter.getRowHeight()};
    }

    /**
     * Replaces all items: old views are removed, arrays are resized, and focus moves to the first
     * selectable item, or stays at 0 if none is selectable. A null adapter only clears the views.
     */
    public void bindAdapter(TVGridView.TVGridAdapter a, int columnCount) {
        this.adapter = a;
        this.focusIndex = 0;
        this.content.removeAllViews();
        if (a != null) {
            this.children = new View[a.getCount()];
            this.positions = new float[a.getCount()];
            if (columnCount == -1) {
                columnCount = this.columnCount;
            }
            this.columnCount = columnCount;
            // For example, 10 items in 2 columns gives 5. An empty adapter gives 0, which moveLeft
            // and moveRight guard against.
            this.rowCount = (int) Math.ceil((float) this.adapter.getCount() / this.columnCount);
            PlaybackUtils.logDebug("ROW -- count" + rowCount + " -- " + this.adapter.getCount());
            int i = 0;
            while (i < this.adapter.getCount()) {
                if (!this.adapter.isItemSelectable(i)) {
                    i++;
                } else {
                    this.focusIndex = i;
                    break;
                }
            }
            // updateLayout fills `positions` before repositionItems reads them and loads the
            // visible items.
            updateLayout();
            repositionItems();
            refresh();
            setFocusIndex(this.focusIndex, false);
        }
    }

    /**
     * Passing -1 keeps the previously set column count, which starts at 1.
     */
    public void setAdapter(TVGridView.TVGridAdapter a) {
        bindAdapter(a, -1);
    }

    public void setItemClick(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Takes effect on the next updateLayout or setPadding, which are the only places that
     * recompute startOffset.
     */
    public void setCenter(boolean centered) {
        this.centered = centered;
        invalidate();
    }

    @Override
    public boolean isFocusedInTree() {
        return super.isFocusedInTree();
    }

    /**
     * Reapplies focus to the remembered item and jumps its scroll position without animation.
     */
    @Override
    public boolean requestFocusInTree() {
        PlaybackUtils.logDebug("checkFocusGridView: 1");
        setFocusIndex(this.focusIndex, false);
        PlaybackUtils.logDebug("checkFocusGridView: 2");
        return super.requestFocusInTree();
    }

    /**
     * Recomputes startOffset inside the padding. For example, a 500-high view with padding 20 and
     * 300 of content starts at (460 / 2) - 150 = 80. It needs RelativeLayout.LayoutParams, like
     * updateLayout.
     */
    public void setPadding(int padding) {
        this.padding = padding;
        if (this.adapter != null) {
            int[] contentSize = getContentSize();
            int sw = contentSize[0];
            int sh = contentSize[1];

            viewHeight = (((RelativeLayout.LayoutParams) getLayoutParams()).height);
            viewWidth = (((RelativeLayout.LayoutParams) getLayoutParams()).width);
            int l = (viewWidth - (this.padding * 2)) / 2;
            int l2 = sw / 2;
            int startY = ((viewHeight - (this.padding * 2)) / 2) - (sh / 2);
            if (!this.centered || startY < 0) {
                startY = this.padding;
            }
            this.startOffset = (float) startY;
            PlaybackUtils.logDebug("setPadding " + startOffset);
            invalidate();
        }
    }

    /**
     * Records the offset at the start of a drag, so onScroll measures the whole drag from it.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        boolean handled = super.onDown(e);
        this.dragStartOffset = this.scrollOffset;
        return handled;
    }

    /**
     * Records the measured size, which scrollToPosition, updateLayout and onScroll use as the
     * viewport.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        // Dragging the finger up by 50 scrolls 50 further than at the drag start.
        this.targetScroll = this.dragStartOffset + (e1.getY() - e2.getY());
        if (this.targetScroll < 0.0f) {
            this.targetScroll = 0.0f;
        }

        // Clamps to the largest scroll that still fills the viewport. For example, 1000 of content
        // in a 500 view with no padding caps it at 500. Content shorter than the viewport caps it
        // at 0.
        if(this.adapter != null &&
                this.targetScroll > getContentSize()[1] - (viewHeight - (this.padding * 2))) {
            this.targetScroll = Math.max(0.0f, getContentSize()[1] - (viewHeight - (this.padding * 2)));
        }
        refresh();
        return super.onScroll(e1, e2, dx, dy);
    }

    public int getCurrentSelectNumber() {
        return this.currentSelectNumber;
    }

    /**
     * Tells the listener the new and previous numbers, with the item views, before storing the new
     * one. setSelectListener must have been called first, since the listener is used without a
     * null check.
     */
    public void setCurrentSelectNumber(int selectNumber) {
        this.selectListener.onSelect(selectNumber, this.currentSelectNumber, this.children);
        this.currentSelectNumber = selectNumber;
    }

    public void setInfinityEnable(boolean enable) {
        this.infinityEnabled = enable;
    }

    public void setSelectListener(TVHorizonGridView.SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Set in onDown and read by onScroll.
     */
    private float dragStartOffset;
    private float startX;
    private TVHorizonGridView.SelectListener selectListener;
    public TVGridView.TVGridAdapter getAdapter() {
        return adapter;
    }
}
