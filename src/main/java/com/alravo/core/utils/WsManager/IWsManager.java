/*
 * Contract for managing a WebSocket connection: start or stop connecting, read or set an int
 * status, check whether it is connected, and send text or h bytes, each send returning a boolean.
 */
package com.alravo.core.utils.WsManager;

import com.altevel.obsfucated.lj.f0;
import com.altevel.obsfucated.zj.h;

public interface IWsManager {
    int getCurrentStatus();

    f0 getWebSocket();

    boolean isWsConnected();

    boolean sendMessage(h bytes);

    boolean sendMessage(String text);

    void setCurrentStatus(int status);

    void startConnect();

    void stopConnect();
}
