/*
 * Chains a time check into the home request: when the check reply arrives with HTTP 200 it calls
 * getHomeApi on the given HomeActivity, passing on both stored listeners. Any other code ends the
 * chain here, and neither listener is called by this class.
 */
package com.altevel.obsfucated.player;

import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;

class CheckTimeCallback implements ResponseListener {
    final HomeActivity homeActivity;
    final ResponseListener callback;
    final ResponseListener nextCallback;

    CheckTimeCallback(HomeActivity ac,ResponseListener base,ResponseListener nextBase) {
        homeActivity = ac;
        callback = base;
        nextCallback = nextBase;
    }

    @Override
    public void onResponse(boolean succsess, int httpCode, ApiClient request, JsonWrapper response) {
        PlaybackUtils.logDebug("CheckTimeHome: - resToken: " + System.currentTimeMillis());
        // Only a 200 reply continues; the timestamp logged above is written for every reply.
        if (httpCode == 200) {
            homeActivity.getHomeApi(callback,nextCallback);
        }
    }
    
}
