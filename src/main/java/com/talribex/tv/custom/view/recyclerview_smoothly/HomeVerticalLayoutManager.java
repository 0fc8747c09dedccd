/*
 * Extends LinearLayoutManager with debug logging of each scroll step, a switch that turns off
 * vertical scrolling, and its own choice of smooth scroller. When smoothScrollEnabled is set,
 * smoothScrollToPosition always centres the target; otherwise it compares the requested position
 * with the previous one in lastScrollState and either skips, snaps position 1, or centres. The
 * inner scrollers differ in snap direction, speed and how the final offset is computed.
 */
package com.talribex.tv.custom.view.recyclerview_smoothly;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.DeviceInfo2;

public class HomeVerticalLayoutManager extends LinearLayoutManager {
    /**
     * Set only by the four-argument constructor; when true every smooth scroll centres its target.
     */
    boolean smoothScrollEnabled = false;
    /**
     * Position passed to the previous smoothScrollToPosition call; -1 until the first call.
     */
    int lastScrollState = -1;

    private boolean canScroll = true;

    public HomeVerticalLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public HomeVerticalLayoutManager(Context context, int orientation, boolean reverseLayout, boolean smoothScrollEnabled) {
        super(context, orientation, reverseLayout);
        this.smoothScrollEnabled = smoothScrollEnabled;
    }

    public HomeVerticalLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Logs each step, then leaves the scrolling to LinearLayoutManager.
        PlaybackUtils.logDebug("scrollHorizontallyBy: " + dx + " -- " + state);
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        PlaybackUtils.logDebug("scrollVerticallyBy: " + dy + " -- " + state);
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller scroller;
        // With smoothScrollEnabled false: the first call only records its position; 0 then 1 does
        // nothing; 1 then 2 snaps position 1 to the start; 2 then 1 snaps position 1 to the end;
        // any other pair centres the requested position.
        if (smoothScrollEnabled) {
            scroller = new CenterSmoothScroller(recyclerView.getContext());
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        } else if (lastScrollState == 0 && position == 1) {
            // do nothing
        } else if (lastScrollState == -1) {
            // do nothing
        } else if (lastScrollState == 1 && position == 2) {
            // Both snap cases target position 1, not the requested one.
            scroller = new NegativeSnapScroller(recyclerView.getContext());
            scroller.setTargetPosition(1);
            startSmoothScroll(scroller);
        } else if (lastScrollState == 2 && position == 1) {
            scroller = new PositiveSnapScroller(recyclerView.getContext());
            scroller.setTargetPosition(1);
            startSmoothScroll(scroller);
        } else {
            scroller = new CenterSmoothScroller(recyclerView.getContext());
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }

        // Recorded on every path, including those that do not scroll.
        lastScrollState = position;
    }

    @Override
    public boolean canScrollVertically() {
        // False whenever canScroll is off, whatever the orientation.
        return canScroll && super.canScrollVertically();
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * Snap preference -1 is SNAP_TO_START, aligning the target's start with the parent's start.
     */
    private class NegativeSnapScroller extends LinearSmoothScroller {
        public NegativeSnapScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return HomeVerticalLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            return -1;
        }
    }

    /**
     * Snap preference 1 is SNAP_TO_END, aligning the target's end with the parent's end.
     */
    private class PositiveSnapScroller extends LinearSmoothScroller {
        public PositiveSnapScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return HomeVerticalLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            return 1;
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // 40 ms per inch instead of LinearSmoothScroller's 25, so this snap runs slower: at
            // 320 dpi, 800 px takes 100 ms.
            return 40f / displayMetrics.densityDpi;
        }
    }

    private static class CenterSmoothScroller extends LinearSmoothScroller {
        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int calculateTimeForScrolling(int dx) {
            PlaybackUtils.logDebug("calculateTimeForScrolling: 700 -- " + super.calculateTimeForScrolling(dx));
            // Caps every centring scroll at 700 ms, however far it travels.
            return Math.min(700, super.calculateTimeForScrolling(dx));
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            PlaybackUtils.logDebug("calculateSpeedPerPixel:       " + displayMetrics);
            // The speed comes from DeviceInfo2.scale(480), not from the display metrics, which are
            // only logged.
            return 80f / DeviceInfo2.scale(480);
        }

        /**
         * Ignores snapPreference. Example: box 0..1000 and view 1200..1400 give 500 - 1300 = -800,
         * shifting the view 800 px toward the start so its centre sits at 500; integer division
         * drops half a pixel for odd sizes.
         */
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Offset that centers the view inside the box
            int dt = boxStart + (boxEnd - boxStart) /2 - (viewStart + (viewEnd - viewStart)/2);

            PlaybackUtils.logDebug("calculateDtToFit: vertical      " + dt);
            return dt;
        }
    }
}
