/*
 * A focus-driven grid, or a single-column list, that lays out adapter items inside an inner
 * container view. It creates item views only for items near the visible window and recycles those
 * the adapter lists as reusable. bindAdapter sizes the per-index arrays, updateLayout computes
 * item offsets, and layoutVisibleItems creates and positions the visible items. chooseItem moves
 * focus between item views and sets targetScroll, and computeScroll eases scrollY toward it frame
 * by frame. Arrow keys step by one item or by one row, passing over unselectable items, and the
 * select key or a tap reports focusIndex to the item click listener.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;

import java.util.Vector;

public class TVGridView extends BaseView {
    private TVGridAdapter adapter = null;
    private AdapterView.OnItemClickListener itemClickListener = null;

    /**
     * Caching views
     **/
    private Vector recycledViews = new Vector();
    /**
     * One slot per adapter index; null until the item is created, or after it has been recycled.
     */
    private View[] childViews = null;
    /**
     * Top y of each item within the content, before centering and scroll are added.
     */
    private float[] rowOffsets = null;
    private int focusIndex = 0;
    private int columns = 1;
    private int rows = 1;

    /**
     * Top margin added to every item's y: the centering margin, or paddingTop.
     */
    private float currentScroll = 0;
    /**
     * Current, possibly mid-animation scroll; computeScroll moves it toward targetScroll.
     */
    private float scrollY = 0;
    private float targetScroll = 0;
    private BaseView container;

    private int paddingTop = 0;
    private boolean center = true;

    public TVGridView(Context context) {
        super(context);

        initView();
    }

    public TVGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        this.setClickEnable(true);
        this.focusable = true;

        container = new BaseView(getContext());
        // The container has a fixed scaled size, and items are positioned in its coordinates.
        addView(container, DeviceInfo2.scale(2000), DeviceInfo2.scale(1200));
    }


    /**
     * Set by onMeasure, or by updateLayout from RelativeLayout params while still 0; the cast
     * requires a RelativeLayout parent.
     */
    private int viewHeight, viewWidth;

    /**
     * Update layout contains calculating height total, and align view to center
     * Should re-call after bind adapter
     */
    private void updateLayout() {
        if (this.adapter == null || this.adapter.getCount() == 0) {
            return;
        }

        int nextRowOffset = 0;

        /**
         * Calculate grid items location by its index
         * grid view support multiples columns & rows
         */
        for (int i = 0; i < this.adapter.getCount(); i++) {

            // With several columns every row takes the same height, so with 3 columns index 7 is
            // in row 2 at 2 times getRowHeight. With one column the offsets accumulate item
            // heights: heights 40 and 60 give offsets 0, 40 and 100.
            int row = i / this.columns;
            int column = i % this.columns;

            if (this.columns > 1) {
                this.rowOffsets[i] = row * this.adapter.getRowHeight();
            } else {

                this.rowOffsets[i] = nextRowOffset;
                nextRowOffset += this.adapter.getItemHeight(i);
            }
        }


        int[] contentSize = this.computeContentSize();
        int totalWidth = contentSize[0];
        int totalHeight = contentSize[1];
        // Before the first measure viewHeight is 0, so the layout params stand in.
        if (this.viewHeight == 0) {
            this.viewHeight = ((RelativeLayout.LayoutParams) getLayoutParams()).height;
            this.viewWidth = ((RelativeLayout.LayoutParams) getLayoutParams()).width;
        }
        // Centers the content horizontally: a view 1000 wide with content 600 wide gives x 200.
        this.container.setX(this.viewWidth / 2 - totalWidth / 2);

        int topContentMargin = this.viewHeight / 2 - totalHeight / 2;

        // Centers vertically when the content fits, for example a view 600 high with content 400
        // high gives 100; otherwise, or when center is off, paddingTop is used.
        this.currentScroll = (this.center && topContentMargin >= 0 ? topContentMargin : this.paddingTop);
        // Choosing the focus without animation snaps the scroll to it.
        this.chooseItem(this.focusIndex, false);

        // Render ui
        this.invalidate();
    }

    /**
     * A grid uses rows times getRowHeight, so 7 items in 3 columns give 3 rows; a list sums each
     * item's own height.
     */
    private int[] computeContentSize() {
        int[] result = new int[2];
        if (this.columns > 1) { // grid view
            result[0] = this.columns * this.adapter.getColumnWidth();
            result[1] = this.rows * this.adapter.getRowHeight();
            return result;
        }
        // listview view
        int totalHeight = 0;
        for (int i = 0; i < this.adapter.getCount(); i++) {
            int row = i / this.columns;
            int column = i % this.columns;
            if (row != -1) {
                totalHeight += this.adapter.getItemHeight(i);
            }
        }
        int totalWidth = this.columns * this.adapter.getColumnWidth();
        result[0] = totalWidth;
        result[1] = totalHeight;
        return result;
    }

    /**
     * Steps by one full row, passing over unselectable items. Running past the end hands
     * chooseItem an out-of-range index, which returns false, so handleKey falls through to super.
     */
    private boolean focusDown() {
        if (this.adapter == null) {
            return false;
        }

        int nextIndex = this.focusIndex;

        /**
         * Increase next index by column quantities as focus down
         * and avoid list view goes beyond limit boundary
         */
        boolean isChoose = false;
        while (!isChoose) {
            nextIndex += this.columns;

            if (nextIndex >= 0 && nextIndex < this.adapter.getCount()) {
                if (this.adapter.isItemSelectable(nextIndex)) {
                    /* Break as a searching for a next selectable item */
                    break;
                } else {
                    /* Continue to search before break */
                    continue;
                }
            }
            isChoose = true;
        }

        return this.chooseItem(nextIndex, true);
    }

    /*
     * Create child view by specific adapter position
     */
    private void createItemView(int index) {
        if (this.childViews[index] == null && this.adapter != null) {
            View reuseView = null;
            if (this.recycledViews.size() > 0) {
                // The oldest recycled view is offered, but only to an index the adapter marks
                // reusable.
                reuseView = (View) this.recycledViews.firstElement();
            }

            View childView = this.adapter.getView(index, this.adapter.getReusableItems().contains(index) ? reuseView : null);

            // The offered view is used up either way, and removed from the container if the
            // adapter returned a different view.
            if (this.recycledViews.size() > 0 && this.adapter.getReusableItems().contains(index)) {
                this.recycledViews.remove(0);
                if (reuseView != childView) {
                    this.container.removeView(reuseView);
                }
            }

            this.childViews[index] = childView;

            // A reused view already in the container is not added again.
            if (childView.getParent() != this.container) {
                this.container.addView(childView, this.adapter.getItemWidth(index), this.adapter.getItemHeight(index));
            }

            int row = index / this.columns;
            int column = index % this.columns;

            // The Y set here is in content space; layoutVisibleItems then replaces it with the
            // scrolled position.
            this.childViews[index].setX(column * this.adapter.getColumnWidth());
            this.childViews[index].setY(this.rowOffsets[index]);

            // Focus to real view in item view
            if (index == focusIndex && this.isFocusedInTree()) {
                if (this.childViews[index] instanceof BaseView) {
                    ((BaseView) this.childViews[index]).requestFocusInTree();
                }
            }
        }
    }

    private boolean focusLeft() {
        if (this.adapter == null) {
            return false;
        }
        int nextIndex = this.focusIndex;

        // At the left column edge focus leaves the grid when a left neighbour is set; otherwise it
        // moves to the previous row's last item, so with 3 columns index 3 goes to 2.
        if ((nextIndex % this.columns) == 0) {
            if (getLeftFocus() != null) {
                return false;
            }
        }

        boolean isChoose = false;
        while (!isChoose) {
            nextIndex -= 1;
            if (nextIndex >= 0 && nextIndex < this.adapter.getCount()) {
                if (this.adapter.isItemSelectable(nextIndex)) {
                    break;
                } else {
                    continue;
                }
            }
            isChoose = true;
        }

        return this.chooseItem(nextIndex, true);
    }

    private void layoutVisibleItems() {
        if (this.adapter == null) {
            return;
        }

        for (int i = 0; i < this.adapter.getCount(); i++) {
            // On-screen y is the item offset plus the top margin minus scroll.
            float oldChildY = rowOffsets[i] + this.currentScroll - this.scrollY;
            if (this.childViews[i] != null) {
                this.childViews[i].setY(oldChildY);
            }
            // Items within one item height of the window are kept: with viewHeight 600 and height
            // 100, y from -100 to 700 inclusive.
            if (oldChildY >= -this.adapter.getItemHeight(i) && oldChildY <= this.viewHeight + this.adapter.getItemHeight(i)) {
                this.createItemView(i);

                this.childViews[i].setY(this.rowOffsets[i] + this.currentScroll - this.scrollY);
            } else if (this.adapter.getReusableItems().contains(i)) { // view out of screen
                if (this.childViews[i] != null) {
                    this.recycledViews.add(this.childViews[i]);
                    // The tag records the index the recycled view last showed.
                    this.childViews[i].setTag(i);
                }

                this.childViews[i] = null;
            }
        }
    }

    private boolean focusRight() {
        if (this.adapter == null) {
            return false;
        }
        int nextIndex = this.focusIndex;

        // Mirrors focusLeft at the last column: focus leaves the grid only when a right neighbour
        // is set, and otherwise moves on to the next row's first item.
        if ((nextIndex % this.columns) == (this.columns - 1)) {
            if (getRightFocus() != null) {
                return false;
            }
        }

        boolean isChoose = false;
        while (!isChoose) {
            nextIndex += 1;
            if (nextIndex >= 0 && nextIndex < this.adapter.getCount()) {
                if (this.adapter.isItemSelectable(nextIndex)) {
                    break;
                } else {
                    continue;
                }
            }
            isChoose = true;
        }

        return this.chooseItem(nextIndex, true);
    }

    /**
     * Steps back one full row; going above the first row returns false.
     */
    private boolean focusUp() {
        if (this.adapter == null) {
            return false;
        }
        int nextIndex = this.focusIndex;
        boolean isChoose = false;

        while (!isChoose) {
            nextIndex -= this.columns;
            if (nextIndex >= 0 && nextIndex < this.adapter.getCount()) {
                if (this.adapter.isItemSelectable(nextIndex)) {
                    break;
                } else {
                    continue;
                }
            }
            isChoose = true;
        }

        return this.chooseItem(nextIndex, true);
    }

    /**
     * @param index:   an selected index in adapter
     * @param animate: scroll to y offset with animation
     * @return: is an selected index and handled scroll animation sucessfuly
     */
    public boolean chooseItem(int index, boolean animate) {
        PlaybackUtils.logDebug("TVGridView=>choose=>" + index);
        // Returning false for an out-of-range index is how the focus methods report that they hit
        // an edge.
        if (this.adapter == null || this.adapter.getCount() == 0 || index < 0 || index >= this.adapter.getCount()) {
            return false;
        }


        /**
         * Skipped index: keep moving in the direction of travel until a usable index is found
         */
        if (this.adapter.getSkippedItems().contains(index)) {
            // A skipped index is passed over in the direction of travel: with focus at 2 and index
            // 3 skipped, 4 is tried. When index equals focusIndex there is no direction, so the
            // skipped item is chosen.
            if (this.focusIndex > index) {
                return this.chooseItem(index - 1, animate);
            } else if (this.focusIndex < index) {
                return this.chooseItem(index + 1, animate);
            }
        }


        // An item whose view is not created yet is null and fails instanceof, so no unfocus call
        // is made.
        View currentFocusView = this.childViews[this.focusIndex];
        if (currentFocusView instanceof BaseView) {
            ((BaseView) currentFocusView).unfocusAll();
        }

        this.focusIndex = index;
        if (index < 0) {
            this.focusIndex = 0;
        }

        if (this.focusIndex >= this.adapter.getCount()) {
            this.focusIndex = this.adapter.getCount() - 1;
        }

        // If the new item has no view yet, createItemView focuses it once it is built.
        View newFocusView = this.childViews[this.focusIndex];
        if (newFocusView instanceof BaseView) {
            ((BaseView) newFocusView).requestFocusInTree();
        }

        this.scrollToItem(this.focusIndex, animate); // scroll view to item index

        return true;
    }

    /**
     * Aims to put the item's top at mid-view, clamped at both ends. With viewHeight 600, content
     * 2000 and paddingTop 0, offset 1000 gives 700 and offset 200 gives 0. Offset 1800 gives 1700,
     * which the later clamp cuts to 1400.
     */
    public void scrollToItem(int index, boolean animate) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }

        int rowIndex = index / this.columns;

        int[] contentSize = computeContentSize();
        if (contentSize[1] < this.viewHeight) {
            targetScroll = 0;
        } else {
            int nextScrollY = (int) this.rowOffsets[index];
            if (nextScrollY < this.viewHeight / 2) {
                this.targetScroll = 0;
            } else if (nextScrollY > (contentSize[1] - this.viewHeight / 2)) {
                this.targetScroll = contentSize[1] - this.viewHeight / 2;
            } else {
                targetScroll = nextScrollY - this.viewHeight / 2;
            }

            if (contentSize[1] > this.viewHeight && targetScroll > contentSize[1] - this.viewHeight + paddingTop * 2) {
                targetScroll = contentSize[1] - this.viewHeight + paddingTop * 2;
            }
        }

        // Without animation the scroll jumps and items are laid out at once; with animation
        // invalidate lets computeScroll ease toward the target.
        if (!animate) {
            this.scrollY = targetScroll;
            this.layoutVisibleItems();
        } else {
            this.invalidate();
        }
    }

    /**
     * A columns value of -1 means a single-column list. Any previous views are dropped and the
     * focus restarts at the first selectable index, or 0 when none is selectable.
     */
    public void bindAdapter(TVGridAdapter adapter, int columns) {
        this.recycledViews.clear();

        this.adapter = adapter;
        this.focusIndex = 0;
        this.container.removeAllViews();
        if (this.adapter == null) {
            return;
        }

        this.childViews = new View[this.adapter.getCount()];
        this.rowOffsets = new float[this.adapter.getCount()];

        if (columns == -1) {
            this.columns = 1;
        } else {
            this.columns = columns;
        }
        // Partial rows count, so 7 items in 3 columns give 3 rows.
        this.rows = (int) Math.ceil((float) this.adapter.getCount() / (float) this.columns);

        // For searching the first focusable view index
        for (int i = 0; i < this.adapter.getCount(); i++) {
            if (this.adapter.isItemSelectable(i)) {
                this.focusIndex = i;
                break;
            }
        }

        // Offsets must exist before layoutVisibleItems uses them to place items.
        this.updateLayout();
        this.layoutVisibleItems();

        this.invalidate();

        PlaybackUtils.logDebug(this.getClass() + ": All views have been added successfully");
    }

    @Override
    public void computeScroll() {
        // Each frame moves 20% of the remaining distance, so 0 toward 100 goes 20, 36, 48.8 and
        // onward, snapping once within 1 px. In low-memory mode it jumps straight to the target.
        if (this.scrollY != this.targetScroll) {
            if (AppUtils.lowMemory) {
                this.scrollY = this.targetScroll;
            } else {
                this.scrollY = (this.scrollY * 0.8f) + 0.2f * this.targetScroll;

                if (Math.abs(this.scrollY - this.targetScroll) < 1) {
                    this.scrollY = this.targetScroll;
                }
            }

            this.layoutVisibleItems();
            this.invalidate();
        }
    }

    @Override
    public boolean requestFocusInTree() {
        // Restores focus on the current item; if that index is skipped, the first non-skipped
        // index is chosen instead.
        this.chooseItem(this.focusIndex, false);
        if (this.adapter != null && this.adapter.getSkippedItems().contains(this.focusIndex)) {
            for (int i = 0; i < this.adapter.getCount(); i++) {
                if (!this.adapter.getSkippedItems().contains(i)) {
                    this.chooseItem(i, false);
                    break;
                }
            }
        }

        return super.requestFocusInTree();
    }

    /**
     * Subclasses must supply createView, getCount, getRowHeight and getColumnWidth. By default
     * nothing is skipped or reusable, every item is selectable, and item size equals row height
     * and column width. The two Vector getters are checked with contains(index), so they hold
     * Integer indices.
     */
    public static abstract class TVGridAdapter {

        public abstract View createView(int position);

        public abstract int getCount();

        /**
         * The default ignores convertView, so recycling saves work only when a subclass overrides
         * this.
         */
        public View getView(int position, View convertView) {
            return this.createView(position);
        }

        public Vector getSkippedItems() {
            return new Vector();
        }

        public int getItemHeight(int position) {
            return this.getRowHeight();
        }

        public abstract int getRowHeight();

        public int getItemWidth(int position) {
            return getColumnWidth();
        }

        public abstract int getColumnWidth();

        public Vector getReusableItems() {
            return new Vector();
        }

        public boolean isItemSelectable(int position) {
            return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAdapter(TVGridAdapter adapter) {
        this.bindAdapter(adapter, -1);
    }

    public void setCenter(boolean center) {
        this.center = center;
        this.invalidate();
    }

    public void setItemClick(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public TVGridAdapter getAdapter() {
        return this.adapter;
    }

    public int getCurrentFocus() {
        return this.focusIndex;
    }

    /**
     * Recomputes the horizontal position and top margin at once. Unlike updateLayout, it ignores
     * the center flag and always reads the layout params; item positions change on the next
     * layoutVisibleItems.
     */
    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        if (this.adapter == null) {
            return;
        }

        int[] contentSize = this.computeContentSize();
        int totalWidth = contentSize[0];
        int totalHeight = contentSize[1];

        this.viewHeight = ((RelativeLayout.LayoutParams) getLayoutParams()).height;
        this.viewWidth = ((RelativeLayout.LayoutParams) getLayoutParams()).width;
        this.container.setX(this.viewWidth / 2 - totalWidth / 2);

        int topContentMargin = this.viewHeight / 2 - totalHeight / 2;

        this.currentScroll = (topContentMargin < 0 ? this.paddingTop : topContentMargin);
        this.invalidate();
    }

    @Override
    protected void onTapAt(int x, int y) {
        // Converts the tap into container coordinates, the same space as the item x and y.
        int tapX = (int) (-container.getX() + x);
        int tapY = (int) (-container.getY() + y);

        for (int i = 0; this.adapter != null && this.childViews != null && i < this.childViews.length; i++) {
            if (this.childViews[i] != null) {
                // The comparisons are strict, so a tap exactly on an item's edge misses it.
                if (this.childViews[i].getX() < tapX && (this.childViews[i].getX() + this.adapter.getItemWidth(i)) > tapX) {
                    if (this.childViews[i].getY() < tapY && (this.childViews[i].getY() + this.adapter.getItemHeight(i)) > tapY) {
                        this.chooseItem(i, true);

                        if (this.itemClickListener != null) {
                            // The listener gets a null parent, the grid as the view, the focus
                            // index as the position and an id of 0.
                            this.itemClickListener.onItemClick(null, this, this.focusIndex, 0);
                        }
                        return;
                    }
                }
            }
        }

        // A tap that hits no item goes to super with the converted coordinates.
        super.onTapAt(tapX, tapY);
    }

    @Override
    public boolean handleKey(int keycode) {
        // An arrow that cannot move returns false and falls through to super, so focus can leave
        // the grid.
        if (this.isFocusedInTree()) {
            if (FocusLayout.isRightKey(keycode) && focusRight()) {
                return true;
            } else if (FocusLayout.isLeftKey(keycode) && focusLeft()) {
                return true;
            } else if (FocusLayout.isUpKey(keycode) && focusUp()) {
                return true;
            } else if (FocusLayout.isDownKey(keycode) && focusDown()) {
                return true;
            } else if (FocusLayout.isSelectKey(keycode)) {
                if (this.itemClickListener != null && this.adapter != null) {
                    if (this.focusIndex >= 0 && this.focusIndex < this.adapter.getCount()) {
                        this.itemClickListener.onItemClick(null, this, this.focusIndex, 0);
                    }
                }

                // The select key is consumed even when no listener is set.
                return true;
            }
        }

        return super.handleKey(keycode);
    }
}
