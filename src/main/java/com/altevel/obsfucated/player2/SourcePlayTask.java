/*
 * Launches the playback activity from a successful source response for the VOD as a whole. Like
 * the episode path, it takes the first source mode's first URL, rejects an unsupported DRM type
 * with a toast and stamps drmExpire. Unlike that path, it resumes from PlayControl.startOffset,
 * uses channelId as the id, adds muxId, and adds episode number, title and the fullEpisodes list
 * only when hasFullEpisodes is set. PlayControl fields are read when the task runs, so values
 * written earlier by EpisodeLoadCallback, such as startOffset and currentEpisodeNumber, flow into
 * the Intent.
 */
package com.altevel.obsfucated.player2;

import android.content.Intent;
import android.text.TextUtils;

import com.talribex.application.TVApplication;
import com.altevel.obsfucated.playback.DrmSupport;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.resources.StringIds;

// play with source data
class SourcePlayTask implements Runnable {
    final SourceResponseHandler handler;
    final JsonWrapper response;
    SourcePlayTask(SourceResponseHandler handler, JsonWrapper response) { this.handler = handler; this.response = response; }

    @Override
    public void run() {
        JsonWrapper data = response.getJson("data");
        if (data != null) {
            // Sent below as the "id" extra.
            String channelId = data.getString("channelId");
            JsonWrapper sourceModes = data.getJson("sourceModes");
            String playUrl = "";
            String drmInfoStr = "";
            // Only the first mode and its first source are considered; empty or missing arrays
            // leave playUrl empty.
            if (sourceModes != null && sourceModes.arrayLength() > 0) {
                JsonWrapper sources = sourceModes.getJsonAt(0).getJson("sources");
                if (sources != null && sources.arrayLength() > 0) {
                    playUrl = sources.getJsonAt(0).getString("url");
                    JsonWrapper drmInfo = sourceModes.getJsonAt(0).getJson("drmInfo");
                    if (drmInfo != null) {

                        String drmType = drmInfo.getString("drmType");
                        // An unsupported DRM type ends the task with a toast and no Intent.
                        if (!com.altevel.obsfucated.playback.DrmSupport.isSupported(drmType)) {
                            com.altevel.obsfucated.playback.PlaybackUtils.showToast(AppUtils.getStringRes(com.altevel.obsfucated.resources.StringIds.drm_not_supported));
                            return;
                        }

                        // Seconds, with a one-day default of 86400; the 1000L factor keeps the
                        // product in long arithmetic, so 7200 becomes now plus 7,200,000 ms.
                        int expire = drmInfo.getInt("expire", 24 * 3600);
                        drmInfo.putLong("drmExpire", System.currentTimeMillis() + (expire * 1000L));
                        drmInfoStr = drmInfo.toString();
                    }
                }
            }

            // Read when the task runs, not when the response arrived, so a deferred run uses
            // whatever startOffset holds by then.
            int startOffset = handler.playControl.startOffset;

            // TextUtils.isEmpty treats a null URL as empty too, ending the task without launching.
            if (TextUtils.isEmpty(playUrl)) return;
            Intent intent = new Intent(DeviceInfo2.currentActivity, com.altevel.obsfucated.playback.PlaybackUtils.getActivityClass(9));
            intent.putExtra("url", playUrl);
            if (com.altevel.obsfucated.playback.PlaybackUtils.hasIntro(data)) {
                intent.putExtra("introFrom", com.altevel.obsfucated.playback.PlaybackUtils.getIntroStart(data));
                intent.putExtra("introTo", com.altevel.obsfucated.playback.PlaybackUtils.getIntroEnd(data));
            }
            if (com.altevel.obsfucated.playback.PlaybackUtils.getEndingSecond(data) != -1) {
                intent.putExtra("outro", com.altevel.obsfucated.playback.PlaybackUtils.getEndingSecond(data));
            }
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
            // Only 1 maps to true; absent keys default to 0 and map to false.
            intent.putExtra("akamaiAnalytic", data.getInt("akamaiAnalytic", 0) == 1);
            intent.putExtra("assetId", data.getString("assetId", ""));
            intent.putExtra("streamRootP2P", data.getInt("streamRootP2P", 0) == 1);
            intent.putExtra("muxId", data.getString("muxId", ""));
            intent.putExtra("p2p", data.getInt("p2p", 0) == 1);
            if (drmInfoStr != null && drmInfoStr.length() > 0) {
                intent.putExtra("drmInfo", drmInfoStr);
            }

            intent.putExtra("sourceId", handler.sourceId);
            intent.putExtra("parentId", data.getString("parentId", ""));
            intent.putExtra("type", 2);
            intent.putExtra("id", channelId);

            // Episode extras are sent only for titles with a full episode list; otherwise the
            // player gets no episodeNumber, episodeName or chapter.
            if (handler.playControl.hasFullEpisodes) {
                intent.putExtra("episodeNumber", handler.playControl.currentEpisodeNumber);
                intent.putExtra("episodeName", handler.playControl.title);
                JsonWrapper fullEpisodes = handler.playControl.fullEpisodes;
                intent.putExtra("chapter", fullEpisodes != null ? fullEpisodes.toString() : "");
            }

            intent.putExtra("continueSecond", startOffset);
            JsonWrapper relateData = handler.playControl.relateData;
            intent.putExtra("relate", relateData != null ? relateData.toString() : "");
            intent.putExtra("name", handler.playControl.episodeTitle);
            intent.putExtra("endToken", System.currentTimeMillis() + 100000000000L);
            intent.putExtra("adTagUrl", com.altevel.obsfucated.playback.PlaybackUtils.adTagUrl);
            intent.putExtra("skipTime", com.altevel.obsfucated.playback.PlaybackUtils.skipTime);
            ((TVApplication) DeviceInfo2.currentActivity.getApplication()).destroyAllPlayActivity();
            // Starts the player right after TVApplication has closed the existing play activities.
            DeviceInfo2.currentActivity.startActivity(intent);
        }
    }
}
