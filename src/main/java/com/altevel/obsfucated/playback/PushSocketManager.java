/*
 * Keeps one Socket.IO connection to a push-notification endpoint and turns its messages into
 * callbacks. Connection attempts queue ConnectionListener callbacks, and the first connect,
 * disconnect or connect_error event answers and clears them; socketStarted stops a second socket
 * from being built while one is starting. Each incoming message is acknowledged, then either
 * triggers a session refresh that reconnects with a new token, or is unpacked (decrypted, then
 * gunzipped, as its flags say) and posted to the handler. There, package listeners see it in order
 * until one claims it.
 */
package com.altevel.obsfucated.playback;

import android.util.Base64;

import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;
import com.altevel.obsfucated.player2.Endpoints;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

/**
 * Used as one shared instance from getInstance(); the constructor is private.
 */
public class PushSocketManager {
    /**
     * Callbacks waiting for the outcome of the current connection attempt; the connect and failure
     * handlers empty it.
     */
    private Vector connectionListeners;
    /**
     * Wall-clock milliseconds of the last session refresh, used by refreshData() to throttle guest
     * refreshes.
     */
    private long lastFetchTime;
    /**
     * Kept in registration order, which decides who sees a packet first.
     */
    private Vector packageListeners;
    
    private io.socket.client.Socket socket;
    /**
     * Socket id recorded when the socket last reported "connect".
     */
    private String socketSessionId;
    /**
     * True from socket.connect() until a connect, disconnect or connect_error event clears it;
     * while true, connectWithToken() builds no new socket.
     */
    private boolean socketStarted;
    private static PushSocketManager instance;
    
    /**
     * Returning true marks the packet as handled and hides it from listeners registered later.
     */
    public interface PackageListener {
        boolean onSocketPackage(final int type, final JsonWrapper data);
    }
    
    /**
     * Each queued listener gets one of these calls and is then dropped from the queue.
     */
    public interface ConnectionListener {
        void onConnected();
        
        void onFailed();
    }
    
    private PushSocketManager() {
        this.socket = null;
        this.socketSessionId = "";
        this.connectionListeners = new Vector();
        this.packageListeners = new Vector();
        this.socketStarted = false;
        this.lastFetchTime = 0L;
    }
    
    /**
     * Base64 (DEFAULT flags) is decoded before the try, so malformed Base64 throws to the caller,
     * while any failure while gunzipping returns an empty string instead. Bytes become a String
     * with the platform default charset.
     */
    public static String decodeGzipBase64(final String base64Str) {
        final byte[] gzipBuffer = Base64.decode(base64Str, 0);
        try {
            final ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();
            final GZIPInputStream gzipInput = new GZIPInputStream(new ByteArrayInputStream(gzipBuffer));
            final byte[] bytesBuff = new byte[1024];
            int len;
            // Reads 1 KB at a time until end of stream, so output of any length is collected.
            while ((len = gzipInput.read(bytesBuff, 0, bytesBuff.length)) != -1) {
                outputBuffer.write(bytesBuff, 0, len);
            }
            gzipInput.close();
            return new String(outputBuffer.toByteArray());
        }
        catch (Exception e) {
            return "";
        }
    }
    
    /**
     * Refreshes with a non-empty token always run; otherwise only when more than 60 s have passed
     * since the last refresh. Example: empty token and last refresh 30 000 ms ago gives nothing;
     * 61 000 ms ago refreshes the guest session. The timestamp is set before the request, so it
     * throttles even if the request fails.
     */
    private void refreshData(final String token) {
    	if (System.currentTimeMillis() - this.lastFetchTime > 60000L || (token != null && !token.isEmpty())) {
            this.lastFetchTime = System.currentTimeMillis();
            if (token != null && !token.isEmpty()) {
                SessionManager.refreshTemporarySession(DeviceInfo2.currentActivity, new ResponseListener() {
                    @Override
                    public void onResponse(final boolean success, final int status, final ApiClient apiClient, final JsonWrapper json) {
                        // Reconnects with the token of the refreshed temporary session.
                        PushSocketManager.this.scheduleReconnect(status, AppUtils.getAccessTokenFromTemp());
                    }
                });
            }
            else {
                SessionManager.ensureGuestSession(DeviceInfo2.currentActivity, new ResponseListener() {
                    @Override
                    public void onResponse(final boolean success, final int status, final ApiClient apiClient, final JsonWrapper json) {
                        // An empty token makes connectWithToken() fall back to the session's
                        // token.
                        PushSocketManager.this.scheduleReconnect(status, "");
                    }
                });
            }
        }
    }
    
