/*
 * Starts the player activity from a source response. It takes the first source of the first source
 * mode and stops with a toast when that mode's DRM type is unsupported. It also turns the DRM
 * expiry into an absolute time. The saved continue second is used only when the requested episode
 * equals the activity's continue episode, and zero otherwise. The response, the listener's episode
 * and the activity's detail data are then packed into Intent extras before the activity is
 * started. SourceResponseListener runs the task either at once or later through
 * PlaybackUtils.pendingAction.
 */
package com.altevel.obsfucated.player;

import android.content.Intent;

import com.talribex.application.TVApplication;
import com.altevel.obsfucated.playback.DrmSupport;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.resources.StringIds;

class PlayLaunchTask implements Runnable {
   final SourceResponseListener listener;
   final JsonWrapper response;

   PlayLaunchTask(SourceResponseListener listener, JsonWrapper response) {
      this.listener = listener;
      this.response = response;
   }

   @Override
   public void run() {
      MovieDetailActivity activity = listener.activity;
      JsonWrapper data = response.getJson("data");
      if (data != null) {
         String channelId = data.getString("channelId");
         // An empty URL at the launch check means nothing is started, so a response without usable
         // sources does nothing.
         String videoUrl = "";
         String drmInfoJson = "";
         JsonWrapper sourceModes = data.getJson("sourceModes");
         // Only index 0 is read at each level, and any other modes or sources are ignored.
         if (sourceModes != null && sourceModes.arrayLength() > 0) {
            JsonWrapper sources = sourceModes.getJsonAt(0).getJson("sources");
            if (sources != null && sources.arrayLength() > 0) {
               videoUrl = sources.getJsonAt(0).getString("url");
               // The DRM block comes from the source mode, not from the individual source.
               JsonWrapper drmInfo = sourceModes.getJsonAt(0).getJson("drmInfo");
               if (drmInfo != null) {
                  String drmType = drmInfo.getString("drmType");
                  if (!DrmSupport.isSupported(drmType)) {
                     PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.drmUnsupported));
                     // Returning here skips the launch entirely, even though a URL was already
                     // found.
                     return;
                  }
                  // The default is 86400 seconds. For example, expire 3600 gives the current time
                  // plus 3,600,000 ms, and the 1000L keeps the multiplication in long arithmetic.
                  long expireSeconds = drmInfo.getInt("expire", 86400);
                  drmInfo.putLong("drmExpire", System.currentTimeMillis() + 1000L * expireSeconds);
                  drmInfoJson = drmInfo.toString();
               }
            }
         }

         int requestedEpisode = listener.episodeNumber;
         int startSecond = 0;
         // For example, with _continueEpisode 3 and _continueSecond 120, a request for episode 3
         // starts at 120, while episode 4 starts at 0.
         if (requestedEpisode == activity._continueEpisode) {
            startSecond = activity._continueSecond;
         }

         // All the optional extras below are added only when a URL was found.
         if (videoUrl.length() > 0) {
            Intent intent = new Intent(DeviceInfo2.currentActivity, PlaybackUtils.getActivityClass(9));
            intent.putExtra("url", videoUrl);
            JsonWrapper baseDrmInfo = data.getJson("baseDrmInfo");
            if (baseDrmInfo != null) {
               intent.putExtra("baseDrm", baseDrmInfo.toString());
            }
            if (response.has("sourceVersion")) {
               intent.putExtra("sourceVersion", response.getString("sourceVersion"));
            }
            if (data.has("sourceExtra")) {
               intent.putExtra("sourceExtra", data.getJson("sourceExtra").toString());
            }
            if (data.has("nodeIds")) {
               intent.putExtra("nodeRefs", data.getJson("nodeIds").toString());
            }
            if (PlaybackUtils.hasIntro(data)) {
               intent.putExtra("introFrom", PlaybackUtils.getIntroStart(data));
               intent.putExtra("introTo", PlaybackUtils.getIntroEnd(data));
            }
            // A return value of -1 means no ending second, and no "outro" extra is added.
            if (PlaybackUtils.getEndingSecond(data) != -1) {
               intent.putExtra("outro", PlaybackUtils.getEndingSecond(data));
            }

            intent.putExtra("jwtToken", data.getString("multiScreenToken"));
            intent.putExtra("akamaiAnalytic", data.getInt("akamaiAnalytic", 0) == 1);
            intent.putExtra("assetId", data.getString("assetId", ""));
            intent.putExtra("streamRootP2P", data.getInt("streamRootP2P", 0) == 1);
            intent.putExtra("muxId", data.getString("muxId", ""));
            intent.putExtra("p2p", data.getInt("p2p", 0) == 1);
            if (drmInfoJson != null && drmInfoJson.length() > 0) {
               intent.putExtra("drmInfo", drmInfoJson);
            }
            intent.putExtra("sourceId", listener.sourceId);
            intent.putExtra("parentId", data.getString("parentId", ""));
            intent.putExtra("type", 2);
            intent.putExtra("id", channelId);
            intent.putExtra("episodeNumber", requestedEpisode);
            intent.putExtra("continueSecond", startSecond);
            // The "relate" extra is left out when _vodData is null and is an empty string when it
            // has no "relate" key.
            if (activity._vodData != null) {
               intent.putExtra("relate", activity._vodData.has("relate") ? activity._vodData.getJson("relate").toString() : "");
            }

            // A null episodes list is sent as an empty string.
            intent.putExtra("chapter", activity.episodes != null ? activity.episodes.toString() : "");
            intent.putExtra("name", activity._name);
            intent.putExtra("episodeName", listener.episode.getString("title", ""));
            intent.putExtra("endToken", System.currentTimeMillis() + 100000000000L);
            intent.putExtra("adTagUrl", PlaybackUtils.adTagUrl);
            intent.putExtra("skipTime", PlaybackUtils.skipTime);
            intent.putExtra("nodeRef", activity.nodeRef);
            intent.putExtra("responseData", response.toString());
            intent.putExtra("detailData", activity.dataDetail.toString());
            ((TVApplication) DeviceInfo2.currentActivity.getApplication()).destroyAllPlayActivity();
            DeviceInfo2.currentActivity.startActivity(intent);
         }
      }

   }
}
