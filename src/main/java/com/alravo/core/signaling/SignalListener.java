/*
 * Callbacks for a signaling channel: open, close, and each message with its source string.
 */
package com.alravo.core.signaling;

import com.altevel.obsfucated.qd.m;

public interface SignalListener {
    void onClose();

    void onMessage(m message, String source);

    void onOpen();
}
