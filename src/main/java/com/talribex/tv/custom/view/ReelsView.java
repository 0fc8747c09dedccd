/*
 * A vertical pager that shows any number of pages with three reused page views and one shared
 * player view, all inside a tall content container. Up and down keys move currentIndex within [0,
 * pageCount - 1]. A move either shifts the pages at once or animates them through an OverScroller,
 * which computeScroll steps frame by frame. When a move ends, recycleViews rotates the three-view
 * array so the visible page sits in the middle slot, and asks the ScrollListener to bind the freed
 * view to the index next to the new current one. initPages must run before setScrollListener,
 * because the listener is bound to the childViews entries right away.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.OverScroller;

import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;

public class ReelsView extends BaseView {

    /**
     * Minimum milliseconds between accepted page switches, read by isTooSoon.
     */
    private long delay = 1000;
    /**
     * Logical page index. The scroll methods keep it within [0, pageCount - 1], but setPageState
     * writes it without checking.
     */
    private int currentIndex = 0;
    private int pageCount = 3;
    private boolean animated = true;
    private Runnable emptyTask = new Runnable() {
        @Override
        public void run() {
        }
    };


    /**
     * True from startScroll until computeScroll hands off to recycleViews; computeScroll moves the
     * views only while it is set.
     */
    private boolean scrolling = false;
    private OverScroller scroller;
    /**
     * The scroller's y on the previous frame, so each frame applies only the new delta. It is
     * reset to 0 before each startScroll because every scroll starts from 0.
     */
    int lastScrollY = 0;
    /**
     * The page views in top, middle, bottom order. The instance initializer allocates three slots,
     * initPages fills them, and recycleViews rotates them.
     */
    private View[] childViews;
    private BaseView contentView;
    private ScrollListener scrollListener;
    private PageClickListener clickListener;
    private View playerView;

    /**
     * Hold the old top, middle and bottom references while recycleViews rotates the array.
     */
    private View topView, middleView, bottomView;

    private long lastSwitchTime = 0;

    /**
     * Returns false and stamps the time only when more than delay ms have passed, so rejected
     * presses do not extend the wait. Example with delay 1000: accepted at t=0, a press at 600 is
     * rejected, a press at 1001 is accepted. Callers check it before the page bounds, so a press
     * at the first or last page still stamps the time.
     */
    private boolean isTooSoon() {
        if ((System.currentTimeMillis() - lastSwitchTime) > delay) {
            lastSwitchTime = System.currentTimeMillis();
            return false;
        }
        return true;
    }

    /**
     * Decrements currentIndex before moving, so every listener call sees the new index. The
     * animated path scrolls the content down one page (+1080 scaled) over 500 ms, and the instant
     * path shifts each view and recycles at once.
     */
    private boolean scrollToPrevious() {
        if (isTooSoon())
            return false;
        if (currentIndex <= 0) {
            return false;
        } else {
            currentIndex--;
        }
        if (animated) {
            lastScrollY = 0;
            if (scrollListener != null) {
                scrollListener.onScrollStart();
            }
            // The player is hidden for the move; onPlayerLoaded shows it again.
            if (playerView != null) {
                playerView.setVisibility(INVISIBLE);
            }
            invalidate();
            scrolling = true;
            scroller.startScroll(0, 0, 0, DeviceInfo2.scale(1080), 500);
        } else {
            for (View v : childViews) {
                v.setY(v.getY() + DeviceInfo2.scale(1080));
            }
            invalidate();
            recycleViews();

        }
        return true;
    }

    // Rotates the three pages so the current page is back in the middle slot
    private void recycleViews() {
        // Rotation happens only when a player view exists and the pages are initialized; otherwise
        // only onScrollEnd fires. Worked case, going next from rest (-1080, 0, 1080): the views
        // shift to -2160, -1080, 0. The top view is at or below -1580, so it is bound to
        // currentIndex + 1 and moved to the end. Going previous from rest gives 0, 1080, 2160, and
        // the bottom view past 1500 is bound to currentIndex - 1 and moved first.
        if (playerView != null) {
            playerView.setVisibility(INVISIBLE);
            playerView.invalidate();
            // Reports the new index so the listener can load content into the player.
            scrollListener.onPlayerPositionChanged(playerView, currentIndex);
            if (childViews[0] != null) {
                topView = childViews[0];
                middleView = childViews[1];
                bottomView = childViews[2];
                PlaybackUtils.logDebug("checkPisition: 1 " + childViews[0].getY() + " -- " + childViews[1].getY() + " -- " + childViews[2].getY());
                PlaybackUtils.logDebug("c: " + currentIndex);
                if (this.scrollListener != null) {
                    if (topView.getY() <= DeviceInfo2.scale(-1580)) {
                        if (currentIndex < pageCount - 1) {
                            // A page is bound only when one exists past the new index; the view is
                            // still rotated either way.
                            scrollListener.onPageBound(childViews[0], currentIndex + 1);
                        }
                        childViews[0] = middleView;
                        childViews[1] = bottomView;
                        childViews[2] = topView;
                    } else if (bottomView.getY() > DeviceInfo2.scale(1500)) {
                        if (currentIndex > 0) {
                            scrollListener.onPageBound(childViews[2], currentIndex - 1);
                        }
                        childViews[0] = bottomView;
                        childViews[1] = topView;
                        childViews[2] = middleView;
                    }
                    PlaybackUtils.logDebug("checkPisition: 2: " + childViews[0].getY() + " -- " + childViews[1].getY() + " -- " + childViews[2].getY());
                    // Snaps the views to exact slots, which absorbs any leftover offset from the
                    // animation deltas.
                    childViews[0].setY(DeviceInfo2.scale(-1080));
                    childViews[1].setY(DeviceInfo2.scale(0));
                    childViews[2].setY(DeviceInfo2.scale(1080));
                    invalidate();
                }
            }
        }
        PlaybackUtils.logDebug("checkPisition: 3: " + childViews[0].getY() + " -- " + childViews[1].getY() + " -- " + childViews[2].getY());
        if (scrollListener != null) {
            scrollListener.onScrollEnd();
        }
    }

    /**
     * Initial stacking at 0, 1080 and 2160 scaled: the first page is in view and two follow below.
     * The first recycle moves them to the -1080, 0, 1080 slots.
     */
    private void layoutViews() {
        for (int i = 0; i < childViews.length; i++) {
            childViews[i].setY(DeviceInfo2.scale(1080) * i);
        }
        invalidate();
    }

    /**
     * Inflates three copies of the same layout and adds each to contentView at full size. Each
     * call adds three more children to contentView.
     */
    public void initPages(int layoutId) {
        topView = AppUtils.inflateLayout(getContext(), layoutId, null);
        middleView = AppUtils.inflateLayout(getContext(), layoutId, null);
        bottomView = AppUtils.inflateLayout(getContext(), layoutId, null);
        topView.setBackgroundColor(Color.BLACK);
        middleView.setBackgroundColor(Color.BLACK);
        bottomView.setBackgroundColor(Color.BLACK);
        childViews[0] = topView;
        childViews[1] = middleView;
        childViews[2] = bottomView;
        for (View view : childViews) {
            contentView.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        layoutViews();
    }

    /**
     * Mirror of scrollToPrevious: it returns false when throttled or already on the last page, and
     * scrolls up one page (-1080 scaled).
     */
    public boolean scrollToNext() {
        if (isTooSoon())
            return false;
        if (currentIndex >= pageCount - 1) {
            return false;
        } else {
            currentIndex++;
        }
        if (!animated) {
            for (View view : childViews) {
                view.setY(view.getY() - DeviceInfo2.scale(1080));
                PlaybackUtils.logDebug("checkY: " + view.getY());
            }
            recycleViews();
            invalidate();
        } else {
            if (scrollListener != null) {
                scrollListener.onScrollStart();
            }
            if (playerView != null) {
                playerView.setVisibility(INVISIBLE);
            }
            lastScrollY = 0;
            scrolling = true;
            scroller.startScroll(0, 0, 0, DeviceInfo2.scale(-1080), 500);
            invalidate();
        }
        return true;
    }

    /**
     * Shows the player that was hidden by a scroll or by setViewPlayer.
     */
    public void onPlayerLoaded() {
        PlaybackUtils.logWarning("playerLoaded: " + (System.currentTimeMillis()/ 1000));
        if (playerView != null) {
            playerView.setVisibility(View.VISIBLE);
        }
    }

    public void setPageState(int count, int index) {
        pageCount = count;
        currentIndex = index;
    }

    /**
     * Runs on each frame after invalidate, and animates only once both the pages and the player
     * exist. The scroll finishes when the offset is within 10 px of a full page. For example, with
     * scale(1080) = 1080 and currY = -1073, the gap is 7, which is under 10. scrolling is cleared
     * before recycleViews so later frames do not move the views again.
     */
    @Override
    public void computeScroll() {
        if (childViews != null && playerView != null) {
            if (scroller.computeScrollOffset()) {
                int scrollY = scroller.getCurrY();
                PlaybackUtils.logDebug("checkLogScroll: " + scrollY);
                if ((DeviceInfo2.scale(1080) - Math.abs(scrollY)) < 10 && scrolling && currentIndex < pageCount && currentIndex >= 0) {
                    scrolling = false;
                    recycleViews();
                    return;
                }
                if (scrolling) {
                    for (View view : childViews) {
                        // Moves every page by the offset gained since the last frame, not by the
                        // absolute scroller position.
                        view.setY(view.getY() + (scrollY - lastScrollY));
                    }

                    lastScrollY = scrollY;
                    invalidate();
                }
            }
        }
    }

    /**
     * Binds pages 2, 1 and 0 right away, to match the initial layout where index 0 is on top.
     */
    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
        listener.onPageBound(childViews[2], 2);
        listener.onPageBound(childViews[1], 1);
        listener.onPageBound(childViews[0], 0);
    }

    /**
     * Replaces any previous player with a 1920x1080 scaled view at y 0, covering the middle slot.
     * It stays hidden until onPlayerLoaded.
     */
    public void setViewPlayer(int layoutId) {
        contentView.removeView(playerView);
        playerView = AppUtils.inflateLayout(getContext(), layoutId, null);
        contentView.addView(playerView, DeviceInfo2.scale(1920), DeviceInfo2.scale(1080));
        playerView.setY(0);
        playerView.setVisibility(INVISIBLE);
    }

    /**
     * Up and down are consumed only when a switch actually happened. Select reports currentIndex
     * if a click listener is set. Everything else falls through to super.
     */
    @Override
    public boolean handleKey(int keyCode) {
        if (FocusLayout.isDownKey(keyCode)) {
            if (scrollToNext()) {
                return true;
            }
        } else if (FocusLayout.isUpKey(keyCode)) {
            if (scrollToPrevious()) {
                return true;
            }
        } else if (FocusLayout.isSelectKey(keyCode)) {
            if (clickListener != null) {
                clickListener.onIndexClick(currentIndex);
                return true;
            }
        }
        return super.handleKey(keyCode);
    }

    public ReelsView(Context context) {
        super(context);
    }

    public ReelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface PageClickListener {
        void onIndexClick(int index);
    }

    public View[] getChildViews() {
        return childViews;
    }

    public View getPlayerView() {
        return playerView;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setOnclickView(PageClickListener listener) {
        clickListener = listener;
    }

    public interface ScrollListener {
        boolean onPageBound(View view, int index);

        void onScrollStart();

        void onScrollEnd();

        void onPlayerPositionChanged(View view, int index);
    }

    {
        // The instance initializer runs before each constructor body. It creates the scroller, the
        // three-slot array and the tall container that holds the pages and the player.
        scroller = new OverScroller(getContext());
        childViews = new View[3];
        contentView = new BaseView(getContext());
        addView(contentView, DeviceInfo2.scale(2000), DeviceInfo2.scale(6000));
    }
}
