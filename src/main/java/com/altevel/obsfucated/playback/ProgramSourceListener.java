/*
 * Turns a program-source response into a player launch. A non-200 status goes to the source-error
 * popup with a retry that requests the episode again. A 200 response is wrapped in a runnable
 * stored in the shared PlaybackUtils.pendingAction. That runnable reads the first source mode of a
 * "v2" payload, checks its DRM type, and builds an Intent for the player activity. It then closes
 * any player already in front, starts the new one and reports a programme watch event.
 */
package com.altevel.obsfucated.playback;

import android.content.Intent;

import com.altevel.obsfucated.base.BaseActivity;
import com.altevel.obsfucated.player.PlayerActivity;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;
import com.altevel.obsfucated.resources.StringIds;

/**
 * Every field is final and is captured at construction. The pending runnable and
 * ProgramSourceRetry read them later, so they describe the request that produced this response.
 */
class ProgramSourceListener implements ResponseListener {
    final String programId;
    final String programName;
    final String channelId;
    final String relatedId;
    final int indexInRow;
    final boolean fromOverview;

    ProgramSourceListener(String programId, String programName, String channelId, String relatedId, int indexInRow, boolean fromOverview) {
        this.programId = programId;
        this.programName = programName;
        this.channelId = channelId;
        this.relatedId = relatedId;
        this.indexInRow = indexInRow;
        this.fromOverview = fromOverview;
    }

