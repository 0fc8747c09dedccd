/*
 * FrameLayout whose touch interception follows a mutable flag. While interceptTouch is true it
 * claims touch events from its children, and while false it lets them through.
 */
package vn.eldevik.tv.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class InterceptTouchFrameLayout
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : FrameLayout(context, attrs, defStyleAttr) {
        var interceptTouch = false

        override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = interceptTouch
    }