    public static PushSocketManager getInstance() {
        if (PushSocketManager.instance == null) {
            PushSocketManager.instance = new PushSocketManager();
        }
        return PushSocketManager.instance;
    }
    
    /**
     * The queue is copied and cleared under its lock and the callbacks run outside it, so a
     * listener that calls connect() again is queued for the next attempt instead of being answered
     * twice.
     */
    private void notifyConnectFailed() {
        this.socketStarted = false;
        final Object[] pending;
        synchronized (this.connectionListeners) {
            pending = this.connectionListeners.toArray();
            this.connectionListeners.clear();
        }
        for (final Object listener : pending) {
            ((ConnectionListener) listener).onFailed();
        }
    }
    
    /**
     * This runs on "connect". Each pending listener gets onConnected()
     * exactly once, then the queue is emptied. Clearing socketStarted lets the next
     * connectWithToken build a new socket.
     */
    private void notifyDisconnected() {
        this.socketStarted = false;
        // Read from the live socket at the moment "connect" fires.
        this.socketSessionId = this.socket.id();
        // Iterates without the lock used in notifyConnectFailed().
        for (final ConnectionListener listener : (Vector<ConnectionListener>) this.connectionListeners) {
            listener.onConnected();
        }
        this.connectionListeners.clear();
    }
    
    /**
     * Logs, then hands the packet to the main handler so listeners run on the handler's thread,
     * not on the socket's.
     */
    private void dispatchPacket(final int cmd, final JsonWrapper data) {
        PlaybackUtils.log("------------------\nSocket Push : \n" + data.toString() + "\n----------------");
        PlaybackUtils.getHandler().post((Runnable)new Runnable() {
            @Override
            public void run() {
                for (final PackageListener listener : (Vector<PackageListener>) PushSocketManager.this.packageListeners) {
                    if (listener.onSocketPackage(cmd, data)) {
                        break;
                    }
                }
            }
        });
    }
    
    /**
     * Flags "e" and "z" default to 0. With both 0, "data" is already a JSON object; otherwise it
     * is a string. Values other than 1 leave the string as it is, e.g. e=2, z=0 parses "data"
     * unchanged as JSON.
     */
    private void processPayload(final JsonWrapper wrapper) {
        final int encrypted = wrapper.getInt("e", 0);
        final int isCompressed = wrapper.getInt("z", 0);
        String rawData = "";
        if (encrypted == 0 && isCompressed == 0) {
            this.dispatchPacket(wrapper.getInt("cmd"), wrapper.getJson("data"));
        }
        else {
            rawData = wrapper.getString("data");
            if (encrypted == 1) {
                // Decryption comes first because the ciphertext wraps the Base64 gzip text;
                // swapping the steps would gunzip ciphertext and yield an empty string.
                rawData = AppUtils.decryptString(rawData, AppUtils.buildKey(AppUtils.getConfigKey(DeviceInfo2.currentActivity), "KEY_SALT_PLACEHOLDER"));
            }
            if (isCompressed == 1) {
                rawData = decodeGzipBase64(rawData);
            }
            // An empty result from a failed decode reaches listeners as a JsonWrapper built from
            // "".
            this.dispatchPacket(wrapper.getInt("cmd"), new JsonWrapper(rawData));
        }
    }
    
    /**
     * Only a 200 response reconnects, after a 1 s delay on the handler. With a null listener, a
     * socket that is still open makes the call do nothing.
     */
    private void scheduleReconnect(final int statusCode, final String token) {
        if (statusCode == 200) {
            PlaybackUtils.getHandler().postDelayed((Runnable)new Runnable() {
                @Override
                public void run() {
                    PushSocketManager.this.connectWithToken(null, token);
                }
            }, 1000L);
        }
    }
    
    public void addPackageListener(final PackageListener packageListener) {
        // Duplicates, by equals(), are ignored, so a listener is never called twice for one
        // packet.
        if (!this.packageListeners.contains(packageListener)) {
            this.packageListeners.add(packageListener);
        }
    }
    
    public boolean isSocketOpen() {
        if (this.socket == null) {
            return false;
        }
        return this.socket.connected();
    }
    
    public void connect(final ConnectionListener connectionListener) {
        this.connectWithToken(connectionListener, "");
    }
    
