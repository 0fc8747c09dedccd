package vn.eldevik.tv.presentation

/** A menu view that shows whether it has focus, is the selected entry, or neither. */
interface FocusableMenuItem {
    enum class FocusState { FOCUSED, HIGHLIGHT, UNFOCUSED }

    fun setState(state: FocusState)
}
