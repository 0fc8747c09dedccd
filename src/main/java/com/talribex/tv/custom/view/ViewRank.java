/*
 * Shows up to ten ranked entries in a horizontal row. Each entry is a layout inflated from
 * item_view_rank, showing its image and a rank badge taken from rankImageIds. Items sit in a
 * fixed-size container at itemStep spacing. layoutItems places them from base position,
 * contentOffset and scrollX, creating each item view only when it comes near the visible width.
 * selectItem moves focus between item views and calls scrollToFocus to set targetScrollX, which
 * computeScroll eases scrollX toward frame by frame. Left and Right keys, drags through onScroll
 * and taps through onTapAt all feed this same focus and scroll state, and setData allocates the
 * per-item arrays the other methods read.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.ViewIds;

import java.util.Vector;

public class ViewRank extends BaseView {

    public ViewRank(Context context) {
        super(context);
        initGesture(null);
    }

    public ViewRank(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGesture(attrs);
    }

    private AdapterView.OnItemClickListener itemClick = null;
    private ViewRank.ItemRankListener rankListener = null;

    /**
     * RankItem entries, capped at ten by setData.
     */
    private Vector items;

    private int viewHeight;
    private int viewWidth;

    private int itemWidth;
    private int itemHeight;

    /**
     * Horizontal distance between the left edges of neighbouring items; it also serves as each
     * item's width for hit testing and scroll math.
     */
    private int itemStep;
    private int itemSpacing;

    /**
     * Filled lazily by createItemView; a slot stays null until its item first comes near the
     * visible range.
     */
    private View[] itemViews = null;
    /**
     * Base x of each item, itemStep * i, before contentOffset and scrollX are applied.
     */
    private float[] itemPositions = null;

    private int focusIndex = 0;

    /**
     * Shift applied to every item: either the centering offset or the padding, chosen in relayout
     * and setPadding.
     */
    private float contentOffset = 0;
    /**
     * scrollX is the scroll currently drawn and targetScrollX the scroll being approached;
     * computeScroll closes the gap.
     */
    private float scrollX = 0;
    private float targetScrollX = 0;
    /**
     * scrollX at the moment a touch went down; onScroll measures drag distance from it.
     */
    private float dragStartX;

    private int padding = 0;
    private BaseView container;
    /**
     * When true and the row is narrower than the view, the row is centered instead of starting at
     * the padding.
     */
    private boolean centerFirst = true;
    private boolean scrollEnabled = true;
    private boolean layoutDone = true;
    private boolean infinity = false;
    private int baseZ = 0;
    /**
     * One badge drawable per rank, indexed by item position; the ten entries match the ten-item
     * cap.
     */
    private final int[] rankImageIds = new int[]{
            ResourceIds.ic_position_1,
            ResourceIds.ic_position_2,
            ResourceIds.ic_position_3,
            ResourceIds.ic_position_4,
            ResourceIds.ic_position_5,
            ResourceIds.ic_position_6,
            ResourceIds.ic_position_7,
            ResourceIds.ic_position_8,
            ResourceIds.ic_position_9,
            ResourceIds.ic_position_10
    };

    /**
     * Every item view is added to this container, which has a fixed scaled size of 2000 x 1200.
     */
    private void initGesture(AttributeSet attrs) {
        focusable = true;

        container = new BaseView(getContext());
        this.addView(container, DeviceInfo2.scale(2000), DeviceInfo2.scale(1200));
    }

    /**
     * Resets base positions, centers the container vertically and picks contentOffset. viewWidth
     * is zero until onMeasure runs, so the size then comes from the layout params, which must be
     * RelativeLayout.LayoutParams or the cast throws. Example: with viewWidth 1000 and 3 items at
     * step 200, the content is 600 wide and the offset is 200 when centering.
     */
    private void relayout() {
        if (items == null || items.size() == 0) return;

        for (int i = 0; i < items.size(); i++) {
            itemPositions[i] = itemStep * i;
        }

        int[] size = measureContent();
        int width = size[0];
        int height = size[1];

        if (viewWidth == 0) {
            viewHeight = ((RelativeLayout.LayoutParams) getLayoutParams()).height;
            viewWidth = ((RelativeLayout.LayoutParams) getLayoutParams()).width;
        }

        container.setY(viewHeight / 2 - height / 2);
        int centerOffset = viewWidth / 2 - width / 2;

        if (centerFirst && centerOffset >= 0)
            contentOffset = centerOffset;
        else
            contentOffset = padding;

        // Re-applies focus and jumps the scroll to the focused item without animation.
        selectItem(focusIndex, false);
        invalidate();
    }

    private boolean onKeyUpBlocked() {
        return false;
    }

    /**
     * Told the position of each item view as it gains or loses focus, from the listeners set in
     * createItemView.
     */
    public abstract static class ItemRankListener {
        public abstract void onFocusGained(int position);

        public abstract void onFocusLost(int position);
    }


    /**
     * Holds a title string and image JSON for one entry; createItemView passes getImage() to
     * AppUtils.loadImage.
     */
    public static class RankItem {
        private String title;
        private JsonWrapper image;

        public RankItem(String title, JsonWrapper imageJson) {
            this.title = title;
            this.image = imageJson;
        }

        public JsonWrapper getTitle() {
            return image;
        }

        public String getImage() {
            return title;
        }
    }

    public void setItemSize(int width, int height) {
        this.itemWidth = width;
        this.itemHeight = height;
    }

    /**
     * Only step takes part in positioning; space is stored as given.
     */
    public void setItemSpacing(int step, int space) {
        this.itemStep = step;
        this.itemSpacing = space;
    }

    /**
     * Each frame moves scrollX 20% of the remaining way, then snaps once within 1 px. Example:
     * from 0 toward 100 it goes 20, 36, 48.8 and so on. While the two differ, items are
     * repositioned and the view is invalidated, which calls this again.
     */
    @Override
    public void computeScroll() {
        if (scrollX != targetScrollX) {
            scrollX = scrollX * 0.8f + targetScrollX * 0.2f;
            if (Math.abs(scrollX - targetScrollX) < 1) {
                scrollX = targetScrollX;
            }
            layoutItems();
            invalidate();
        }
    }

    /**
     * Re-selects the current index so its item view takes focus, then lets BaseView mark this view
     * focused.
     */
    @Override
    public boolean requestFocusInTree() {
        PlaybackUtils.logDebug("checkCurrentFocus: " + focusIndex);
        selectItem(focusIndex, false);

        return super.requestFocusInTree();
    }

    @Override
    public boolean isFocusedInTree() {
        return super.isFocusedInTree();
    }

    /**
     * Records the starting scroll so that onScroll can add the total drag distance to it.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        boolean ret = super.onDown(e);
        dragStartX = scrollX;
        return ret;
    }

    /**
     * Width is item count times itemStep, e.g. 5 items at step 200 give 1000; height is one item's
     * height.
     */
    private int[] measureContent() {
        int width = items.size() * itemStep;
        int height = itemHeight;

        return new int[]{width, height};
    }

    /**
     * Caches the measured size that relayout, layoutItems, onScroll and scrollToFocus read.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The target is the starting scroll plus how far the finger moved left since the down event.
     * It is clamped between 0 and the last base position minus the padded width plus one step.
     * Example: 10 items at step 200, view 1000 and padding 50 give a maximum of 1800 - 900 + 200 =
     * 1100.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        targetScrollX = dragStartX + (e1.getX() - e2.getX());
        if (targetScrollX < 0) {
            targetScrollX = 0;
        }

        if (items != null && items.size() > 0 && targetScrollX > itemPositions[itemPositions.length - 1] - (viewWidth - padding * 2) + itemStep) {
            targetScrollX = itemPositions[itemPositions.length - 1] - (viewWidth - padding * 2) + itemStep;
        }

        refresh();
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    public void setCenter(boolean center) {
        this.centerFirst = center;
        invalidate();
    }

    /**
     * Keeps only the first ten entries, and turns null into an empty list. It then resets focus to
     * the first item and removes every item view, so views are rebuilt from the new data. The
     * early return tests the argument: for null, the per-item arrays are not reallocated.
     */
    public void setData(Vector<RankItem> items) {
        if (items != null) {
            if (items.size() > 10) {
                this.items = new Vector<>(items.subList(0, 10));
            } else {
                this.items = items;
            }
        } else {
            this.items = new Vector<>();
        }

        this.focusIndex = 0;
        container.removeAllViews();

        if (items == null) return;

        itemViews = new View[Math.min(items.size(), 10)];
        itemPositions = new float[Math.min(items.size(), 10)];
        // baseZ is the item count. Items are created at z baseZ+10-i and return to baseZ+1-i on
        // unfocus, so lower indices stack above higher ones. A focused item is raised to baseZ+11
        // and brought to front.
        baseZ = Math.min(items.size(), 10);

        relayout();
        layoutItems();
        refresh();
        selectItem(focusIndex, false);
    }

    /**
     * Returns false for an index outside the list or beyond ten. The previous item's view may not
     * exist yet; instanceof is false for null, so it is simply skipped. Focus goes to the new
     * item's view if it exists, and scrollToFocus then moves the row, animated when smooth is
     * true.
     */
    public boolean selectItem(int index, boolean smooth) {
        PlaybackUtils.logDebug("checkChoose " + index);
        if (items == null || items.size() == 0 || index < 0 || index >= Math.min(items.size(), 10)) {
            return false;
        }

        View last = itemViews[focusIndex];
        if (last instanceof BaseView) ((BaseView) last).unfocusAll();

        this.focusIndex = index;

        if (focusIndex < 0) focusIndex = 0;
        if (focusIndex >= items.size()) focusIndex = items.size() - 1;

        View current = this.itemViews[focusIndex];
        if (current instanceof BaseView) ((BaseView) current).requestFocusInTree();
        PlaybackUtils.logDebug("checkjsjsjs");
        scrollToFocus(focusIndex, smooth);

        return true;
    }

    /**
     * Re-centers within the padded area. Example: view 1000, padding 50 and content 600 give 50 +
     * 450 - 300 = 200. A negative result, or centering turned off, puts the row at the padding
     * instead.
     */
    public void setPadding(int padding) {
        this.padding = padding;

        if (items != null) {
            int[] measuredSize = measureContent();

            int width = measuredSize[0];
            int height = measuredSize[1];

            viewHeight = ((RelativeLayout.LayoutParams) getLayoutParams()).height;
            viewWidth = ((RelativeLayout.LayoutParams) getLayoutParams()).width;

            container.setY(viewHeight / 2 - height / 2);

            int centerOffset = this.padding + (viewWidth - (this.padding * 2)) / 2 - width / 2;
            if (centerFirst && centerOffset >= 0) contentOffset = centerOffset;
            else contentOffset = this.padding;
            PlaybackUtils.logDebug("setPadding " + contentOffset);
            invalidate();
        }
    }

    /**
     * Returns true whenever there are items, so Left is consumed even on the first item, where
     * nothing moves.
     */
    private boolean moveLeft() {
        if (items == null || items.size() == 0) return false;
        if (infinity && focusIndex == 0) return true;

        int toIndex = focusIndex - 1;
        if (toIndex >= 0) {
            selectItem(toIndex, true);
        }

        return true;
    }

    private boolean onKeyDownBlocked() {
        return false;
    }

    /**
     * As moveLeft: Right is consumed even on the last item.
     */
    private boolean moveRight() {
        if (items == null || items.size() == 0) return false;

        if (infinity && focusIndex == items.size() - 1) return true;

        int toIndex = focusIndex + 1;
        if (toIndex < items.size()) {
            selectItem(toIndex, true);
        }

        return true;
    }

    /**
     * Screen x is base position + contentOffset - scrollX - 100, e.g. 400 + 200 - 300 - 100 = 200.
     * Views that already exist are always repositioned. New views are created only for items
     * within one step beyond either edge of the view.
     */
    private void layoutItems() {
        if (items == null || items.size() == 0) return;

        for (int i = 0; i < items.size(); i++) {
            float itemX = itemPositions[i] + contentOffset - scrollX - 100;
            View item = itemViews[i];

            if (item != null) {
                item.setX(itemX);
            }

            // only items inside the visible range get a view
            if (itemX < -itemStep || itemX > viewWidth + itemStep) continue;

            createItemView(i);
            itemViews[i].setX(itemX);
        }
    }

    public void setScrollListener(TVHorizonGridView.ScrollListener listener) {

    }

    /**
     * Converts the tap to container coordinates, then hit-tests each existing item view as an
     * itemStep-wide, itemHeight-tall box. A hit selects the item and reports it to the click
     * listener. A miss passes the converted coordinates on to BaseView.
     */
    @Override
    protected void onTapAt(int x, int y) {
        int ox = (int) (-container.getX() + x);
        int oy = (int) (-container.getY() + y);

        for (int i = 0; i < itemViews.length; i++)
        {
            View v = itemViews[i];
            if (v == null) continue;

            if (itemViews[i].getX() < ox && itemViews[i].getX() + itemStep > ox
                    && itemViews[i].getY() < oy && itemViews[i].getY() + itemHeight > oy) {
                selectItem(i, true);

                if (itemClick != null)
                    itemClick.onItemClick(null, this, focusIndex, 0L);
                return;
            }
        }


        super.onTapAt(ox, oy);
    }

    /**
     * Runs once per index. The tenth item's badge gets fixed, unscaled 208 x 231 layout params.
     * The image callback shows the placeholder while there is no image and hides it once one is
     * set. On focus the item switches to the focused backgrounds and is raised above all others;
     * on unfocus it drops back to its stacked z. The starting x and z set here are replaced by
     * layoutItems and the focus listener. If this item is the focused one and the row has focus,
     * it takes focus now, since selectItem may have run before its view existed.
     */
    private void createItemView(int i) {
        if (itemViews[i] != null) return;

        PlaybackUtils.logDebug("genView " + i);
        final BaseView itemView = (BaseView) AppUtils.inflateLayout(DeviceInfo2.currentActivity, LayoutIds.item_view_rank, null);

        if (i == 9) {
            ImageView img = itemView.findViewById(ViewIds.rank_number);
            img.setLayoutParams(new RelativeLayout.LayoutParams(208, 231));
        }

        BaseImageView im = (itemView.findViewById(ViewIds.rank_image));
        AppUtils.loadImage(DeviceInfo2.currentActivity, im, ((RankItem) items.get(i)).getImage());

        ((ImageView) itemView.findViewById(ViewIds.rank_number)).setImageResource(rankImageIds[i]);

        im.setImageCallback(new BaseImageView.ImageCallback() {
            @Override
            public void onImageRemove(BaseImageView view) {
                View imgView = itemView.findViewById(ViewIds.rank_image_placeholder);

                if (imgView != null)
                    imgView.setVisibility(VISIBLE);
            }

            @Override
            public void onImageSet(BaseImageView view) {
                View imgView = itemView.findViewById(ViewIds.rank_image_placeholder);

                if (imgView != null)
                    imgView.setVisibility(INVISIBLE);
            }
        });

        itemView.setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                itemView.findViewById(ViewIds.rank_frame).setBackgroundResource(ResourceIds.bg_rank_frame_focused);

                itemView.findViewById(ViewIds.rank_background).setBackgroundResource(ResourceIds.bg_rank_background_focused);

                itemView.setZ(baseZ+11);
                itemView.bringToFront();
                PlaybackUtils.logDebug("checkUnfocusViewRank: focus  " + i);
                if (rankListener != null) {
                    rankListener.onFocusGained(i);
                }
            }

            @Override
            public void onUnFocus() {
                itemView.findViewById(ViewIds.rank_frame).setBackgroundResource(ResourceIds.bg_rank_frame);
                itemView.findViewById(ViewIds.rank_background).setBackgroundResource(ResourceIds.bg_rank_background);
                itemView.setZ(baseZ+1-i);
                PlaybackUtils.logDebug("checkUnfocusViewRank: " + i);
                if (rankListener != null) {
                    rankListener.onFocusLost(i);
                }
            }
        });

        itemViews[i] = itemView;
        container.addView(itemView, itemWidth, itemHeight);
        itemViews[i].setX(itemStep * i - 100);
        itemViews[i].setY(0);
        itemViews[i].setZ(baseZ+10-i);

        if (i == focusIndex && isFocusedInTree() && itemViews[i] instanceof BaseView)
            ((BaseView) itemViews[i]).requestFocusInTree();
    }


    /**
     * Chooses targetScrollX from three cases. Example: view 1000 and padding 50 give a usable
     * width of 900, and 10 items at step 200 give content 2000. Item 1 at 200 < 450 gives scroll
     * 0. Item 5 at 1000 is not beyond 1500 - 100, so it gets 1000 - 350 = 650. Item 8 at 1600
     * passes 1400 and gets the end scroll of 2000 - 900 = 1100. Without smooth the scroll jumps
     * and items are placed now; with it, computeScroll animates.
     */
    public void scrollToFocus(int index, boolean smooth) {
        if (items == null || items.size() == 0) return;

        int maxWidth = viewWidth - padding * 2;
        int contentWidth = measureContent()[0];

        if (contentWidth <= maxWidth) targetScrollX = 0;
        else {
            int left = (int) itemPositions[index];

            if (left < maxWidth / 2) targetScrollX = 0;
            else {
                int right = contentWidth - padding - maxWidth / 2;

                if (left > right - itemStep / 2) {
                    targetScrollX = contentWidth - maxWidth;
                } else {
                    targetScrollX = left - (maxWidth - itemStep) / 2;
                }
            }
        }


        if (!smooth) {
            scrollX = targetScrollX;
            layoutItems();
        } else invalidate();
    }

    public int getCurrentFocus() {
        return focusIndex;
    }

    public void setInfinityEnable(boolean infinity) {
        this.infinity = infinity;
    }

    /**
     * Up and Down go through helpers that return false, so they always fall through to BaseView.
     * Left and Right are consumed whenever there are items. Select is always consumed and reports
     * the focused index if a click listener is set.
     */
    @Override
    public boolean handleKey(int keyCode) {
        PlaybackUtils.logDebug("TVHorizontal " + keyCode + " -- " + isFocusedInTree());
        if (!isFocusedInTree()) return super.handleKey(keyCode);

        if (FocusLayout.isRightKey(keyCode) && moveRight())
            return true;
        if (FocusLayout.isLeftKey(keyCode) && moveLeft())
            return true;
        if (FocusLayout.isUpKey(keyCode) && onKeyDownBlocked())
            return true;
        if (FocusLayout.isDownKey(keyCode) && onKeyUpBlocked())
            return true;

        if (FocusLayout.isSelectKey(keyCode)) {
            if (itemClick != null) itemClick.onItemClick(null, this, focusIndex, 0L);
            return true;
        }

        return super.handleKey(keyCode);
    }

    /**
     * The listener receives a null parent, this view and the focused index.
     */
    public void setItemClick(AdapterView.OnItemClickListener itemClick) {
        this.itemClick = itemClick;
    }

    public void setItemRankFocusListener(ViewRank.ItemRankListener listener) {
        this.rankListener = listener;
    }

}
