/*
 * Routes the VOD source response. Any status other than 200 goes to handleSourceErrorWithTrial
 * with a VodRetryRunnable that reopens the detail. A 200 replaces the shared
 * PlaybackUtils.pendingAction with a VodPlayRunnable, which runs at once only if adsFinished is
 * set.
 */
package com.altevel.obsfucated.player2;

import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;

/**
 * Handles the VOD source response: on error offers a retry, otherwise
 * queues a {@link VodPlayRunnable} and runs it once ads have finished.
 */
class VodSourceCallback implements ResponseListener {
    final VodDetailCallback callback;
    /**
     * title and detail are read by VodPlayRunnable for the "name" and "detailData" extras.
     */
    final String title;
    final JsonWrapper detail;

    VodSourceCallback(VodDetailCallback callback, String title, JsonWrapper detail) {
        this.callback = callback;
        this.title = title;
        this.detail = detail;
    }

    @Override
    public void onResponse(boolean success, int statusCode, ApiClient apiClient, final JsonWrapper response) {
        PlaybackUtils.logDebug("fRequestSourceBySourceID: " + response);
        if (statusCode != 200) {
            PlaybackUtils.handleSourceErrorWithTrial(statusCode, callback.vodId, null, response, new VodRetryRunnable(this));
        } else {
            PlaybackUtils.pendingAction = new VodPlayRunnable(this, response);
            if (PlaybackUtils.adsFinished) {
                PlaybackUtils.pendingAction.run();
            }
        }
    }
}
