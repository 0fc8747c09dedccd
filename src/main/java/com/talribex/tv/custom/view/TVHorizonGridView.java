/*
 * Shows adapter items in a horizontally scrolling grid driven by D-pad keys, taps and drags. Items
 * are placed column by column: index i sits in column i / rowCount and row i % rowCount, so each
 * column fills top to bottom before the next starts to its right. Item views are built lazily by
 * updateItemPositions once their x comes near the viewport, and every created view is shifted by
 * contentOffset minus scrollX. Focus changes go through moveFocusTo, which passes tree focus
 * between item views and calls scrollToItem; that either jumps scrollX at once or sets
 * targetScrollX for computeScroll to ease toward frame by frame. An adapter must be set before
 * navigation, since itemViews and itemPositions are sized there.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.DeviceInfo2;

public class TVHorizonGridView extends BaseView
{
    /**
     * Null until setAdapter or setAdapterWithColumns runs; most methods return early while it is
     * null.
     */
    private TVGridView.TVGridAdapter adapter = null;
    private AdapterView.OnItemClickListener itemClickListener = null;
    /**
     * One slot per adapter item at the same index; a slot stays null until createItemView fills
     * it, so readers must allow null.
     */
    private View[] itemViews = null;
    /**
     * Each item's x inside the content before contentOffset and scrolling apply; filled by
     * layoutItems.
     */
    private float[] itemPositions = null;
    /**
     * Parent of all item views, made in initGesture at a fixed scaled size; taps are converted
     * into its coordinates.
     */
    private BaseView contentView;
    /**
     * scrollX at the moment of touch down, the base that onScroll adds the drag distance to.
     */
    private float dragStartX;
    private int focusIndex=0;
    /**
     * Set by onMeasure; before the first measure, layoutItems and setPadding take them from the
     * layout params instead.
     */
    private int viewHeight, viewWidth;
    /**
     * Number of columns, ceil(item count / rowCount); for example 10 items with rowCount 3 give 4
     * columns, the last holding one item.
     */
    private int columnCount=1;
    /**
     * Items per column; taken from the rowCount attribute (default 1) or from the columns argument
     * of setAdapterWithColumns.
     */
    private int rowCount=1;
    /**
     * Horizontal shift added to every item's x, either the centring offset or the padding.
     */
    private float contentOffset=0;

    private float scrollX=0;
    private float targetScrollX=0;
    private int padding = 0;
    private boolean center = true;
    private boolean wrapToPrevColumn = true;
    private boolean wrapToNextColumn = true;
    /**
     * When set, moving past the last item lands on the first and back, without animation.
     */
    private boolean infinity = false;
    private SelectListener selectListener;
    /**
     * Position last given to setCurrentSelectNumber, or -1 before any; passed to SelectListener as
     * the previous selection.
     */
    private int selectedIndex=-1;

    /**
     * Receives the new position, the previous selectedIndex and the whole itemViews array, where
     * uncreated slots are null.
     */
    public interface SelectListener{
        void onSelect(int click, int last, View[] views);
    }
    public static abstract class ScrollListener{

    }

    /**
     * Computes itemPositions, centres the content vertically and sets contentOffset, then
     * reapplies focus without animation; does nothing without items.
     */
    private void layoutItems(){
        if (adapter == null || adapter.getCount() == 0){
            return;
        }

        for (int i = 0; i < adapter.getCount(); i++){
            int col = i % rowCount;
            int row = i / rowCount;
            // The variable named row holds i / rowCount, the column index, so x is the column
            // start plus half the spare width. With column width 200, item width 160, rowCount 2
            // and i 5: 2 * 200 + 20 = 420.
            itemPositions[i] = row * adapter.getColumnWidth() +
                    (adapter.getColumnWidth() - adapter.getItemWidth(i)) / 2;
        }

        int[] size = contentSize();
        int contentWidth = size[0];
        int contentHeight = size[1];

        // These casts need RelativeLayout layout params whenever no measure has happened yet.
        if (viewWidth == 0){
            this.viewHeight = ((RelativeLayout.LayoutParams)getLayoutParams()).height;
            this.viewWidth = ((RelativeLayout.LayoutParams)getLayoutParams()).width;
        }
        // Integer centring: viewHeight 600 and content height 400 put the content at y 100; taller
        // content gets a negative y.
        contentView.setY(viewHeight / 2 - contentHeight / 2);
        int offsetX = viewWidth / 2 - contentWidth / 2;
        // Content narrower than the view is centred, otherwise it starts at padding; viewWidth
        // 1000 and content 600 give 200. This centring ignores padding, unlike setPadding.
        contentOffset = (center && offsetX >= 0) ? offsetX: padding;

        moveFocusTo(focusIndex, false);
        invalidate();
    }

    /**
     * Width is columns times column width, height is rows times row height; callers must check
     * that adapter is not null.
     */
    private int[] contentSize(){
        return new int[]{columnCount * adapter.getColumnWidth(), rowCount * adapter.getRowHeight()};
    }

    /**
     * Steps to the next item in the same column, below the current one; fails on the column's last
     * row and when that index is past the item count, as in a short last column.
     */
    private boolean moveRight(){
        if (adapter == null){
            return false;
        }
        boolean result = false;
        if (focusIndex % rowCount < rowCount -1){
            result = moveFocusTo(focusIndex + 1, true);
        }
        return result;
    }

    /**
     * Builds one item view and places it in its grid cell inside contentView; does nothing if the
     * index is outside the array or the view already exists. updateItemPositions later overwrites
     * the x with the scrolled position.
     */
    private void createItemView(int index){
        if (!(itemViews.length > index) || itemViews[index] != null){
            return;
        }

        View view = adapter.createView(index);
        itemViews[index] = view;

        contentView.addView(view, adapter.getItemWidth(index), adapter.getItemHeight(index));

        int row = index % rowCount;
        int col = index / rowCount;
        itemViews[index].setX(col * adapter.getColumnWidth()
                + (adapter.getColumnWidth() - adapter.getItemWidth(index)) / 2);
        itemViews[index].setY(row * adapter.getRowHeight()
                + (adapter.getRowHeight() - adapter.getItemHeight(index)) / 2);

        // moveFocusTo can only focus views that exist, so an item created after it became focused
        // gets tree focus here.
        if (index == focusIndex && isFocusedInTree()){
            View childView = itemViews[index];
            if (childView instanceof  BaseView){
                ((BaseView)childView).requestFocusInTree();
            }
        }
    }

    /**
     * Moves to the same row in the previous column (handleKey sends the left key here). From
     * column 0 it wraps to the last column, one row up: rowCount 3, columnCount 4, focus 2 gives 3
     * * 3 + 2 - 1 = 10. Row 0 of column 0 gives -1, and a wrap target beyond the item count is
     * rejected by moveFocusTo, so both return false.
     */
    private boolean moveUp(){
        if (adapter == null){
            return false;
        }

        if (infinity && focusIndex == 0){
            return moveFocusTo(adapter.getCount()-1, false);
        }

        int col = focusIndex / rowCount;
        int row = focusIndex % rowCount;

        int checkIndex = -1;
        if (col > 0){
            checkIndex = focusIndex - rowCount;
        }else if (row > 0 && wrapToPrevColumn){
            checkIndex =  rowCount*(columnCount - 1) + row - 1;
        }
        return moveFocusTo(checkIndex, true);
    }



    /**
     * Places every created view at itemPositions[i] + contentOffset - scrollX, and creates views
     * once they come within one item width of either edge: with viewWidth 1000 and item width 160,
     * pos from -160 to 1160. Views that leave that band are moved but not removed.
     */
    private void updateItemPositions(){
        if (adapter == null){
            return;
        }

        for (int i = 0; i < adapter.getCount(); i++){
            float pos = itemPositions[i] + contentOffset - scrollX;
            if (itemViews[i] != null){
                itemViews[i].setX(pos);
            }

            if (pos >= -adapter.getItemWidth(i) && pos <= viewWidth + adapter.getItemWidth(i)){
                createItemView(i);
                itemViews[i].setX(pos);
            }
        }
    }

    /**
     * Moves to the same row in the next column (handleKey sends the right key here). From the last
     * column it wraps to the first column, one row down: row 0 goes to index 1. The last row of
     * the last column gives -1, so false unless infinity applies.
     */
    private boolean moveDown(){
        if (adapter == null){
            return false;
        }

        if (infinity && focusIndex == adapter.getCount()-1){
            return moveFocusTo(0, false);
        }

        int col = focusIndex / rowCount;
        int row = focusIndex % rowCount;

        int checkIndex = -1;
        if (col < columnCount - 1){
            checkIndex = focusIndex + rowCount;
        }
        else if (row < rowCount - 1 && wrapToNextColumn){
            checkIndex = row + 1;
        }

        return moveFocusTo(checkIndex, true);
    }

    /**
     * Steps to the previous item in the same column, above the current one; fails on row 0.
     */
    private boolean moveLeft(){
        if (adapter == null){
            return false;
        }
        boolean result = false;
        if (focusIndex % rowCount > 0){
            result = moveFocusTo(focusIndex - 1, true);
        }
        return result;
    }



    /**
     * Runs from both constructors; contentView must exist before an adapter is set because
     * setAdapterWithColumns clears and fills it.
     */
    private void initGesture(AttributeSet attributeSet){
        if (attributeSet != null){
            rowCount = attributeSet.getAttributeIntValue("http://schemas.android.com/apk/res/android",
                    "rowCount", 1);
        }
        setClickEnable(true);
        focusable = true;
        contentView = new BaseView(getContext());
        addView(contentView, DeviceInfo2.scale(2000), DeviceInfo2.scale(1200));
    }



    /**
     * Returns true only for an index inside the adapter; any other index leaves focus and scroll
     * unchanged. On success the old item drops tree focus, the new one gets it if its view exists
     * and is a BaseView, and the grid scrolls to it.
     */
    public boolean moveFocusTo(int itemIndex, boolean scrollToItem){
        boolean moved = false;
        PlaybackUtils.logDebug("checkIndex: " + itemIndex);

        if (adapter == null || adapter.getCount() == 0){
            return false;
        }
        if (itemIndex >= 0 && itemIndex < adapter.getCount()){
            moved = true;
            // May be null when the old item was never created; instanceof is then false and
            // nothing is unfocused.
            View child = itemViews[focusIndex];
            if (child instanceof BaseView){
                ((BaseView)child).unfocusAll();
            }

            focusIndex = itemIndex;
            if (itemIndex < 0){
                focusIndex = 0;
            }
            if (focusIndex >= adapter.getCount()){
                focusIndex = adapter.getCount()-1;
            }

            child = itemViews[focusIndex];
            if (child instanceof BaseView){
                ((BaseView)child).requestFocusInTree();
            }
            scrollToItem(focusIndex, scrollToItem);
        }

        return moved;
    }



    /**
     * Sets targetScrollX from the port width, viewWidth minus padding on both sides. Content that
     * fits scrolls to 0; items in the first half port keep 0; items near the end scroll to content
     * length minus port; others are centred. With viewWidth 1000, padding 50, content 3000, column
     * 200, item at 1400 of width 160: port 900, end threshold 3000 - 50 - 450 - 100 = 2400, so
     * target 1400 - (900 - 160) / 2 = 1030.
     */
    public void scrollToItem(int itemIndex, boolean useAnimation){
        if (adapter == null || adapter.getCount() == 0){
            return;
        }
        int col = itemIndex % columnCount;

        int scrollPadding = padding;
        int scrollPortLength = viewWidth - scrollPadding * 2;
        int[] size = contentSize();
        int contentLength = size[0];
        if (contentLength <= scrollPortLength){
            targetScrollX = 0;
        }
        else{
            int xPos = (int)itemPositions[itemIndex];
            if (xPos < scrollPortLength / 2){
                targetScrollX = 0;
            }
            else if (xPos > contentLength - scrollPadding
                    - scrollPortLength / 2
                    - adapter.getColumnWidth() / 2){
                targetScrollX = contentLength - scrollPortLength;
            }
            else {
                targetScrollX = xPos - (scrollPortLength - adapter.getItemWidth(itemIndex)) / 2;
            }
        }

        // Without animation scrollX jumps and views move now; otherwise invalidate lets
        // computeScroll animate.
        if (!useAnimation){
            scrollX = targetScrollX;
            updateItemPositions();
        }
        else {
            invalidate();
        }
    }

    /**
     * Each frame moves 20% of the remaining distance: from 0 toward 100 it goes 20, 36, 48.8 and
     * so on, snapping when within 1 pixel. It keeps invalidating until scrollX equals the target.
     */
    @Override
    public void computeScroll()
    {
        if (scrollX != targetScrollX){
            scrollX = scrollX * 0.8f + targetScrollX * 0.2f;
            if (Math.abs(scrollX - targetScrollX) < 1){
                scrollX = targetScrollX;
            }

            updateItemPositions();
            invalidate();
        }
    }

    /**
     * Reapplies tree focus to the current item before the base class takes focus.
     */
    @Override
    public boolean requestFocusInTree() {
        moveFocusTo(focusIndex, false);
        return super.requestFocusInTree();
    }

    @Override
    public boolean isFocusedInTree() {
        return super.isFocusedInTree();
    }

    @Override
    public boolean onDown(MotionEvent e1) {
        boolean result = super.onDown(e1);
        this.dragStartX = scrollX;
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // These sizes feed centring, scroll limits and the visible band in updateItemPositions.
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Dragging left, with the current x below the down x, raises targetScrollX. The target is
     * clamped to 0 and to the last item's x minus the port width plus one column width.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        targetScrollX = dragStartX + (e1.getX() - e2.getX());
        if (targetScrollX < 0){
            targetScrollX = 0;
        }
        if (adapter != null && itemPositions.length > 0 && targetScrollX > itemPositions[itemPositions.length - 1] - (viewWidth - padding*2) + (float)adapter.getColumnWidth()){
            targetScrollX = itemPositions[itemPositions.length - 1] - (viewWidth - padding*2) + (float)adapter.getColumnWidth();
        }
        refresh();
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    /**
     * Resets focus and clears contentView before the null check, so a null adapter leaves an empty
     * view. The columns argument sets rowCount, the items per column; -1 keeps the current value.
     */
    public void setAdapterWithColumns(TVGridView.TVGridAdapter adapter, int columns){
        this.adapter = adapter;
        focusIndex = 0;

        contentView.removeAllViews();
        if (adapter == null) {
            return;
        }

        itemViews = new View[adapter.getCount()];
        itemPositions = new float[adapter.getCount()];

        if (columns == -1){
            rowCount = rowCount;
        }
        else {
            rowCount = columns;
        }
        // Rounding up counts a partly filled last column.
        columnCount = (int)Math.ceil((float)this.adapter.getCount() / rowCount);

        // Focus starts on the first selectable item, or stays 0 if none is.
        for (int i = 0; i < adapter.getCount(); i++){
            if (adapter.isItemSelectable(i)){
                focusIndex = i;
                break;
            }
        }

        // Order matters: layoutItems needs the sized arrays and counts, updateItemPositions then
        // creates the visible views, and the final moveFocusTo gives tree focus to a view that now
        // exists.
        layoutItems();

        updateItemPositions();
        refresh();

        moveFocusTo(focusIndex, false);
    }

    public void setAdapter(TVGridView.TVGridAdapter adapter) {
        setAdapterWithColumns(adapter, -1);
    }

    public void setInfinityEnable(boolean enable){
        this.infinity = enable;
    }

    public TVHorizonGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGesture(attrs);
    }

    public TVHorizonGridView(Context context) {
        super(context);
        initGesture(null);
    }

    /**
     * Only stores the flag; contentOffset follows it on the next layoutItems or setPadding call.
     */
    public void setCenter(boolean center){
        this.center = center;
        invalidate();
    }

    public void setPadding(int padding){
        this.padding = padding;
        if (adapter == null){
            return;
        }
        int[] size = contentSize();
        int contentWidth = size[0];
        int contentHeight = size[1];
        // Before the first measure this reads the layout params, so it also needs a RelativeLayout
        // parent and a set adapter.
        if (viewWidth == 0){
            viewHeight = ((RelativeLayout.LayoutParams)getLayoutParams()).height;
            viewWidth = ((RelativeLayout.LayoutParams)getLayoutParams()).width;
        }
        contentView.setY(viewHeight / 2 - contentHeight / 2);
        // The centring offset here is taken within the padded width and padding is added:
        // viewWidth 1000, padding 50, content 600 gives 450 - 300 = 150, so contentOffset 200.
        int offsetX = (viewWidth - padding*2) / 2 - contentWidth / 2;
        contentOffset = (center && offsetX >= 0) ? padding + offsetX: padding;

        PlaybackUtils.logDebug("setPadding " + contentOffset);

        // Item views only move to the new offset on the next updateItemPositions call.
        invalidate();
    }
    /**
     * Converts the tap into contentView coordinates and hit-tests created items only; a hit
     * focuses the item with animation and reports a click with its index. Misses pass the
     * converted coordinates to the base class.
     */
    @Override
    protected void onTapAt(int x, int y) {
        if (contentView == null || itemViews == null || adapter == null){
            return;
        }
        x = (int)(-contentView.getX() + x);
        y = (int)(-contentView.getY() + y);
        for (int i = 0; i < itemViews.length; i++){
            if (itemViews[i] != null && itemViews[i].getX() < x && itemViews[i].getX() + adapter.getItemWidth(i) > x
                    && itemViews[i].getY() < y && itemViews[i].getY() + (float)adapter.getItemHeight(i) > y){
                moveFocusTo(i, true);
                if (itemClickListener != null){
                    itemClickListener.onItemClick(null, this, focusIndex, 0);
                }
                return;
            }
        }
        super.onTapAt(x, y);
    }

    /**
     * Horizontal keys move between columns and vertical keys within one. A failed move falls
     * through to the base class, which lets focus leave the grid. Select reports a click for
     * focusIndex and is consumed even without a listener.
     */
    @Override
    public boolean handleKey(int keyCode) {
        PlaybackUtils.logDebug("TVHorizontal " + keyCode);
        if (isFocusedInTree()){
            if      (FocusLayout.isRightKey(keyCode) && moveDown())       return true;
            else if (FocusLayout.isLeftKey(keyCode) && moveUp())          return true;
            else if (FocusLayout.isUpKey(keyCode) && moveLeft())          return true;
            else if (FocusLayout.isDownKey(keyCode) && moveRight())       return true;
            else if (FocusLayout.isSelectKey(keyCode)){
                if (itemClickListener != null){
                    itemClickListener.onItemClick(null, this, focusIndex, 0);
                }
                return true;
            }
        }
        return super.handleKey(keyCode);
    }

    /**
     * Only stores the index, ignoring indexes at or past the count; focus and scroll follow on the
     * next moveFocusTo or requestFocusInTree.
     */
    public void setCurrentFocus(int position){
        if (adapter == null || position >= adapter.getCount()){
            return;
        }
        focusIndex = position;
    }
    public int getCurrentFocus(){
        return focusIndex;
    }
    /**
     * The listener gets a null parent, this view, the focused index and id 0.
     */
    public void setItemClick(AdapterView.OnItemClickListener fn){
        itemClickListener = fn;
    }

    public void setScrollListener(ScrollListener listener){
    }

    public void setSelectListener(SelectListener listener){
        this.selectListener = listener;
    }
    /**
     * Ensures the view exists, animates scrolling to it, then posts the listener call.
     * selectedIndex changes only when the posted task runs, so getCurrentSelectNumber returns the
     * old value until then. A SelectListener must be set first.
     */
    public void setCurrentSelectNumber(final int position){
        if (position >= itemViews.length || itemViews[position] == null){
            createItemView(position);
        }

        scrollToItem(position, true);
        PlaybackUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                selectListener.onSelect(position, selectedIndex, itemViews);
                selectedIndex = position;
            }
        });
    }

    public int getCurrentSelectNumber(){
        return selectedIndex;
    }
    public TVGridView.TVGridAdapter getAdapter() {
        return adapter;
    }
}
