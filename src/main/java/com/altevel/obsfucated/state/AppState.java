package com.altevel.obsfucated.state;

import com.altevel.obsfucated.menu.ScreenAction;

/** Where the user is and where the quick menu should go next. */
public class AppState {
    /** The action that has the focus (LOGIN while the login button is focused). */
    public static ScreenAction.LoginAction currentAction;
    /** The screen to open once the pending step (such as logging in) is done. */
    public static ScreenAction.LoginAction pendingScreen;
    public static String pendingExtra;
}
