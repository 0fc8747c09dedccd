/*
 * A focusable submenu entry whose own selected flag is kept false at every lifecycle point shown.
 * Focus only toggles the title's selected flag.
 */
package vn.eldevik.tv.presentation

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import vn.eldevik.tv.R

class HostMenuSubMenuItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val textTitle: AppCompatTextView
        get() = requireViewById(R.id.text_title)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isSelected = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isSelected = false
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        textTitle.isSelected = false
    }

    init {
        isSelected = false
        isClickable = true
        isFocusable = true
        isFocusableInTouchMode = true
    }

    override fun onFocusChanged(
        gainFocus: Boolean,
        direction: Int,
        previouslyFocusedRect: Rect?
    ) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // Clearing selection on this FrameLayout can pass false down to the children, so the title
        // is set afterwards or its value would be lost.
        isSelected = false
        textTitle.isSelected = gainFocus
    }
}
