package com.altevel.obsfucated.request;

/** An action that a dialog or request runs when it is done. */
public interface Callback {
    void run();
}
