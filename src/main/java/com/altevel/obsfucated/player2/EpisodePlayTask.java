/*
 * Turns a successful episode source response into a launch of the playback activity. It takes the
 * first source mode and that mode's first source URL, rejects an unsupported DRM type with a
 * toast, and stamps an absolute drmExpire time onto the DRM object. It then fills an Intent with
 * stream, intro and outro, DRM, analytics and PlayControl metadata, and starts it. Nothing is
 * launched when data is absent or no URL was found.
 */
package com.altevel.obsfucated.player2;

import android.content.Intent;

import com.talribex.application.TVApplication;
import com.altevel.obsfucated.playback.DrmSupport;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.resources.StringIds;

class EpisodePlayTask implements Runnable {
    final EpisodeResponseHandler handler;
    final JsonWrapper response;
    EpisodePlayTask(EpisodeResponseHandler handler, JsonWrapper response) { this.handler = handler; this.response = response; }

    @Override
    public void run() {
        JsonWrapper data = response.getJson("data");
        if (data != null) {
            data.getString("channelId");
            JsonWrapper sourceModes = data.getJson("sourceModes");
            String drmInfoStr = "";
            String playUrl = "";
            // Only index 0 of sourceModes and of its sources is used; missing or empty arrays
            // leave playUrl empty, which later skips the launch.
            if (sourceModes != null && sourceModes.arrayLength() > 0) {
                JsonWrapper sources = sourceModes.getJsonAt(0).getJson("sources");
                if (sources != null && sources.arrayLength() > 0) {
                    playUrl = sources.getJsonAt(0).getString("url");
                    JsonWrapper drmInfo = sourceModes.getJsonAt(0).getJson("drmInfo");
                    if (drmInfo != null) {

                        String drmType = drmInfo.getString("drmType");
                        // An unsupported DRM type stops the task before any Intent is built, so
                        // the user sees the toast and no player opens.
                        if (!com.altevel.obsfucated.playback.DrmSupport.isSupported(drmType)) {
                            com.altevel.obsfucated.playback.PlaybackUtils.showToast(AppUtils.getStringRes(com.altevel.obsfucated.resources.StringIds.drm_not_supported));
                            return;
                        }

                        // expire is in seconds, with a default of 86400 (one day); multiplying by
                        // 1000L makes the arithmetic long and avoids int overflow. With expire
                        // 3600, drmExpire is now plus 3,600,000 ms.
                        int expire = drmInfo.getInt("expire", 24 * 3600);
                        drmInfo.putLong("drmExpire", System.currentTimeMillis() + (expire * 1000L));
                        // Serialised after putLong so the drmExpire field travels with the DRM
                        // info.
                        drmInfoStr = drmInfo.toString();
                    }
                }
            }

            // This stays 0 on this path, so the episode starts from the beginning whatever
            // PlayControl.startOffset holds.
            int startOffset = 0;
            int episodeNumber = handler.episode.getInt("episodeNumber");
            // An empty URL ends the task without launching anything.
            if (playUrl.length() > 0) {
                Intent intent = new Intent(DeviceInfo2.currentActivity, com.altevel.obsfucated.playback.PlaybackUtils.getActivityClass(9));
                intent.putExtra("url", playUrl);
                if (com.altevel.obsfucated.playback.PlaybackUtils.hasIntro(data)) {
                    intent.putExtra("introFrom", com.altevel.obsfucated.playback.PlaybackUtils.getIntroStart(data));
                    intent.putExtra("introTo", com.altevel.obsfucated.playback.PlaybackUtils.getIntroEnd(data));
                }
                // A value of -1 from getEndingSecond means no outro extra is added.
                if (com.altevel.obsfucated.playback.PlaybackUtils.getEndingSecond(data) != -1) {
                    intent.putExtra("outro", com.altevel.obsfucated.playback.PlaybackUtils.getEndingSecond(data));
                }
                if (data.has("sourceExtra")) {
                    intent.putExtra("sourceExtra", data.getJson("sourceExtra").toString());
                }
                JsonWrapper baseDrmInfo = data.getJson("baseDrmInfo");
                if (baseDrmInfo != null) {
                    intent.putExtra("baseDrm", baseDrmInfo.toString());
                }
                if (response.has("sourceVersion")) {
                    intent.putExtra("sourceVersion", response.getString("sourceVersion"));
                }
                // Integer flags become booleans: only 1 gives true, and absent keys default to 0
                // and give false.
                intent.putExtra("akamaiAnalytic", data.getInt("akamaiAnalytic", 0) == 1);

                if (drmInfoStr != null && drmInfoStr.length() > 0) {
                    intent.putExtra("drmInfo", drmInfoStr);
                }

                intent.putExtra("assetId", data.getString("assetId", ""));
                intent.putExtra("jwtToken", data.getString("multiScreenToken", ""));
                intent.putExtra("streamRootP2P", data.getInt("streamRootP2P", 0) == 1);
                intent.putExtra("p2p", data.getInt("p2p", 0) == 1);

                // The clip is identified by the handler's sourceId, PlayControl's vodId, and the
                // episode number of the requested episode object rather than PlayControl's current
                // episode.
                intent.putExtra("sourceId", handler.sourceId);
                intent.putExtra("type", 2);
                intent.putExtra("id", handler.playControl.vodId);
                intent.putExtra("episodeNumber", episodeNumber);
                intent.putExtra("continueSecond", startOffset);
                intent.putExtra("parentId", data.getString("parentId", ""));
                JsonWrapper relateJson = handler.playControl.relateJson;
                intent.putExtra("relate", relateJson != null ? relateJson.toString() : "");
                JsonWrapper chapterData = handler.playControl.episodeList;
                intent.putExtra("chapter", chapterData != null ? chapterData.toString() : "");
                intent.putExtra("name", handler.playControl.vodName);
                intent.putExtra("episodeName", handler.episode.getString("title"));
                // Current time plus a fixed large offset.
                intent.putExtra("endToken", System.currentTimeMillis() + 100000000000L);
                intent.putExtra("adTagUrl", com.altevel.obsfucated.playback.PlaybackUtils.adTagUrl);
                intent.putExtra("skipTime", com.altevel.obsfucated.playback.PlaybackUtils.skipTime);
                // The full raw response is passed to the player as well.
                intent.putExtra("responseData", response.toString());
                ((TVApplication) DeviceInfo2.currentActivity.getApplication()).destroyAllPlayActivity();
                // Any existing play activities are closed through TVApplication just before this
                // start.
                DeviceInfo2.currentActivity.startActivity(intent);
            }
        }
    }
}
