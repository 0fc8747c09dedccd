/*
 * A search result card that restyles itself when it gains or loses focus. Gaining focus swaps the
 * banner's background and the title's text appearance to their focused variants, and losing focus
 * restores the normal ones. The child views are looked up on every access, so both must exist in
 * the inflated layout before focus first changes.
 */
package vn.eldevik.tv.presentation.features.search.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import vn.eldevik.tv.R

class SearchMediaResultConstraintLayout @JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // requireViewById throws if the id is absent, so a layout without these ids fails on the first
    // focus change.
    private val imageThumb: AppCompatImageView get() = requireViewById(R.id.image_banner)
    private val textTitle: TextView get() = requireViewById(R.id.text_title)

    init {
        isClickable = true
        isFocusable = true
        isFocusableInTouchMode = true
    }

    override fun onFocusChanged(
        gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?
    ) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        if (gainFocus) {
            imageThumb.setBackgroundResource(R.drawable.bg_media_item_focused)
            TextViewCompat.setTextAppearance(textTitle, R.style.EldeVikTVTextAppearance_SF_MediaTitleFocus)
        } else {
            imageThumb.setBackgroundResource(R.drawable.bg_media_item)
            TextViewCompat.setTextAppearance(textTitle, R.style.EldeVikTVTextAppearance_SF_MediaTitle)
        }
    }

    // Returning false lets the framework skip the offscreen buffer when this view is drawn with
    // alpha.
    override fun hasOverlappingRendering(): Boolean = false
}
