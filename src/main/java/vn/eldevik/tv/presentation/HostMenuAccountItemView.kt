/*
 * A focusable account row for the host menu that shows one of three looks by setting the selected
 * and enabled flags on its avatar and title and swapping the avatar frame's background.
 * onFocusChanged maps focus gained or lost to FOCUSED or UNFOCUSED and passes it to setState. This
 * class never passes HIGHLIGHT itself, so that look comes only from direct setState calls.
 */
package vn.eldevik.tv.presentation

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import vn.eldevik.tv.R

class HostMenuAccountItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr), FocusableMenuItem {

    /**
     * Each access looks the view up again with requireViewById, which throws if the id is missing.
     * Children exist only after inflation, so init must not touch these.
     */
    private val imageAvatar: AppCompatImageView
        get() = requireViewById(R.id.image_avatar)

    private val textTitle: AppCompatTextView
        get() = requireViewById(R.id.text_title)

    private val viewCircleAvatar: RelativeLayout
        get() = requireViewById(R.id.view_circle_avatar)

    /**
     * Runs once the children are added, so this is the first point where they can be put in the
     * unfocused look.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        imageAvatar.isSelected = false
        imageAvatar.isEnabled = false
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
        // super runs first so the framework's own focus handling is done before the look changes.
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        val state = if (gainFocus) FocusableMenuItem.FocusState.FOCUSED
        else FocusableMenuItem.FocusState.UNFOCUSED
        setState(state)
    }

    override fun setState(state: FocusableMenuItem.FocusState) {
        when (state) {
            FocusableMenuItem.FocusState.FOCUSED -> {
                // Setting selected on this ViewGroup also passes the new value down to every
                // child, so the child flags below must come after it or they would be overwritten.
                isSelected = true
                imageAvatar.isEnabled = false
                imageAvatar.isSelected = true
                textTitle.isSelected = true
                viewCircleAvatar.setBackgroundResource(R.drawable.bg_circle_white)
            }

            FocusableMenuItem.FocusState.HIGHLIGHT -> {
                isSelected = false
                imageAvatar.isEnabled = true
                imageAvatar.isSelected = false
                textTitle.isSelected = false
                viewCircleAvatar.setBackgroundResource(R.drawable.bg_circle_white)
            }

            FocusableMenuItem.FocusState.UNFOCUSED -> {
                isSelected = false
                imageAvatar.isEnabled = false
                imageAvatar.isSelected = false
                textTitle.isSelected = false
                // Resource id 0 clears the background, so the white circle shows only in FOCUSED
                // and HIGHLIGHT.
                viewCircleAvatar.setBackgroundResource(0)
            }
        }
    }
}
