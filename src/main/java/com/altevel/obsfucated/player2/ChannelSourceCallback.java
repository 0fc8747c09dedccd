/*
 * Routes the live-channel source response after hiding the loading indicator. Any status other
 * than 200 goes to the error popup with a ChannelRetryRunnable, which calls selectSource again
 * with the channelId and sourceName kept here.
 */
package com.altevel.obsfucated.player2;

import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;

/**
 * Handles the channel source response: on error offers a retry, otherwise
 * queues the player launch and runs it once ads have finished.
 */
public class ChannelSourceCallback implements ResponseListener {
    /**
     * Read by ChannelRetryRunnable to repeat the same request.
     */
    final PlayControl playControl;
    final String channelId;
    final String sourceName;

    public ChannelSourceCallback(PlayControl playControl, String channelId, String sourceName) {
        this.playControl = playControl;
        this.channelId = channelId;
        this.sourceName = sourceName;
    }

    @Override
    public void onResponse(boolean success, int code, ApiClient client, final JsonWrapper response) {
        PlaybackUtils.hideLoadingIndicator();
        PlaybackUtils.logDebug("processChannelSource: " + response);
        if (code != 200) {
            PlaybackUtils.handleSourceErrorWithPopup(code, response.getString("id"), 1, null, response, new ChannelRetryRunnable(this));
        } else {
            // Each success replaces the shared pendingAction, dropping any launch still queued; it
            // runs at once only if adsFinished is already set.
            PlaybackUtils.pendingAction = new ChannelPlayRunnable(this, response);
            if (PlaybackUtils.adsFinished) {
                PlaybackUtils.pendingAction.run();
            }
        }
    }
}
