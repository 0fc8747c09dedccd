package common

/** What the host activity does for its screens when they are done. */
interface AppNavigator {
    /** The splash is over: the host checks the service and the user, then shows the menu. */
    fun moveToLoginScreen()
}
