/*
 * Makes a bitrate profile row clickable and focusable. On each focus change it swaps its time and
 * title TextViews between focused and unfocused styles. The title uses its own item-profile
 * styles, while the time shares the media-title styles. Both children are found by id at every
 * focus change, so views with those ids must be present by then, or requireViewById throws.
 */
package vn.eldevik.tv.presentation.features.player.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import vn.eldevik.tv.R

/**
 * ProfileBitrateCommonConstraintLayout is a focusable layout for a bitrate profile item
 * that switches the text appearance of its texts on focus.
 */
class ProfileBitrateCommonConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        isClickable = true
        isFocusable = true
        isFocusableInTouchMode = true
    }

    /**
     * Each getter looks the child up again on every read; no child reference is kept between focus
     * changes.
     */
    private val textTime: TextView
        get() = requireViewById(R.id.text_time)

    private val textTitle: TextView
        get() = requireViewById(R.id.text_title)

    override fun onFocusChanged(
        gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?
    ) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        if (gainFocus) {
            TextViewCompat.setTextAppearance(textTime, R.style.EldeVikTVTextAppearance_SF_MediaTitleFocus)
            TextViewCompat.setTextAppearance(textTitle, R.style.EldeVikTVTextAppearance_SF_ItemProfileTitleFocus)
        } else {
            TextViewCompat.setTextAppearance(textTime, R.style.EldeVikTVTextAppearance_SF_MediaTitle)
            TextViewCompat.setTextAppearance(textTitle, R.style.EldeVikTVTextAppearance_SF_ItemProfileTitle)
        }
    }

    /**
     * Returning false lets alpha be applied without an offscreen buffer.
     */
    override fun hasOverlappingRendering(): Boolean = false
}
