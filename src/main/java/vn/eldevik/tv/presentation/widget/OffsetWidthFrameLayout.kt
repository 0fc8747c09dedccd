/*
 * Sizes a FrameLayout by the screen rather than by its parent. Its width is the full device screen
 * width, or that width less the offsetWidth XML attribute, and its height stays as FrameLayout
 * measured it. setFullScreen switches between the two modes and asks for a new layout pass.
 */
package vn.eldevik.tv.presentation.widget

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.widget.FrameLayout
import vn.eldevik.tv.R

class OffsetWidthFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The screen width is read once, when the view is created, so a later change in display width
     * does not reach this field.
     */
    private val screenWidth = Resources.getSystem().displayMetrics.widthPixels

    private var fullScreen = true
    private var offsetWidth = 0

    init {
        context
            .obtainStyledAttributes(attrs, R.styleable.OffsetWidthFrameLayout, 0, 0)
            .also {
                // If the attribute is missing the offset is 0, and both modes then measure the
                // same width.
                offsetWidth = it.getDimensionPixelSize(
                    R.styleable.OffsetWidthFrameLayout_offsetWidth,
                    0
                )
            }
            .recycle()
    }

    // Width is the full screen width, or the screen width less the offset when not full screen.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (fullScreen) {
            setMeasuredDimension(screenWidth, measuredHeight)
        } else {
            setMeasuredDimension(screenWidth - offsetWidth, measuredHeight)
        }
    }

    fun setFullScreen(value: Boolean) {
        this.fullScreen = value
        // Without requestLayout, the new width would wait for a layout pass started elsewhere.
        requestLayout()
    }

}
