/*
 * Scrolls its content horizontally with its own timed animation, scales XML layout params and lets
 * no key events through. smoothScrollTo and slowScrollTo store start position, target, start time
 * and a distance-based duration; computeScroll then moves linearly each frame and reports the end
 * to SlowScrollListener. When focusToCenter is set, every frame also pins the scroll to a fixed
 * fraction of the first child's width.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.DeviceInfo2;

public class TVHorizontalScrollView extends HorizontalScrollView {
    private SlowScrollListener slowScrollListener;

    /**
     * The XML constructor passes the four margins and a positive width and height through
     * DeviceInfo2.scale; MATCH_PARENT and WRAP_CONTENT are negative and stay as they are.
     */
    public static class ScrollLayoutParams extends FrameLayout.LayoutParams{
        public ScrollLayoutParams(int width, int height) {
            super(width, height);
        }
        public ScrollLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            leftMargin = DeviceInfo2.scale(leftMargin);
            topMargin = DeviceInfo2.scale(topMargin);
            rightMargin = DeviceInfo2.scale(rightMargin);
            bottomMargin = DeviceInfo2.scale(bottomMargin);

            if (width > 0){
                width = DeviceInfo2.scale(width);
            }
            if (height > 0){
                height = DeviceInfo2.scale(height);
            }
        }
    }
    private boolean needLog = false;

    private boolean focusToCenter = false;

    private boolean scrolling = false;
    private int targetX = 0;
    private long startTime = 0; private int startX = 0;
    private int duration = 0;
    private LinearInterpolator interpolator = new LinearInterpolator();

    public TVHorizontalScrollView(Context context) {
        super(context);
        init(context, null, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected ScrollLayoutParams generateDefaultLayoutParams() {
        return new ScrollLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ScrollLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ScrollLayoutParams(getContext(), attrs);
    }

    /**
     * Params that are not BaseView.BaseLayoutParams fail this check, and ViewGroup then replaces
     * them through generateLayoutParams.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof BaseView.BaseLayoutParams;
    }

    @Override
    public void computeScroll()
    {
        if (needLog) PlaybackUtils.logDebug("computeScroll " + getWidth());

        // Pins the scroll to 64.8% of the first child's width, so a child 2000 wide gives 1296,
        // and needs a child. A running animation's scrollTo comes after this in the same frame and
        // wins.
        if (focusToCenter) {
            int w = (int)(getChildAt(0).getWidth() * 0.648f);
            scrollTo(w, 0);
        }

        if (scrolling){
            long elapsed = System.currentTimeMillis() - startTime;
            // Past the duration it snaps to the target exactly, stops, and then tells the
            // listener.
            if (elapsed > duration){
                scrollTo(targetX, 0);
                scrolling = false;
                if (slowScrollListener != null)
                    slowScrollListener.onScrollFinished(targetX);
            } else {
                // Linear interpolation: start 0, target 960, duration 500 and elapsed 250 give
                // 480.
                float progress = (float)elapsed / duration;
                progress = interpolator.getInterpolation(progress);

                scrollTo((int)(progress * (targetX - startX) + startX), 0);
            }
        }

        super.computeScroll();
    }

    public void setNeedLog(boolean needLog) {
        this.needLog = needLog;
    }

    public void setFocusToCenter(boolean focusToCenter) {
        this.focusToCenter = focusToCenter;
    }

    public void smoothScrollTo(int x){
        this.scrolling = true;
        this.targetX = x;
        this.startX = getScrollX(); this.startTime = System.currentTimeMillis();
        // Speed is fixed: a distance equal to DeviceInfo2.scale(1920) takes 1000 ms, half of it
        // 500 ms.
        this.duration = Math.abs(x - getScrollX()) * 1000 / DeviceInfo2.scale(1920);
        invalidate();
        postInvalidate();
    }

    public void slowScrollTo(int x){
        this.scrolling = true;
        this.targetX = x;
        this.startX = getScrollX(); this.startTime = System.currentTimeMillis();
        // Same as smoothScrollTo but 1500 ms per DeviceInfo2.scale(1920) of distance.
        this.duration = Math.abs(x - getScrollX()) * 1500 / DeviceInfo2.scale(1920);
        invalidate();
        postInvalidate();
    }

    public void setSlowScrollListener(SlowScrollListener listener){
        this.slowScrollListener = listener;
    }

    public interface SlowScrollListener{
        void onScrollFinished(int targetX);
    }

    public TVHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    /**
     * Returns false without calling super, so key events are not dispatched to this view or its
     * children.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }
}