    /**
     * An already open socket answers the listener at once without queuing it. Otherwise the
     * listener is queued once (null is never queued), any old socket that is not still starting is
     * closed with disconnect() and dropped, and a new one is built only while socketStarted is false.
     */
    public void connectWithToken(final ConnectionListener connectionListener, final String token) {
        // An open socket ends the call here: the token is not applied and nothing is queued.
        if (this.isSocketOpen()) {
            if (connectionListener != null) {
                connectionListener.onConnected();
            }
        }
        else {
            if (!this.connectionListeners.contains(connectionListener) && connectionListener != null) {
                this.connectionListeners.add(connectionListener);
            }
            // A socket that is neither open nor starting is discarded before a new one is made
            // with the current token.
            if (this.socket != null && !this.socketStarted) {
                this.socket.disconnect();
                this.socket = null;
            }
            if (!this.socketStarted) {
                try {
                    final io.socket.client.IO.Options options = new io.socket.client.IO.Options();
                    // Connection attempts time out after 5000 ms, which surfaces as connect_error
                    // and fails the queued listeners.
                    options.timeout = 5000L;
                    options.auth = new HashMap<>();
                    // An empty token falls back to the session's token, a guest's included, as every
                    // request carries it. This is the case for connect() and for the guest-session
                    // path of refreshData().
                    options.auth.put("accessToken", token.isEmpty() ? AppUtils.getAnyToken() : token);
                    options.auth.put("debugMode", "0");
                    options.path = "/notification-connector/socket.io";
                    // Only the WebSocket transport is allowed, with no HTTP long-polling fallback.
                    options.transports = new String[] { "websocket" };
                    final String sockUrl = Endpoints.getSocketUrl();
                    PlaybackUtils.log("sockUrl " + sockUrl);
                    new io.socket.client.IO.Options().path = "/notification-connector/socket.io";
                    this.socket = io.socket.client.IO.socket(sockUrl,options);
                    this.socket.on("connect", new io.socket.emitter.Emitter.Listener() {
                        @Override
                        public void call(final Object... args) {
                            PlaybackUtils.log("Socket Connected " + new com.google.gson.Gson().toJson(args));
                            PushSocketManager.this.notifyDisconnected();
                        }
                    });
                    this.socket.on("disconnect", new io.socket.emitter.Emitter.Listener() {
                        @Override
                        public void call(final Object... args) {
                            PushSocketManager.this.notifyConnectFailed();
                        }
                    });
                    this.socket.on("connect_error", new io.socket.emitter.Emitter.Listener() {
                        @Override
                        public void call(final Object... args) {
                            PushSocketManager.this.notifyConnectFailed();
                        }
                    });
                    this.socket.on("message", new io.socket.emitter.Emitter.Listener() {
                        @Override
                        public void call(final Object... args) {
                            // The payload is the first argument and the acknowledgement callback
                            // is the last, so a message sent without an ack fails on the cast
                            // below.
                            final JsonWrapper wrapper = new JsonWrapper(args[0].toString());
                            PlaybackUtils.log("socket: EVENT_NAME" + wrapper.toString());
                            // acknowledge the message
                            ((io.socket.client.Ack)args[args.length - 1]).call("");
                            // cmd 1 triggers a session refresh, cmd 2 is ignored
                            switch (wrapper.getInt("cmd")) {
                                case 1: {
                                    PushSocketManager.this.refreshData(token);
                                }
                                // Case 1 has no break, so after the refresh it falls into this
                                // return and a cmd 1 message never reaches processPayload().
                                case 2: {
                                    return;
                                }
                                default: {
                                    // Every other cmd, including a missing one read as the
                                    // wrapper's default, is unpacked and dispatched.
                                    PushSocketManager.this.processPayload(wrapper);
                                }
                            }
                        }
                    });
                }
                catch (URISyntaxException e) {
                    e.printStackTrace();
                    this.notifyConnectFailed();
                    return;
                }
                // socketStarted is set after connect() returns, and only on the path that built a
                // socket.
                this.socket.connect();
                this.socketStarted = true;
            }
        }
    }
    
    /**
     * The open state is read before disconnect() closes the socket. Only a socket that was open is
     * reconnected, and no listener is attached.
     */
    public void restart() {
        final boolean isConnected = this.isSocketOpen();
        if (this.socket != null) {
            // Removing every handler first stops the old socket's disconnect event from failing
            // the queued listeners.
            this.socket.off();
            this.socket.disconnect();
            // dropped at once: disconnect() closes it later, on the socket's thread, and connect()
            // would still find it open and keep it (with its old token)
            this.socket = null;
        }
        if (isConnected) {
            this.connect(null);
        }
    }
    
    public void removePackageListener(final PackageListener PackageListener) {
        this.packageListeners.remove(PackageListener);
    }
}
