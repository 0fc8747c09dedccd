/*
 * Dispatches on the VOD detail response. A 200 whose body passes isSuccessResponse is routed by
 * its data: programInfo goes to the program guide, playType "play-now" requests the source, and
 * "explore" requests recommendations for ExploreCallback. Anything else, including a missing
 * playType, goes to checkRelate. Other status codes hide the loading indicator and show the error
 * response.
 */
package com.altevel.obsfucated.player2;

import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.popup.ProgramGuideView2;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;

/**
 * Handles the VOD detail response and, depending on its play type, shows
 * program info, starts playback, opens explore or checks related content.
 */
class VodDetailCallback implements ResponseListener {
    final PlayControl playControl;
    final String vodId;
    final String detailString;

    VodDetailCallback(PlayControl playControl, String vodId, String detailString) {
        this.playControl = playControl;
        this.vodId = vodId;
        this.detailString = detailString;
    }

    @Override
    public void onResponse(boolean success, int code, ApiClient client, JsonWrapper response) {
        PlaybackUtils.logDebug("fGetVODDetail: showMovie " + response);
        if (code == 200) {
            // A 200 that fails isSuccessResponse takes no action in this method.
            if (PlaybackUtils.isSuccessResponse(response)) {
                JsonWrapper data = response.getJson("data");
                // programInfo takes priority, and playType is not read in that case.
                if (data.has("programInfo")) {
                    PlaybackUtils.hideLoadingIndicator();
                    ProgramGuideView2.sendProgramRequest(data.getJson("programInfo"));
                } else if (data.getString("playType", "detail").equals("play-now")) {
                    String title = data.getString("title");
                    // An empty vodId skips the source request and shows no loading screen.
                    if (!vodId.isEmpty()) {
                        PlaybackUtils.showLoadingScreen();
                        // VodSourceCallback carries the title and data on to the player launch;
                        // VodErrorRunnable, the second callback, requests playback with ad
                        // parameters built from the same data.
                        ApiRequests.fetchVodSource(DeviceInfo2.currentActivity, vodId, new VodSourceCallback(this, title, data), new VodErrorRunnable(this, data));
                    }
                } else if (data.getString("playType", "detail").equals("explore")) {
                    ApiRequests.fetchRecommendedVods(DeviceInfo2.currentActivity, 1, "", vodId, "", new ExploreCallback(this, response));
                } else {
                    playControl.checkRelate(response, vodId);
                }
            }
        } else {
            PlaybackUtils.hideLoadingIndicator();
            PlaybackUtils.showErrorResponse(response);
        }
    }
}
