/*
 * Base class giving list items a focus flag that starts false and changes only through setFocused.
 */
package com.velrilio.model;

public abstract class FocusableItem {
    private boolean isFocused = false;

    public boolean isFocused() {
        return isFocused;
    }

    public void setFocused(boolean focused) {
        isFocused = focused;
    }
}
