/*
 * Restyles a focusable content item each time its focus changes. The override lets the base class
 * handle focus first, then picks one of two background and title text appearance pairs based on
 * whether focus was gained. The thumbnail and title children are found by id on each change.
 */
package vn.eldevik.tv.presentation.features.content.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import vn.eldevik.tv.R

/**
 * Content item layout that swaps the thumbnail background and the title text appearance on focus.
 */
class ContentCommonConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Set in code so the item can take D-pad and touch focus, which is what triggers the
     * restyling, without any layout attributes.
     */
    init {
        isClickable = true
        isFocusable = true
        isFocusableInTouchMode = true
    }

    /**
     * Resolved on every access rather than cached, so the layout must hold a child with this id
     * before any focus change; requireViewById throws if it is absent.
     */
    private val imageThumb: AppCompatImageView
        get() = requireViewById(R.id.image_thumb)

    private val textTitle: TextView
        get() = requireViewById(R.id.text_title)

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

    /**
     * Returning false tells the framework that no offscreen layer is needed when alpha is applied
     * to this view.
     */
    override fun hasOverlappingRendering(): Boolean {
        return false
    }
}