    @Override
    public void onResponse(boolean success, int statusCode, ApiClient client, final JsonWrapper response) {
        PlaybackUtils.logDebug("fRequestProgramSource: " + response);
        // Only 200 counts as success here; the success flag is not consulted, and the popup
        // receives the status, the program id, a constant 1 and the raw response.
        if (statusCode != 200) {
            PlaybackUtils.handleSourceErrorWithPopup(statusCode, programId, 1, null, response, new ProgramSourceRetry(this));
        } else {
            // Kept as pending; run right away only when adsFinished is already set.
            PlaybackUtils.pendingAction = new Runnable() {
                @Override
                public void run() {
                    // A response without sourceVersion, or with a v2 payload lacking data, falls
                    // through silently; only the branches below show the unavailable toast.
                    if (response.has("sourceVersion")) {
                        if (response.getString("sourceVersion").equals("v2")) {
                            JsonWrapper data = response.getJson("data");
                            if (data != null) {
                                JsonWrapper baseDrmInfo = data.getJson("baseDrmInfo");
                                JsonWrapper sourceModes = data.getJson("sourceModes");
                                // RequestParams is used only as a local holder: deviceId keeps the
                                // spilot id, program the stream url, channel the DRM JSON,
                                // contentToken the mode name and contentKey the mode id.
                                RequestParams params = new RequestParams();
                                // Only the first source mode is used, and within it only the first
                                // source; any further modes or sources in the arrays are ignored.
                                if (sourceModes != null && sourceModes.arrayLength() > 0) {
                                    JsonWrapper sources = sourceModes.getJsonAt(0).getJson("sources");
                                    JsonWrapper spilot = sourceModes.getJsonAt(0).getJson("spilot");
                                    // idSPilot is sent later even when spilot is missing, in which
                                    // case params.deviceId stays at whatever RequestParams starts
                                    // with.
                                    if (spilot != null && spilot.has("id")) {
                                        params.deviceId = spilot.getString("id");
                                    }

                                    if (sources != null && sources.arrayLength() > 0) {
                                        params.program = sources.getJsonAt(0).getString("url");
                                        JsonWrapper drmInfo = sourceModes.getJsonAt(0).getJson("drmInfo");
                                        // Launching requires drmInfo on the first mode, and its
                                        // drmType must pass DrmSupport; an unsupported type shows
                                        // a toast and returns before any intent is built.
                                        if (drmInfo != null) {
                                            if (!DrmSupport.isSupported(drmInfo.getString("drmType"))) {
                                                PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.drmNotSupported));
                                                return;
                                            }

                                            // Stamps an absolute expiry into the DRM JSON. The
                                            // expire field is in seconds and defaults to 86400.
                                            // For example, with 86400 the stamp is now plus
                                            // 86,400,000 ms (24 hours), and with expire 3600 it is
                                            // now plus 3,600,000 ms.
                                            drmInfo.putLong("drmExpire", System.currentTimeMillis() + (long) drmInfo.getInt("expire", 86400) * 1000L);
                                            // The serialized DRM JSON, now including drmExpire, is
                                            // what reaches the player as the drmInfo extra.
                                            params.channel = drmInfo.toString();
                                            params.contentToken = sourceModes.getJsonAt(0).getString("name");
                                            params.contentKey = sourceModes.getJsonAt(0).getString("id");
                                            // The target class comes from
                                            // PlaybackUtils.getActivityClass(9), the same lookup
                                            // VodPlayIntentTask uses.
                                            Intent intent = new Intent(DeviceInfo2.currentActivity, PlaybackUtils.getActivityClass(9));
                                            intent.putExtra("isBypassCheckHboGoLimit", data.getInt("isBypassCheckHboGoLimit", 0));
                                            intent.putExtra("url", params.program);
                                            intent.putExtra("assetId", data.getString("assetId", ""));
                                            boolean flag;
                                            // Each of the streamRootP2P, p2p and shls flags is
                                            // true only when the int is exactly 1. A missing key
                                            // defaults to 0, giving false, and a value such as 2
                                            // also gives false.
                                            if (data.getInt("streamRootP2P", 0) == 1) {
                                                flag = true;
                                            } else {
                                                flag = false;
                                            }

                                            intent.putExtra("streamRootP2P", flag);
                                            if (data.getInt("p2p", 0) == 1) {
                                                flag = true;
                                            } else {
                                                flag = false;
                                            }

                                            intent.putExtra("p2p", flag);
                                            if (data.getInt("shls", 0) == 1) {
                                                flag = true;
                                            } else {
                                                flag = false;
                                            }

                                            intent.putExtra("shls", flag);
                                            // The program path sends type 1001, while
                                            // VodPlayIntentTask sends 2 for the same player class.
                                            intent.putExtra("type", 1001);
                                            intent.putExtra("id", programId);
                                            intent.putExtra("channelId", channelId);
                                            intent.putExtra("name", programName);
                                            intent.putExtra("thumbnail", data.getString("thumbnail"));
                                            intent.putExtra("indexInRow", indexInRow);
                                            intent.putExtra("sourceVersion", "v2");
                                            // The full original response is also passed as text,
                                            // so the player can read fields not copied into
                                            // separate extras.
                                            intent.putExtra("responseData", response.toString());
                                            if (baseDrmInfo != null) {
                                                intent.putExtra("baseDrm", baseDrmInfo.toString());
                                            }

                                            intent.putExtra("qualityName", params.contentToken);
                                            intent.putExtra("qualityId", params.contentKey);
                                            intent.putExtra("idSPilot", params.deviceId);
                                            // isP2P is added only when present, so the player sees
                                            // no extra at all, rather than a default, when data
                                            // lacks it.
                                            if (data.has("isP2P")) {
                                                intent.putExtra("isP2P", data.getInt("isP2P"));
                                            }

                                            // The ad tag and skip time come from shared
                                            // PlaybackUtils state at the moment this runnable
                                            // runs, not when the response arrived.
                                            intent.putExtra("adTagUrl", PlaybackUtils.adTagUrl);
                                            intent.putExtra("skipTime", PlaybackUtils.skipTime);
                                            intent.putExtra("jwtToken", data.getString("multiScreenToken", ""));
                                            intent.putExtra("drmInfo", params.channel);
                                            // An empty relatedId adds neither relate nor the
                                            // back-to-channel extra. Any other id is sent as
                                            // relate and disables going back to the channel. The
                                            // overview marker sends no relate and sets the flag to
                                            // the inverse of fromOverview: opened from the
                                            // overview gives false, otherwise true.
                                            if (!relatedId.isEmpty()) {
                                                if (!relatedId.equals(PlaybackUtils.extraFromProgramOverview)) {
                                                    intent.putExtra("relate", relatedId);
                                                    intent.putExtra(PlaybackUtils.extraDisableBackToChannel, true);
                                                } else {
                                                    intent.putExtra(PlaybackUtils.extraDisableBackToChannel, !fromOverview);
                                                }
                                            }

                                            BaseActivity currentActivity = DeviceInfo2.currentActivity;
                                            // An existing player in front is finished with
                                            // doFinish(false) before the new intent starts, so the
                                            // new player replaces it rather than opening above it.
                                            if (currentActivity instanceof PlayerActivity) {
                                                ((PlayerActivity) currentActivity).doFinish(false);
                                            }

                                            DeviceInfo2.currentActivity.startActivity(intent);
                                            // The watch event is reported only after startActivity
                                            // has been called, and only on this fully built v2
                                            // path.
                                            ActivityReporter.report("watch", "play", "programme", programId);
                                        }
                                    } else {
                                        // Sources missing or empty inside the first mode.
                                        PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.sourceUnavailable));
                                    }
                                } else {
                                    // No sourceModes array, or an empty one.
                                    PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.sourceUnavailable));
                                }
                            }
                        } else {
                            // A sourceVersion other than "v2".
                            PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.sourceUnavailable));
                        }
                    }

                }
            };
            // When ads are not yet finished, the runnable just waits in the shared field; a later
            // response overwrites it there, so only the most recent source is kept.
            if (PlaybackUtils.adsFinished) {
                PlaybackUtils.pendingAction.run();
            }
        }
    }
}
