/*
 * Builds the player intent for a VOD title from a successful source response, starts it, then
 * reports the watch. Like the live path it plays only the first source of the first mode and stops
 * on an unsupported DRM type. Unlike it, most flags come from the top-level response rather than
 * from data. The title and detail come from the VodSourceCallback that created it.
 */
package com.altevel.obsfucated.player2;

import android.content.Intent;

import com.talribex.application.TVApplication;
import com.altevel.obsfucated.playback.ActivityReporter;
import com.altevel.obsfucated.playback.DrmSupport;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.resources.StringIds;

/**
 * Builds the VOD player intent from a source response and starts the
 * player activity.
 */
class VodPlayRunnable implements Runnable {
    private final VodSourceCallback source;
    private final JsonWrapper response;

    VodPlayRunnable(VodSourceCallback source, JsonWrapper response) {
        this.source = source;
        this.response = response;
    }

    @Override
    public void run() {
        JsonWrapper data = response.getJson("data");
        // No data object means no launch and no message.
        if (data == null) return;

        String channelId = data.getString("channelId");
        String sourceUrl = "";
        String drmInfoJson = "";

        JsonWrapper sourceModes = data.getJson("sourceModes");
        // Only the first mode and its first source are used; without them url stays empty.
        if (sourceModes != null && sourceModes.arrayLength() > 0) {
            JsonWrapper sources = sourceModes.getJsonAt(0).getJson("sources");
            if (sources != null && sources.arrayLength() > 0) {
                sourceUrl = sources.getJsonAt(0).getString("url");
                JsonWrapper drmInfo = sourceModes.getJsonAt(0).getJson("drmInfo");
                if (drmInfo != null) {
                    if (!DrmSupport.isSupported(drmInfo.getString("drmType"))) {
                        PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.drmNotSupported));
                        return;
                    }
                    // expire is in seconds with a default of 86400, so by default drmExpire = now
                    // + 86,400,000 ms.
                    drmInfo.putLong("drmExpire", System.currentTimeMillis() + drmInfo.getInt("expire", 60 * 60 * 24) * 1000);
                    drmInfoJson = drmInfo.toString();
                }
            }
        }

        // The intent is built even when sourceUrl is empty; this path has no empty-source branch.
        Intent playerIntent = new Intent(DeviceInfo2.currentActivity, PlaybackUtils.getActivityClass(9));
        playerIntent.putExtra("url", sourceUrl);
        // Intro bounds are added only when hasIntro accepts the data, and the outro only when
        // getEndingSecond is not -1.
        if (PlaybackUtils.hasIntro(data)) {
            playerIntent.putExtra("introFrom", PlaybackUtils.getIntroStart(data));
            playerIntent.putExtra("introTo", PlaybackUtils.getIntroEnd(data));
        }
        if (PlaybackUtils.getEndingSecond(data) != -1) {
            playerIntent.putExtra("outro", PlaybackUtils.getEndingSecond(data));
        }
        // sources and sourceExtra are read from the top-level response, not from data's first
        // mode.
        if (response.has("sources")) {
            playerIntent.putExtra("sources", response.getJson("sources").toString());
        }
        if (response.has("sourceExtra")) {
            playerIntent.putExtra("sourceExtra", response.getJson("sourceExtra").toString());
        }
        JsonWrapper baseDrmInfo = data.getJson("baseDrmInfo");
        if (baseDrmInfo != null) {
            playerIntent.putExtra("baseDrm", baseDrmInfo.toString());
        }
        if (response.has("sourceVersion")) {
            playerIntent.putExtra("sourceVersion", response.getString("sourceVersion"));
        }
        // Only a value of 1 turns these integer flags true; missing keys default to 0, so false.
        playerIntent.putExtra("akamaiAnalytic", response.getInt("akamaiAnalytic", 0) == 1);
        playerIntent.putExtra("assetId", response.getString("assetId", ""));
        playerIntent.putExtra("jwtToken", response.getString("multiScreenToken"));
        playerIntent.putExtra("streamRootP2P", response.getInt("streamRootP2P", 0) == 1);
        playerIntent.putExtra("muxId", response.getString("muxId", ""));
        playerIntent.putExtra("p2p", response.getInt("p2p", 0) == 1);
        playerIntent.putExtra("drmInfo", drmInfoJson);
        // channelId fills both sourceId and id.
        playerIntent.putExtra("sourceId", channelId);
        // Type 2 is used here; the live path sends 1.
        playerIntent.putExtra("type", 2);
        playerIntent.putExtra("id", channelId);
        playerIntent.putExtra("name", source.title);
        playerIntent.putExtra("continueSecond", 0);
        // A fixed offset of 100,000,000,000 ms from now, unlike the live path's requestInterval.
        playerIntent.putExtra("endToken", System.currentTimeMillis() + 100000000000L);
        // The detail string and detail JSON from the creating callbacks are forwarded as extras.
        playerIntent.putExtra("contextString", source.callback.detailString);
        playerIntent.putExtra("adTagUrl", PlaybackUtils.adTagUrl);
        playerIntent.putExtra("skipTime", PlaybackUtils.skipTime);
        playerIntent.putExtra("detailData", source.detail.toString());
        ((TVApplication) DeviceInfo2.currentActivity.getApplication()).destroyAllPlayActivity();
        ((TVApplication) DeviceInfo2.currentActivity.getApplication()).destroyAllMovieActivity();
        DeviceInfo2.currentActivity.startActivity(playerIntent);
        // The watch report is sent only after startActivity returns, and it uses the vodId rather
        // than channelId.
        ActivityReporter.report("watch", "play", "vod", source.callback.vodId);
    }
}
