/*
 * A focusable icon row for the host menu that shows one of three looks by setting the selected and
 * enabled flags on its icon and title. onFocusChanged maps focus gained or lost to FOCUSED or
 * UNFOCUSED and passes it to setState. HIGHLIGHT is never chosen here and comes only from direct
 * setState calls.
 */
package vn.eldevik.tv.presentation

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import vn.eldevik.tv.R

class HostMenuMenuItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr), FocusableMenuItem {

    /**
     * Each access looks the view up again with requireViewById, which throws if the id is missing,
     * so these are usable only after inflation.
     */
    private val imageIcon: AppCompatImageView
        get() = requireViewById(R.id.image_icon)

    private val textTitle: AppCompatTextView
        get() = requireViewById(R.id.text_title)

    /**
     * Children exist only from this point, so the icon and title are put in the unfocused look
     * here rather than in init.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        imageIcon.isSelected = false
        imageIcon.isEnabled = false
        textTitle.isSelected = false
    }

    init {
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
        val state = if (gainFocus) FocusableMenuItem.FocusState.FOCUSED
        else FocusableMenuItem.FocusState.UNFOCUSED
        setState(state)
    }

    override fun setState(state: FocusableMenuItem.FocusState) {
        when (state) {
            FocusableMenuItem.FocusState.FOCUSED -> {
                // Selecting this ViewGroup first passes the value to all children, and the lines
                // after it then set each child's final flags.
                isSelected = true
                imageIcon.isEnabled = false
                imageIcon.isSelected = true
                textTitle.isSelected = true
            }

            FocusableMenuItem.FocusState.HIGHLIGHT -> {
                isSelected = false
                // HIGHLIGHT is the only state that enables the icon, and nothing is selected.
                imageIcon.isEnabled = true
                imageIcon.isSelected = false
                textTitle.isSelected = false
            }

            FocusableMenuItem.FocusState.UNFOCUSED -> {
                isSelected = false
                imageIcon.isEnabled = false
                imageIcon.isSelected = false
                textTitle.isSelected = false
            }
        }
    }
}
