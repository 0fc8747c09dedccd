package common

import androidx.navigation.NavController
import androidx.navigation.NavDirections

/** What the host activity does for its screens when they are done. */
interface AppNavigator {
    /** The splash is over: the host checks the service and the user, then shows the menu. */
    fun moveToLoginScreen()

    companion object {
        /** Opens the screen that [directions] lead to, from the screen [navController] shows. */
        fun navigate(navController: NavController, directions: NavDirections) {
            navController.navigate(directions)
        }
    }
}
