/*
 * Listener for a play-channel request. It logs the raw response, then passes it to the detailed
 * handler along with its refresh and fromMenu flags and a constant false flag. The retry it
 * supplies calls startChannel again with the same channel id, row index, flags and listener. It
 * does not hide any loading indicator itself.
 */
package com.altevel.obsfucated.playback;

import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;

class PlayChannelListener implements ResponseListener {
    final ResponseListener listener;
    final boolean refresh;
    final boolean fromMenu;
    final String channelId;
    final int indexInRow;

    PlayChannelListener(ResponseListener listener, boolean refresh, boolean fromMenu, String channelId, int indexInRow) {
        this.listener = listener;
        this.refresh = refresh;
        this.fromMenu = fromMenu;
        this.channelId = channelId;
        this.indexInRow = indexInRow;
    }

    @Override
    public void onResponse(boolean success, int statusCode, ApiClient client, JsonWrapper response) {
        PlaybackUtils.logDebug("playChannel response " + response);
        PlaybackUtils.handleResponseDetailed(
                this.listener, success, statusCode, this.refresh, this.fromMenu, false, client, response, new PlayChannelRetry(this)
        );
    }
}
