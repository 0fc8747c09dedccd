/*
 * Callbacks a polling connection reports: open with an int code, each message, errors and close.
 */
package com.alravo.core.signaling;

import com.altevel.obsfucated.qd.g;

public interface PollingListener {
    void onClose();

    void onError(Exception exception);

    void onMessage(g message);

    void onOpen(int code);
}
