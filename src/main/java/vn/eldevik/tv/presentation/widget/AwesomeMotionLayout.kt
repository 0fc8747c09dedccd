/*
 * Animates the menu's motion scene from menu state changes. A before/after pair of MenuState
 * values picks one of ten scene transitions by id, which is then played to its end. Only the two
 * changes between MenuHidden and MenuShown also switch the width mode of the child container. Any
 * pair not listed, including a state moving to itself, leaves the current transition and the
 * container untouched.
 */
package vn.eldevik.tv.presentation.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.motion.widget.MotionLayout
import state.MotionState
import vn.eldevik.tv.R
import vn.eldevik.tv.presentation.menu.MenuState

class AwesomeMotionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MotionLayout(context, attrs, defStyleAttr) {

    /**
     * The container is looked up by id on every access, so it must exist in this layout whenever
     * the menu opens or hides, or requireViewById throws.
     */
    private val layoutContainer: OffsetWidthFrameLayout
        get() = requireViewById(R.id.layout_container)

    // Picks the scene transition matching the menu state change and runs it.
    fun setTransition(transition: MotionState.TransitionStates.TransitionPair) {
        val before = transition.fromState<MenuState>()
        val after = transition.toState<MenuState>()
        // Every branch sets the transition before calling transitionToEnd, because transitionToEnd
        // animates whichever transition is current at that moment.
        if (before == MenuState.MenuHidden && after == MenuState.MenuShown) {
            setTransition(R.id.open_menu)
            transitionToEnd()
            // Opening the menu narrows the container to the screen width less its offset. For
            // example, a 1920 px screen with a 400 px offset gives 1520 px.
            layoutContainer.setFullScreen(false)
        } else if (before == MenuState.MenuShown && after == MenuState.MenuHidden) {
            // Hiding uses the separate overlap_menu transition and gives the container back the
            // full screen width.
            setTransition(R.id.overlap_menu)
            transitionToEnd()
            layoutContainer.setFullScreen(true)
        } else if (before == MenuState.MenuShown && after == MenuState.SubMenuHidden) {
            setTransition(R.id.open_menu_with_sub_menu_closed)
            transitionToEnd()
        } else if (before == MenuState.MenuShown && after == MenuState.SubMenuShown) {
            setTransition(R.id.open_sub_menu_with_menu_closed)
            transitionToEnd()
        } else if (before == MenuState.SubMenuHidden && after == MenuState.SubMenuExpanded) {
            setTransition(R.id.open_sub_menu_with_menu_opened)
            transitionToEnd()
        } else if (before == MenuState.SubMenuHidden && after == MenuState.MenuShown) {
            setTransition(R.id.close_menu_with_sub_menu_closed)
            transitionToEnd()
        } else if (before == MenuState.SubMenuExpanded && after == MenuState.SubMenuShown) {
            setTransition(R.id.close_menu_with_sub_menu_opened)
            transitionToEnd()
        } else if (before == MenuState.SubMenuExpanded && after == MenuState.SubMenuHidden) {
            setTransition(R.id.close_sub_menu_with_menu_opened)
            transitionToEnd()
        } else if (before == MenuState.SubMenuShown && after == MenuState.SubMenuExpanded) {
            setTransition(R.id.open_menu_with_sub_menu_opened)
            transitionToEnd()
        } else if (before == MenuState.SubMenuShown && after == MenuState.MenuShown) {
            setTransition(R.id.close_sub_menu_with_menu_closed)
            transitionToEnd()
        }
    }

}
