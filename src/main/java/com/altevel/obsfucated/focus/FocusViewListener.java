/*
 * Callbacks that a FocusLayout fires when its branch gains or loses focus.
 */
package com.altevel.obsfucated.focus;

public abstract class FocusViewListener {
    public abstract void onFocus();

    public abstract void onUnFocus();
}
