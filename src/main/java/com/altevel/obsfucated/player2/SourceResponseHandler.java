/*
 * Callback for a VOD source request. It logs the status and passes any non-200 result to
 * handleSourceErrorWithTrial with a SourceRetryTask. On 200 it stores a SourcePlayTask in
 * PlaybackUtils.pendingAction and runs it immediately only when adsFinished is set.
 */
package com.altevel.obsfucated.player2;

import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;

// source response callback
class SourceResponseHandler implements ResponseListener {
    final PlayControl playControl;
    final String sourceId;
    SourceResponseHandler(PlayControl playControl, String sourceId) { this.playControl = playControl; this.sourceId = sourceId; }

    @Override
    public void onResponse(boolean success, int errorCode, ApiClient response, JsonWrapper json) {
        com.altevel.obsfucated.playback.PlaybackUtils.logDebug("fRequestSourceBySourceIDNew: " + errorCode);
        // The status code alone decides the branch; the success flag is not read.
        if (errorCode != 200) {
            // error handling with a task that requests the source again
            com.altevel.obsfucated.playback.PlaybackUtils.handleSourceErrorWithTrial(errorCode, sourceId, null, json, new SourceRetryTask(this));
        } else {
            // Replaces any earlier pending action; while ads are unfinished, it stays stored there
            // without running.
            com.altevel.obsfucated.playback.PlaybackUtils.pendingAction = new SourcePlayTask(this, json);
            if (com.altevel.obsfucated.playback.PlaybackUtils.adsFinished) {
                com.altevel.obsfucated.playback.PlaybackUtils.pendingAction.run();
            }
        }
    }
}
