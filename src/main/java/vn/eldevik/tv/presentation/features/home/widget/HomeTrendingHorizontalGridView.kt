/*
 * A leanback horizontal grid that can advance its selection by itself on a fixed period, wrapping
 * back to the first item after the last. A java.util.Timer fires on a background thread and posts
 * each step to the view's UI thread. startAutoScroll and stopAutoScroll manage the timer and task
 * fields together, and the caller must start and stop scrolling around attach and detach.
 */
package vn.eldevik.tv.presentation.features.home.widget

import android.content.Context
import android.util.AttributeSet
import androidx.leanback.widget.HorizontalGridView
import java.util.Timer
import java.util.TimerTask

class HomeTrendingHorizontalGridView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalGridView(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Non-null only while auto-scroll is running, and always replaced or cleared together with
     * autoScrollTask.
     */
    private var autoScrollTimer: Timer? = null
    private var autoScrollTask: TimerTask? = null

    companion object {
        private const val AUTO_SCROLL_TIMER_NAME = "AUTO_SCROLL_TIMER_NAME"
        /**
         * Both values are in milliseconds, so the first advance comes after 5 s and each later one
         * every 5 s.
         */
        private const val AUTO_SCROLL_DELAY_TIME = 5000L
        private const val AUTO_SCROLL_REPEAT_TIME = 5000L
    }

    /**
     * Does nothing without a layout manager. With 5 items, selection 2 scrolls to 3, while
     * selection 4 wraps to 0.
     */
    private fun selectNextItem() {
        val totalItemCount = layoutManager?.itemCount ?: return
        if (selectedPosition != totalItemCount - 1) {
            smoothScrollToPosition(selectedPosition + 1)
        } else {
            smoothScrollToPosition(0)
        }
    }

    /**
     * Stops any earlier timer first, so only one runs at a time. If the view is detached, nothing
     * is scheduled.
     */
    fun startAutoScroll() {
        stopAutoScroll()
        if (isAttachedToWindow()) {
            autoScrollTimer = Timer(AUTO_SCROLL_TIMER_NAME)
            autoScrollTask = object : TimerTask() {
                override fun run() {
                    // Scrolling must run on the UI thread, so the timer thread only posts the
                    // step.
                    post { selectNextItem() }
                }
            }.also {
                autoScrollTimer?.scheduleAtFixedRate(
                    it,
                    AUTO_SCROLL_DELAY_TIME,
                    AUTO_SCROLL_REPEAT_TIME
                )
            }
        }
    }

    /**
     * Safe to call repeatedly. The fields are nulled because a cancelled Timer cannot be scheduled
     * again, so the next start builds a new one.
     */
    fun stopAutoScroll() {
        autoScrollTask?.cancel()
        autoScrollTimer?.cancel()
        autoScrollTask = null
        autoScrollTimer = null
    }
}
