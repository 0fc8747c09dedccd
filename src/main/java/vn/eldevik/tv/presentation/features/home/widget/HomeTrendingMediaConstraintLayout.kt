/*
 * A focusable trending banner that sizes itself to the screen width minus the collapsed menu width
 * and shows a framed background only while focused. Its width is fixed once, after inflation.
 * After that, focus changes only toggle the background and padding.
 */
package vn.eldevik.tv.presentation.features.home.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import extension.resolveDimension
import vn.eldevik.tv.R

class HomeTrendingMediaConstraintLayout(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Uses the whole display width from the system resources, not the parent's measured width.
     */
    private val screenWidth = Resources.getSystem().displayMetrics.widthPixels

    /**
     * Read once at construction and applied on all four sides while the banner is focused.
     */
    private val mediaPadding = context.resources.getDimensionPixelSize(R.dimen.media_item_bg_padding)


    init {
        isClickable = true
        isFocusable = true
        isFocusableInTouchMode = true
    }

    override fun hasOverlappingRendering(): Boolean = false

    /**
     * Replaces any layout params from XML. For example, a 1920 px screen and a 160 px menu give a
     * 1760 px width with full parent height.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        val menuWidth = context.resolveDimension(R.attr.menu_collapse_width)
        this.layoutParams = ConstraintLayout.LayoutParams(screenWidth - menuWidth, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * On focus, the padding insets the content so the background shows as a frame around it.
     * Losing focus removes both the background and the padding.
     */
    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)

        if (gainFocus) {
            setBackgroundResource(R.drawable.home_trending_background)
            setPadding(mediaPadding, mediaPadding, mediaPadding, mediaPadding)
        } else {
            background = null
            setPadding(0, 0, 0, 0)
        }
    }
}
