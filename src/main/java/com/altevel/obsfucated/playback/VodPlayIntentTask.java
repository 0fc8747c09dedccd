/*
 * Builds and launches the player Intent for a VOD item from a source response captured earlier. It
 * reads the channel id and the first source mode from the response's data, validates and stamps
 * any DRM info, and then copies the playback options into extras. Some options come from data and
 * others from the top-level response. Before starting the player, it destroys all play and movie
 * activities through TVApplication, then reports a vod watch event.
 */
package com.altevel.obsfucated.playback;

import android.content.Intent;

import com.talribex.application.TVApplication;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.resources.StringIds;

/**
 * The constructor only stores the values it receives; run reads them all at launch time, and
 * detailData may be null.
 */
class VodPlayIntentTask implements Runnable {
    final JsonWrapper response;
    final int episodeNumber;
    final int continueSecond;
    final String title;
    final String contextString;
    final JsonWrapper detailData;
    final String contentId;

    VodPlayIntentTask(JsonWrapper response, int episodeNumber, int continueSecond, String title, String contextString, JsonWrapper detailData, String contentId) {
        this.response = response;
        this.episodeNumber = episodeNumber;
        this.continueSecond = continueSecond;
        this.title = title;
        this.contextString = contextString;
        this.detailData = detailData;
        this.contentId = contentId;
    }

    @Override
    public void run() {
        JsonWrapper data = this.response.getJson("data");
        // A response without a data object launches nothing and shows no message.
        if (data != null) {
            String sourceChannelId = data.getString("channelId");
            JsonWrapper sourceModes = data.getJson("sourceModes");
            // Both start empty; when there is no source mode or no source, they stay empty and the
            // player is still launched with an empty url and no DRM string.
            String url = "";
            String drmInfoString = "";
            if (sourceModes != null && sourceModes.arrayLength() > 0) {
                JsonWrapper sources = sourceModes.getJsonAt(0).getJson("sources");
                if (sources != null && sources.arrayLength() > 0) {
                    url = sources.getJsonAt(0).getString("url");
                    JsonWrapper drmInfo = sourceModes.getJsonAt(0).getJson("drmInfo");
                    if (drmInfo != null) {
                        // An unsupported DRM type is the only case that stops the launch once data
                        // is present; a first mode with sources but no drmInfo still launches,
                        // without DRM.
                        if (!DrmSupport.isSupported(drmInfo.getString("drmType"))) {
                            PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.drmNotSupported));
                            return;
                        }

                        // The expiry is stored as absolute milliseconds from a relative expire in
                        // seconds, defaulting to 86400. For example, with expire 7200 it is now
                        // plus 7,200,000 ms.
                        drmInfo.putLong("drmExpire", System.currentTimeMillis() + (long) drmInfo.getInt("expire", 86400) * 1000L);
                        drmInfoString = drmInfo.toString();
                    }
                }
            }

            Intent intent = new Intent(DeviceInfo2.currentActivity, PlaybackUtils.getActivityClass(9));
            intent.putExtra("responseData", this.response.toString());
            intent.putExtra("url", url);
            // Episode number is added only when positive; zero or a negative value leaves the
            // extra absent.
            if (this.episodeNumber > 0) {
                intent.putExtra("episodeNumber", this.episodeNumber);
            }

            // continueSecond is always present; any value of 0 or below, such as -5, is sent as 0.
            if (this.continueSecond > 0) {
                intent.putExtra("continueSecond", this.continueSecond);
            } else {
                intent.putExtra("continueSecond", 0);
            }

            // Intro bounds are sent only when hasIntro accepts the data, while the outro second is
            // always sent.
            if (PlaybackUtils.hasIntro(data)) {
                intent.putExtra("introFrom", PlaybackUtils.getIntroStart(data));
                intent.putExtra("introTo", PlaybackUtils.getIntroEnd(data));
            }

            intent.putExtra("outro", PlaybackUtils.getEndingSecond(data));
            if (data.has("nodeRefs")) {
                intent.putExtra("nodeRefs", data.getJson("nodeRefs").toString());
            }

            // sources and sourceExtra are read from the top-level response, not from data.
            if (this.response.has("sources")) {
                intent.putExtra("sources", this.response.getJson("sources").toString());
            }

            if (this.response.has("sourceExtra")) {
                intent.putExtra("sourceExtra", this.response.getJson("sourceExtra").toString());
            }

            JsonWrapper baseDrmInfo = data.getJson("baseDrmInfo");
            if (baseDrmInfo != null) {
                intent.putExtra("baseDrm", baseDrmInfo.toString());
            }

            if (this.response.has("sourceVersion")) {
                intent.putExtra("sourceVersion", this.response.getString("sourceVersion"));
            }

            intent.putExtra("jwtToken", data.getString("multiScreenToken", ""));
            intent.putExtra("isBypassCheckHboGoLimit", data.getInt("isBypassCheckHboGoLimit", 0));
            boolean flag;
            // Unlike ProgramSourceListener, the akamaiAnalytic, streamRootP2P and p2p flags are
            // read from the top-level response. Each is true only for exactly 1, and a missing key
            // defaults to 0, giving false.
            if (this.response.getInt("akamaiAnalytic", 0) == 1) {
                flag = true;
            } else {
                flag = false;
            }

            intent.putExtra("akamaiAnalytic", flag);
            intent.putExtra("assetId", this.response.getString("assetId", ""));
            if (this.response.getInt("streamRootP2P", 0) == 1) {
                flag = true;
            } else {
                flag = false;
            }

            intent.putExtra("streamRootP2P", flag);
            intent.putExtra("muxId", this.response.getString("muxId", ""));
            if (this.response.getInt("p2p", 0) == 1) {
                flag = true;
            } else {
                flag = false;
            }

            intent.putExtra("p2p", flag);
            intent.putExtra("drmInfo", drmInfoString);
            // The data channel id is used for both sourceId and id.
            intent.putExtra("sourceId", sourceChannelId);
            intent.putExtra("type", 2);
            intent.putExtra("id", sourceChannelId);
            intent.putExtra("name", title);
            intent.putExtra("parentId", data.getString("parentId", ""));
            // endToken is now plus 100,000,000,000 ms, which is 100,000,000 seconds, or about 1157
            // days.
            intent.putExtra("endToken", System.currentTimeMillis() + 100000000000L);
            intent.putExtra("contextString", this.contextString);
            JsonWrapper detail = this.detailData;
            String detailString = "";
            // A null detailData becomes an empty string rather than leaving the extra out.
            if (detail != null) {
                detailString = detail.toString();
            }

            intent.putExtra("detailData", detailString);
            intent.putExtra("adTagUrl", PlaybackUtils.adTagUrl);
            intent.putExtra("skipTime", PlaybackUtils.skipTime);
            ((TVApplication) DeviceInfo2.currentActivity.getApplication()).destroyAllPlayActivity();
            ((TVApplication) DeviceInfo2.currentActivity.getApplication()).destroyAllMovieActivity();
            // All existing play and movie activities are destroyed just before this start, so the
            // new player is opened after they are cleared.
            DeviceInfo2.currentActivity.startActivity(intent);
            // The event uses the captured contentId, which may differ from the channel id sent as
            // id.
            ActivityReporter.report("watch", "play", "vod", this.contentId);
        }
    }
}
