package com.altevel.obsfucated.viewmodel;

/** Gives a view model the screen's strings: the resource's text with the arguments filled in. */
public interface StringProvider {
    String getStr(int resId, Object... args);
}
