/*
 * Response listener for a stream request identified by an index. It hides the loading indicator
 * first, then passes the response to the default handler with both boolean flags false and a retry
 * that refetches the same stream index.
 */
package com.altevel.obsfucated.playback;

import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;

class ChannelOpenSimpleListener implements ResponseListener {
    final ResponseListener listener;
    final int streamIndex;

    ChannelOpenSimpleListener(ResponseListener listener, int streamIndex) {
        this.listener = listener;
        this.streamIndex = streamIndex;
    }

    @Override
    public void onResponse(boolean success, int statusCode, ApiClient client, JsonWrapper response) {
        PlaybackUtils.hideLoadingIndicator();
        PlaybackUtils.handleResponseDefault(
                this.listener, success, statusCode, false, false, client, response, new ChannelOpenSimpleRetry(this)
        );
    }
}
