/*
 * A RecyclerView for a D-pad driven key grid that tracks the focused adapter position in its own
 * field instead of reading it from the focused view. handleDirectionKey shifts that position by a
 * row (spanCount) or by one, looks up the holder now bound there and requests focus on its view.
 * If no holder is bound there, it restores the old position and returns false. Left and right
 * moves first ask the current KeyboardHolder whether leaving is allowed. focusItemAt sets the
 * position directly.
 */
package vn.eldevik.tv.presentation.features.premium.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_LEFT
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.KeyEvent.KEYCODE_DPAD_UP
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.KeyboardHolder

/**
 * Custom RecyclerView để xử lý D-Pad cho màn hình Keyboard.
 */
class KeyboardRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * -1 means no item is tracked yet; with spanCount 4, a DOWN from here would target position 3.
     */
    private var focusedPosition: Int = -1

    init {
        isClickable = true
        isFocusable = true
        isFocusableInTouchMode = true
    }

    /**
     * Falls back to 0 when the layout manager is not a GridLayoutManager, so UP and DOWN then look
     * up the current position again.
     */
    private val spanCount: Int
        get() = (layoutManager as? GridLayoutManager)?.spanCount ?: 0

    /**
     * Xử lý D-Pad input
     * @return true nếu đã di chuyển đến item mới, false nếu hết item hoặc bị chặn
     */
    fun handleDirectionKey(keyCode: Int, isSuggestionEmpty: Boolean = true): Boolean {
        when (keyCode) {
            KEYCODE_DPAD_DOWN -> {
                // Example: from position 5 with spanCount 4 this targets 9; if 9 has no bound
                // holder, the next lines restore 5.
                focusedPosition += spanCount
                val holder = findViewHolderForAdapterPosition(focusedPosition)
                // findViewHolderForAdapterPosition only finds laid-out holders, so a row past the
                // end or off screen also blocks the move.
                if (holder?.itemView == null) {
                    focusedPosition -= spanCount
                    return false
                }
                holder.itemView.requestFocus()
            }
            KEYCODE_DPAD_UP -> {
                focusedPosition -= spanCount
                val holder = findViewHolderForAdapterPosition(focusedPosition)
                if (holder?.itemView == null) {
                    focusedPosition += spanCount
                    return false
                }
                holder.itemView.requestFocus()
            }
            KEYCODE_DPAD_LEFT -> {
                // Kiểm tra xem phần tử đang focus có thể di chuyển sang trái không
                val currentHolder = getFocusedHolder()
                // A null holder or one that is not a KeyboardHolder skips this check, and the move is
                // still tried.
                if (currentHolder != null && !currentHolder.canMoveLeft(isSuggestionEmpty)) return false

                // There is no row-wrap check, so with spanCount 4 position 4 moves to 3, the
                // previous row's last cell, unless canMoveLeft refused.
                focusedPosition --
                val holder = findViewHolderForAdapterPosition(focusedPosition)
                if (holder?.itemView == null) {
                    focusedPosition ++
                    return false
                }
                holder.itemView.requestFocus()
            }
            KEYCODE_DPAD_RIGHT -> {
                val currentHolder = getFocusedHolder()
                if (currentHolder != null && !currentHolder.canMoveRight()) return false

                focusedPosition ++
                val holder = findViewHolderForAdapterPosition(focusedPosition)
                if (holder?.itemView == null) {
                    focusedPosition --
                    return false
                }
                holder.itemView.requestFocus()
            }
            else -> return false
        }

        return true
    }

    fun getFocusedHolder(): KeyboardHolder? {
        return findViewHolderForAdapterPosition(focusedPosition) as? KeyboardHolder
    }

    fun getFocusedPosition(): Int {
        return focusedPosition
    }

    /**
     * focusedPosition changes only when a holder is bound at position; otherwise the old value
     * stays.
     */
    fun focusItemAt(position: Int) {
        val itemView = findViewHolderForAdapterPosition(position)?.itemView
        if (itemView != null) {
            itemView.requestFocus()
            focusedPosition = position
        }
    }
}
