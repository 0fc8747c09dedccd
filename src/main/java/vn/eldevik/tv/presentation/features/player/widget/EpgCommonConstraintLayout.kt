/*
 * Turns an EPG row into a clickable, focusable view that restyles its own text. Each time focus is
 * gained or lost, the time, title and subtitle TextViews switch together between a focused and an
 * unfocused text appearance. The three children are looked up by id at every focus change, so
 * views with those ids must be inside this layout by then, or requireViewById throws.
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
 * EpgCommonConstraintLayout is a focusable layout for an EPG item.
 * It switches the text appearance of its texts when gaining or losing focus.
 */
class EpgCommonConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        isClickable = true
        isFocusable = true
        isFocusableInTouchMode = true
    }

    /**
     * Each getter looks the child up again on every read, so no child reference is kept between
     * focus changes.
     */
    private val textTime: TextView
        get() = requireViewById(R.id.text_time)

    private val textTitle: TextView
        get() = requireViewById(R.id.text_title)

    private val textSubTitle: TextView
        get() = requireViewById(R.id.text_sub_title)

    override fun onFocusChanged(
        gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?
    ) {
        // The super call runs first so the standard focus handling still happens before the texts
        // are restyled.
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        if (gainFocus) {
            TextViewCompat.setTextAppearance(textTime, R.style.EldeVikTVTextAppearance_SF_MediaTitleFocus)
            TextViewCompat.setTextAppearance(textTitle, R.style.EldeVikTVTextAppearance_SF_MediaTitleFocus)
            TextViewCompat.setTextAppearance(textSubTitle, R.style.EldeVikTVTextAppearance_SF_MediaTitleFocus)
        } else {
            TextViewCompat.setTextAppearance(textTime, R.style.EldeVikTVTextAppearance_SF_MediaTitle)
            TextViewCompat.setTextAppearance(textTitle, R.style.EldeVikTVTextAppearance_SF_MediaTitle)
            TextViewCompat.setTextAppearance(textSubTitle, R.style.EldeVikTVTextAppearance_SF_MediaTitle)
        }
    }

    /**
     * Returning false tells the framework it may apply alpha to this view without drawing it
     * through an offscreen buffer.
     */
    override fun hasOverlappingRendering(): Boolean = false
}
