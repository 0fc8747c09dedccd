package com.altevel.obsfucated.menu;

/** A page of the quick menu: the menu of the screen that it was opened from. */
public class ScreenAction {
    public enum ActionType { HOME, PACKAGE, TV, SCHEDULE, CATEGORY, NOTIFICATION, BLOCK, SEARCH, LOGIN }

    /** A screen of the program, with the id of the block page or of the home menu that it shows. */
    public static class LoginAction {
        private final ActionType type;
        private String id;

        public LoginAction(ActionType type) {
            this.type = type;
        }

        public LoginAction withId(String id) {
            this.id = id;
            return this;
        }

        public ActionType getType() {
            return type;
        }

        public String getId() {
            return id;
        }
    }

    private final LoginAction screen;

    public ScreenAction(LoginAction screen) {
        this.screen = screen;
    }

    public LoginAction getScreen() {
        return screen;
    }
}
