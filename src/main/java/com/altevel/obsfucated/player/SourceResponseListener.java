/*
 * Handles the source lookup for one episode. On any status other than 200, it passes the response
 * to PlaybackUtils error handling along with a SourceRetryTask that can repeat the request. On
 * 200, it stores a PlayLaunchTask in PlaybackUtils.pendingAction. That task runs immediately only
 * if adsFinished is set, and otherwise it waits for other code to run it.
 */
package com.altevel.obsfucated.player;

import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;

class SourceResponseListener implements ResponseListener {

   final MovieDetailActivity activity;

   /**
    * These fields are read by PlayLaunchTask and SourceRetryTask rather than by this class.
    */
   final String sourceId;

   final int episodeNumber;

   final JsonWrapper episode;

   SourceResponseListener(MovieDetailActivity activity, String sourceId, int episodeNumber, JsonWrapper episode) {
      this.activity = activity;
      this.sourceId = sourceId;
      this.episodeNumber = episodeNumber;
      this.episode = episode;
   }

   @Override
   public void onResponse(boolean success, int retryIteration, ApiClient client, JsonWrapper responseData) {
      activity.hideLoading();
      PlaybackUtils.logDebug("fRequestSourceBySourceIDNew: " + responseData);
      if (retryIteration != 200) {
         PlaybackUtils.handleSourceErrorWithTrial(retryIteration, this.sourceId, null, responseData, new SourceRetryTask(this));
         return;
      }
      // The task is stored before the ads check, so a newer response replaces any launch still
      // pending.
      PlaybackUtils.pendingAction = new PlayLaunchTask(this, responseData);
      if (PlaybackUtils.adsFinished) {
         PlaybackUtils.pendingAction.run();
         return;
      }
   }
}
