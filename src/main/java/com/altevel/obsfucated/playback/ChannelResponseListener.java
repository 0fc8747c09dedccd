/*
 * Listener for a channel-source request. It forwards each response to the live-response handler
 * with its own fromMenu flag, a constant false flag and its callback. Unlike the other open
 * listeners, it does not hide the loading indicator itself. The retry it supplies replays the
 * source request with the same channel id, row index, menu flag, listener and callback.
 */
package com.altevel.obsfucated.playback;

import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.Callback;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;

class ChannelResponseListener implements ResponseListener {
    final ResponseListener listener;
    final boolean fromMenu;
    final String channelId;
    final int indexInRow;
    final Callback callback;

    ChannelResponseListener(ResponseListener listener, boolean fromMenu, String channelId, int indexInRow, Callback callback) {
        this.listener = listener;
        this.fromMenu = fromMenu;
        this.channelId = channelId;
        this.indexInRow = indexInRow;
        this.callback = callback;
    }

    @Override
    public void onResponse(boolean success, int statusCode, ApiClient client, JsonWrapper response) {
        PlaybackUtils.handleResponseLive(
                this.listener, success, statusCode, this.fromMenu, false, client, response, new ChannelResponseRetry(this), this.callback
        );
    }
}
