/*
 * Contract for a signaling channel: connect, reconnect, close or destroy it, query its open,
 * closed and backup states, and send signals or rejections to a peer by id, with events going to
 * the listener set through setListener.
 */
package com.alravo.core.signaling;

import com.altevel.obsfucated.qd.m;

public interface Signaling {
    void close();

    void connect();

    void destroy();

    String getName();

    boolean isBackupConnected();

    boolean isClosed();

    boolean isOpen();

    void reconnect();

    void sendReject(String peerId, String reason, boolean fatal, String extra);

    void sendSignal(String peerId, m signal, String extra);

    void setListener(SignalListener listener);
}
