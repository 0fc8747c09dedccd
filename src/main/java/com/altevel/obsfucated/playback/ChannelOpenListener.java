/*
 * Listener that reacts only to failures: any status other than 200 shows an error dialog whose
 * callback reopens the stored menu and play ids, and a 200 response is ignored.
 */
package com.altevel.obsfucated.playback;

import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;

class ChannelOpenListener implements ResponseListener {
    final String menuId;
    final String playId;

    ChannelOpenListener(String menuId, String playId) {
        this.menuId = menuId;
        this.playId = playId;
    }

    @Override
    public void onResponse(boolean success, int statusCode, ApiClient client, JsonWrapper response) {
        if (statusCode != 200) {
            PlaybackUtils.showErrorDialog(response, new RetryMessageCallback(this));
        }
    }
}
