/*
 * Callback for an episode's source request. A non-200 status hides the loading indicator and hands
 * the error to handleSourceErrorWithTrial together with an EpisodeRetryTask. A 200 status stores
 * an EpisodePlayTask in the shared PlaybackUtils.pendingAction and runs it at once only when
 * adsFinished is set.
 */
package com.altevel.obsfucated.player2;

import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;

// episode response callback
class EpisodeResponseHandler implements ResponseListener {
    final PlayControl playControl;
    final String sourceId;
    final JsonWrapper episode;
    EpisodeResponseHandler(PlayControl playControl, String sourceId, JsonWrapper episode) { this.playControl = playControl; this.sourceId = sourceId; this.episode = episode; }

    @Override
    public void onResponse(boolean success, int errorCode, ApiClient response, JsonWrapper json) {
        if (errorCode != 200) {
            com.altevel.obsfucated.playback.PlaybackUtils.hideLoadingIndicator();
            com.altevel.obsfucated.playback.PlaybackUtils.handleSourceErrorWithTrial(errorCode, sourceId, null, json,
                new EpisodeRetryTask(this)
            );
        } else {
            // The assignment overwrites any earlier pending action, so the latest response wins;
            // while ads are unfinished, the task is only stored here and not run.
            com.altevel.obsfucated.playback.PlaybackUtils.pendingAction = new EpisodePlayTask(this, json);
            if (com.altevel.obsfucated.playback.PlaybackUtils.adsFinished) {
                com.altevel.obsfucated.playback.PlaybackUtils.pendingAction.run();
            }
        }
    }
}
