/*
 * Moves focus across a grid of keyboard items in response to D-pad key codes and keeps its own
 * record of the focused adapter position, which starts at NO_POSITION. Left and right step the
 * position by one after asking the currently focused KeyboardHolder whether it allows the move. Up
 * and down jump by the grid's span count. The position changes only when a bound view holder
 * exists at the target, and moveFocus returns false for any key it leaves unhandled, so the caller
 * can act on it.
 */
package vn.eldevik.tv.presentation.features.search.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.KeyboardHolder

class KeyboardRecyclerView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = NO_VALUE
) : RecyclerView(context, attrs, defStyleAttr) {
  init {
    isClickable = true
    isFocusable = true
    isFocusableInTouchMode = true
  }

  private var focusedPosition = RecyclerView.NO_POSITION

  /**
   * This is 0 when the layout manager is not a GridLayoutManager; up and down then target the
   * current position itself.
   */
  private val spanCount get() = (layoutManager as? GridLayoutManager)?.spanCount ?: 0

  fun moveFocus(keyCode: Int, isSuggestionEmpty: Boolean = true): Boolean {
    when (keyCode) {
      KeyEvent.KEYCODE_DPAD_RIGHT -> {
        val keyboardHolder = getFocusedHolder()
        if (keyboardHolder?.canMoveRight() == false) return false

        // The position is advanced first and rolled back if nothing is bound there. For example, 5
        // becomes 6; if there is no holder at 6, it returns to 5, so a failed move never leaves
        // the position stale.
        val holder = findViewHolderForAdapterPosition(++focusedPosition) ?: run {
          --focusedPosition
          return false
        }
        holder.itemView.requestFocus()
      }
      KeyEvent.KEYCODE_DPAD_LEFT -> {
        val keyboardHolder = getFocusedHolder()
        // If the holder refuses the move, focus stays put and the key is reported as unhandled.
        if (keyboardHolder?.canMoveLeft(isSuggestionEmpty) == false) return false

        val holder = findViewHolderForAdapterPosition(--focusedPosition) ?: run {
          ++focusedPosition
          return false
        }
        holder.itemView.requestFocus()
      }
      KeyEvent.KEYCODE_DPAD_UP -> {
        // Here the target is checked before the position is changed. With spanCount 4 and position
        // 6, up targets 2 and down targets 10.
        val holder =
          findViewHolderForAdapterPosition(focusedPosition - spanCount) ?: return false
        focusedPosition -= spanCount
        holder.itemView.requestFocus()
      }
      KeyEvent.KEYCODE_DPAD_DOWN -> {
        val holder =
          findViewHolderForAdapterPosition(focusedPosition + spanCount) ?: return false
        focusedPosition += spanCount
        holder.itemView.requestFocus()
      }
      else -> return false
    }
    return true
  }

  fun getFocusedHolder(): KeyboardHolder? {
    return findViewHolderForAdapterPosition(focusedPosition) as? KeyboardHolder
  }

  /**
   * A position with no bound holder is ignored, so the stored position always refers to an item
   * that could take focus.
   */
  fun setFocusedPosition(position: Int) {
    val holder = findViewHolderForAdapterPosition(position)
    holder?.itemView?.let {
      it.requestFocus()
      focusedPosition = position
    }
  }

  fun getFocusedPosition(): Int = focusedPosition

  companion object {
    private const val NO_VALUE = 0
  }
}
