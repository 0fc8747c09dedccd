/*
 * Applies a detail-info response to the movie detail screen. When the status argument is 200 and
 * PlaybackUtils accepts the body, the values under "data" are copied into the activity: total
 * duration, recent episode, recent position and favorite flag. The favorite label, favorite icon
 * and chapter selection are then refreshed. The resume text is updated whenever the status check
 * passes, even without "data".
 */
package com.altevel.obsfucated.player;

import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseTextView;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.StringIds;
import com.altevel.obsfucated.resources.ViewIds;

class DetailInfoListener implements ResponseListener {

   final MovieDetailActivity activity;

   DetailInfoListener(MovieDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onResponse(boolean success, int retryIteration, ApiClient client, JsonWrapper responseData) {
      PlaybackUtils.hideLoadingIndicator();
      PlaybackUtils.logDebug("RequestTime 2: " + System.currentTimeMillis() + " -- " + responseData + " -- " + this.activity._id);
      // Both conditions must hold; any other status only hides the loading indicator and logs.
      if ((retryIteration == 200) && (PlaybackUtils.isSuccessResponse(responseData))
      ) {
         if (responseData.has("data")) {
            JsonWrapper data = responseData.getJson("data");
            if (data.has("totalDuration")) {
               this.activity.totalDuration = data.getInt("totalDuration", 0);
            }

            // Each key is optional, and a missing key leaves the activity's earlier value in
            // place.
            if (data.has("recentEpisode")) {
               this.activity.recentEpisode = data.getInt("recentEpisode", 0);
               // PlayLaunchTask compares _continueEpisode with the requested episode to decide
               // whether playback resumes.
               this.activity._continueEpisode = this.activity.recentEpisode;
            }

            // This must follow the totalDuration step, because getRecentDuration is given the
            // total that was just set.
            if (data.has("recentDuration")) {
               this.activity.recentDuration = PlaybackUtils.getRecentDuration(data.getInt("recentDuration", 0), this.activity.totalDuration);
               this.activity._continueSecond = this.activity.recentDuration;
            }

            // Only the value 1 counts as favorited, so 0 or any other number shows the "off" label
            // and icon.
            if (data.has("favorited")) {
               this.activity.favorited = data.getInt("favorited", 0);
            }

            ((BaseTextView) this.activity.findViewById(ViewIds.favoriteLabel)).setText(this.activity.getResources().getString(this.activity.favorited == 1 ? StringIds.favoriteOn : StringIds.favoriteOff));
            ((BaseImageView) this.activity.findViewById(ViewIds.favoriteIcon)).setImageResource(this.activity.favorited == 1 ? ResourceIds.favoriteOnIcon : ResourceIds.favoriteOffIcon);
            this.activity.updateChapterSelection();
         }

         // This sits outside the "data" check, so the resume text also refreshes from the
         // activity's existing values.
         this.activity.updateResumeText();
      }
   }
}
