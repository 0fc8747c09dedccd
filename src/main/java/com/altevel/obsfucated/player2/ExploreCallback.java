/*
 * Second step of the explore flow: VodDetailCallback requests recommendations, and this listener
 * opens the explore activity with the VOD id, the detail response's data and the recommendation
 * data, or shows the error response when the reply is not a success.
 */
package com.altevel.obsfucated.player2;

import android.content.Intent;

import com.talribex.application.TVApplication;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;

/**
 * Opens the explore screen with the VOD detail and the fetched explore data.
 */
class ExploreCallback implements ResponseListener {
    private final VodDetailCallback callback;
    /**
     * The full detail response; only its "data" object reaches the intent.
     */
    final JsonWrapper detail;

    ExploreCallback(VodDetailCallback callback, JsonWrapper response) {
        this.callback = callback;
        this.detail = response;
    }

    @Override
    public void onResponse(boolean success, int statusCode, ApiClient apiClient, JsonWrapper response) {
        PlaybackUtils.logDebug("fGetExplores: " + response);
        // Success is judged from the response body through isSuccessResponse; the status code is
        // not used.
        if (PlaybackUtils.isSuccessResponse(response)) {
            Intent intent = new Intent(DeviceInfo2.currentActivity, PlaybackUtils.getActivityClass(25));
            intent.putExtra("id", callback.vodId);
            intent.putExtra("detail", detail.getJson("data").toString());
            intent.putExtra("explore_data", response.getJson("data").toString());
            ((TVApplication) DeviceInfo2.currentActivity.getApplication()).destroyAllReelActivity();
            DeviceInfo2.currentActivity.startActivity(intent);
        } else {
            PlaybackUtils.showErrorResponse(response);
        }
    }
}
