/*
 * Response listener for a playback-link request that carries a last-channel id. It hides the
 * loading indicator and hands the response to a shared handler, together with the first-open
 * preference and three recovery hooks built on itself. The first hook retries the request with the
 * same last channel; the other two, a runnable and a dialog callback, both drop the last channel
 * and retry.
 */
package com.altevel.obsfucated.playback;

import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.Callback;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;

class ChannelOpenAllListener implements ResponseListener {
    final ResponseListener listener;
    final String lastChannelId;
    final String channelId;
    final Callback callback;

    ChannelOpenAllListener(ResponseListener listener, String lastChannelId, String channelId, Callback callback) {
        this.listener = listener;
        this.lastChannelId = lastChannelId;
        this.channelId = channelId;
        this.callback = callback;
    }

    @Override
    public void onResponse(boolean success, int statusCode, ApiClient client, JsonWrapper response) {
        PlaybackUtils.hideLoadingIndicator();
        PlaybackUtils.handleResponseWithCallbacks(
                this.listener, success, statusCode, false, AppUtils.getPrefString("KEY_FIRST_OPEN", ""),
                client, response, new ChannelOpenRetry(this), new ChannelLastFallback(this),
                new ChannelLastMessageCallback(this), this.callback
        );
    }
}
