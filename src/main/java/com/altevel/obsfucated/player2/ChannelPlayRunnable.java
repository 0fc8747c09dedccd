/*
 * Turns a successful live-channel source response into an intent for the player activity and
 * starts it, or reports an empty source. run takes the "data" object and records the channel as
 * the last one watched. It reads only the first entry of "sourceModes" for the stream URL, DRM
 * info, quality and optional start-over settings. Current-program fields and numeric flags from
 * "data" are then copied into extras. ChannelSourceCallback builds this runnable and may keep it
 * in PlaybackUtils.pendingAction instead of running it at once, so DeviceInfo2.currentActivity is
 * read only when run executes.
 */
package com.altevel.obsfucated.player2;

import android.content.Intent;

import com.talribex.application.TVApplication;
import com.altevel.obsfucated.playback.ActivityReporter;
import com.altevel.obsfucated.playback.ChannelStore;
import com.altevel.obsfucated.playback.DrmSupport;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.resources.StringIds;

/**
 * Builds the live channel player intent from a channel source response
 * and starts the player activity.
 */
class ChannelPlayRunnable implements Runnable {
    private final ChannelSourceCallback callback;
    private final JsonWrapper response;

    ChannelPlayRunnable(ChannelSourceCallback callback, JsonWrapper response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        // Logged only when present; the value used for the intent is picked again below, with a
        // "v1" default.
        if (response.has("sourceVersion")) {
            PlaybackUtils.logDebug("sourceVersion " + response.getString("sourceVersion"));
        }
        response.toString();
        JsonWrapper data = response.getJson("data");
        // With no data object the method returns quietly: no player, no toast and no error popup.
        if (data == null) return;

        String channelId = data.getString("channelId");
        ActivityReporter.report("watch", "play", "live", channelId);
        String channelName = data.getString("channelName");

        // Saved before the source is checked, so the channel is remembered even when the launch
        // stops further down.
        AppUtils.putPrefString("channelLast", channelId);
        int pressedIndex = ChannelStore.getInstance().getPressedIndex(channelId);
        // Only the exact string "v2" changes behavior later, in the interactive extras; any other
        // value, including this default, takes the other branch.
        String sourceVersion = response.has("sourceVersion") ? response.getString("sourceVersion") : "v1";

        JsonWrapper sourceModes = data.getJson("sourceModes");
        JsonWrapper baseDrmInfo = data.getJson("baseDrmInfo");
        JsonWrapper currentProgram = data.getJson("currentProgram");

        String sourceUrl = "";
        String drmInfoJson = "";
        String sourceId = "";
        String qualityName = "";
        String qualityId = "";
        String idSPilot = "";
        // -1 marks a start-over duration the response did not supply; minSeconds keeps 40 unless
        // startOver gives its own.
        int startDuration = -1;
        int maxDuration = -1;
        String queryKeyName = "";
        int minSeconds = 40;
        String startOverDrm = "";
        String startOverBaseDrm = "";

        // Only index 0 of sourceModes is used; an absent or empty array leaves sourceUrl empty,
        // which leads to the source-empty branch at the end.
        if (sourceModes != null && sourceModes.arrayLength() > 0) {
            JsonWrapper sources = sourceModes.getJsonAt(0).getJson("sources");
            JsonWrapper spilot = sourceModes.getJsonAt(0).getJson("spilot");
            if (spilot != null && spilot.has("id")) {
                idSPilot = spilot.getString("id");
            }
            if (sources != null && sources.arrayLength() > 0) {
                sources.toString();
                // The first source of the first mode is the URL played; further sources reach the
                // player only through the serialized arrays.
                sourceUrl = sources.getJsonAt(0).getString("url");
                JsonWrapper drmInfo = sourceModes.getJsonAt(0).getJson("drmInfo");
                if (drmInfo != null) {
                    // An unsupported DRM type stops the whole launch after a toast, and no intent
                    // is built.
                    if (!DrmSupport.isSupported(drmInfo.getString("drmType"))) {
                        PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.drmNotSupported));
                        return;
                    }
                    // expire is taken as seconds with a default of 86400; with the default,
                    // drmExpire = now + 86,400,000 ms, written into drmInfo before it is
                    // serialized.
                    drmInfo.putLong("drmExpire", System.currentTimeMillis() + drmInfo.getInt("expire", 60 * 60 * 24) * 1000);
                    drmInfoJson = drmInfo.toString();
                }
            }
            // sourceId and qualityId both come from the mode's "id", and they are set even when
            // the mode had no sources.
            sourceId = sourceModes.getJsonAt(0).getString("id");
            qualityName = sourceModes.getJsonAt(0).getString("name");
            qualityId = sourceModes.getJsonAt(0).getString("id");
            // The selected quality is recorded here, before it is known whether the URL is usable.
            AppUtils.updateSelectedQuality(qualityId);
            // Each start-over key overrides its default only when present; nested DRM objects are
            // passed on as JSON strings.
            if (sourceModes.getJsonAt(0).has("startOver")) {
                JsonWrapper startOver = sourceModes.getJsonAt(0).getJson("startOver");
                if (startOver.has("startDuration")) startDuration = startOver.getInt("startDuration");
                if (startOver.has("maxDuration")) maxDuration = startOver.getInt("maxDuration");
                if (startOver.has("queryKeyName")) queryKeyName = startOver.getString("queryKeyName");
                if (startOver.has("minSeconds")) minSeconds = startOver.getInt("minSeconds");
                if (startOver.has("drmInfo")) startOverDrm = startOver.getJson("drmInfo").toString();
                if (startOver.has("baseDrmInfo")) startOverBaseDrm = startOver.getJson("baseDrmInfo").toString();
            }
        }

        String programSub = "";
        String startTime = "";
        String endTime = "";
        int progress = 0;
        if (currentProgram != null) {
            // Runs before the times are read, so the extras carry whatever startTime and endTime
            // it leaves in currentProgram.
            PlaybackUtils.formatProgramTimes(currentProgram);
            if (currentProgram.has("name")) programSub = currentProgram.getString("name");
            if (currentProgram.has("startTime")) startTime = currentProgram.getString("startTime");
            if (currentProgram.has("endTime")) endTime = currentProgram.getString("endTime");
            if (currentProgram.has("progressPercent")) progress = currentProgram.getInt("progressPercent");
        }

        PlaybackUtils.logDebug("source : " + sourceUrl);
        PlaybackUtils.logDebug("drminfo : " + drmInfoJson);

        // A non-empty URL is the only condition for launching; everything else gathered above is
        // optional.
        if (sourceUrl.length() > 0) {
            Intent playerIntent = new Intent(DeviceInfo2.currentActivity, PlaybackUtils.getActivityClass(9));
            playerIntent.putExtra("id", channelId);
            // Integer flags become booleans: only a value of 1 gives true, and a missing key gives
            // false through the 0 default.
            playerIntent.putExtra("akamaiAnalytic", data.getInt("akamaiAnalytic", 0) == 1);
            playerIntent.putExtra("assetId", data.getString("assetId", ""));
            playerIntent.putExtra("jwtToken", data.getString("multiScreenToken", ""));
            playerIntent.putExtra("streamRootP2P", data.getInt("streamRootP2P", 0) == 1);
            playerIntent.putExtra("muxId", data.getString("muxId", ""));
            playerIntent.putExtra("p2p", data.getInt("p2p", 0) == 1);
            playerIntent.putExtra("shls", data.getInt("shls", 0) == 1);
            playerIntent.putExtra("pressedIndex", pressedIndex);
            playerIntent.putExtra("name", channelName);
            playerIntent.putExtra("showInfo", true);
            playerIntent.putExtra("url", sourceUrl);
            playerIntent.putExtra("isFirstOpen", "0");
            playerIntent.putExtra("sourceVersion", sourceVersion);
            playerIntent.putExtra("thumbnail", data.getString("thumbnail"));
            playerIntent.putExtra("programSub", programSub);
            playerIntent.putExtra("startTime", startTime);
            playerIntent.putExtra("endTime", endTime);
            playerIntent.putExtra("progress", progress);
            playerIntent.putExtra("qualityName", qualityName);
            playerIntent.putExtra("qualityId", qualityId);
            // The whole sourceModes array is passed, not just the first mode read above.
            if (sourceModes != null) playerIntent.putExtra("sourceModes", sourceModes.toString());
            if (baseDrmInfo != null) playerIntent.putExtra("baseDrm", baseDrmInfo.toString());
            if (data.has("sourceModes") && data.getJson("sourceModes").getJsonAt(0).has("sources")) {
                playerIntent.putExtra("sources", data.getJson("sourceModes").getJsonAt(0).getJson("sources").toString());
            }
            playerIntent.putExtra("idSPilot", idSPilot);
            // Start-over values are always sent, carrying their defaults when the mode had no
            // startOver.
            playerIntent.putExtra("startDuration", startDuration);
            playerIntent.putExtra("maxDuration", maxDuration);
            playerIntent.putExtra("queryKeyName", queryKeyName);
            playerIntent.putExtra("minSeconds", minSeconds);
            playerIntent.putExtra("startOverDrmInfo", startOverDrm);
            playerIntent.putExtra("startOverBaseDrm", startOverBaseDrm);
            if (data.has("sourceExtra")) playerIntent.putExtra("sourceExtra", data.getJson("sourceExtra").toString());
            playerIntent.putExtra("isReload", false);
            if (sourceVersion.equals("v2")) {
                playerIntent.putExtra("jwtToken", data.getString("multiScreenToken", ""));
            } else {
                playerIntent.putExtra("jwtToken", data.getString("multiScreenToken", ""));
            }
            playerIntent.putExtra("drmInfo", drmInfoJson);
            playerIntent.putExtra("sourceId", sourceId);
            if (data.has("checkContinueTime")) playerIntent.putExtra("checkContinueTime", data.getInt("checkContinueTime"));
            // The ad tag URL and skip time come from shared static fields in PlaybackUtils, not
            // from this response.
            playerIntent.putExtra("adTagUrl", PlaybackUtils.adTagUrl);
            playerIntent.putExtra("skipTime", PlaybackUtils.skipTime);
            if (data.has("guestControl")) playerIntent.putExtra("guestControl", data.getJson("guestControl").toString());
            // Type 1 is used for this live path; the VOD path sends 2.
            playerIntent.putExtra("type", 1);
            // requestInterval is in seconds with a default of 10, so by default endToken = now +
            // 10,000 ms.
            playerIntent.putExtra("endToken", System.currentTimeMillis() + data.getInt("requestInterval", 10) * 1000);
            // Both phone-display values are scaled by 1000, e.g. 30 becomes 30000.
            playerIntent.putExtra("showPhoneInterval", data.getLong("showPhoneInterval") * 1000);
            playerIntent.putExtra("showPhoneTime", data.getLong("showPhoneTime") * 1000);
            playerIntent.putExtra("extension", data.getString("extension"));
            // For v2 the interactive extras depend only on an interactiveData object existing;
            // other versions need interactive == 1 and then read interactiveData.
            if (sourceVersion.equals("v2")) {
                JsonWrapper interactiveData = data.getJson("interactiveData");
                if (interactiveData != null) {
                    playerIntent.putExtra("interactiveUrl", AppUtils.getPrefString("androidInterativeUrl", ""));
                    playerIntent.putExtra("interactiveData", interactiveData.toString());
                }
            } else if (data.getInt("interactive", 0) == 1) {
                playerIntent.putExtra("interactiveUrl", AppUtils.getPrefString("androidInterativeUrl", ""));
                playerIntent.putExtra("interactiveData", data.getJson("interactiveData").toString());
            }
            PlaybackUtils.logDebug("checkReload " + "intent");
            ((TVApplication) DeviceInfo2.currentActivity.getApplication()).destroyAllPlayActivity();
            DeviceInfo2.currentActivity.startActivity(playerIntent);
        } else {
            // With no URL the launch is dropped: the loading indicator is hidden, the server
            // response is shown, the channel's source key is set to "Source Empty", and a toast
            // follows.
            PlaybackUtils.hideLoadingIndicator();
            PlaybackUtils.showErrorResponse(response);
            PlaybackUtils.updateSourceKey(channelId, "Source Empty", "");
            PlaybackUtils.logDebug("Call channel " + channelId + " fail, src empty");
            PlaybackUtils.showToast("" + AppUtils.getStringRes(StringIds.sourceEmpty));
        }
    }
}
