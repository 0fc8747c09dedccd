/*
 * A focusable home media tile that restyles its thumbnail and title whenever it gains or loses
 * focus. The children are looked up by id on each focus change, so the inflated layout must
 * contain both of them.
 */
package vn.eldevik.tv.presentation.features.home.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import vn.eldevik.tv.R

class HomeMediaConstraintLayout(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Looked up again on every access rather than cached, and fails if the inflated layout has no
     * child with this id.
     */
    private val imageThumb: AppCompatImageView
        get() = requireViewById(R.id.image_thumb)

    private val textTitle: TextView
        get() = requireViewById(R.id.text_title)

    /**
     * Lets the D-pad move focus onto the tile, which is what triggers the restyling in
     * onFocusChanged.
     */
    init {
        isClickable = true
        isFocusable = true
        isFocusableInTouchMode = true
    }

    /**
     * Tells the framework that children do not overlap, so it can skip the offscreen buffer when
     * alpha is applied.
     */
    override fun hasOverlappingRendering(): Boolean = false

    /**
     * Each branch resets both the background and the text appearance, so the tile never keeps half
     * of a focused look.
     */
    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        if (gainFocus) {
            imageThumb.setBackgroundResource(R.drawable.bg_media_item_focused)
            TextViewCompat.setTextAppearance(textTitle, R.style.EldeVikTVTextAppearance_SF_MediaTitleFocus)
        } else {
            imageThumb.setBackgroundResource(R.drawable.bg_media_item)
            TextViewCompat.setTextAppearance(textTitle, R.style.EldeVikTVTextAppearance_SF_MediaTitle)
        }
    }
}
