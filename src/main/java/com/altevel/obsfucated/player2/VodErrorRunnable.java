package com.altevel.obsfucated.player2;

import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;

/**
 * Second callback passed with the VOD source request; hands the detail
 * data to {@link PlaybackUtils#requestPlayback}.
 */
class VodErrorRunnable implements Runnable {
    private final VodDetailCallback callback;
    private final JsonWrapper detail;

    VodErrorRunnable(VodDetailCallback callback, JsonWrapper detail) {
        this.callback = callback;
        this.detail = detail;
    }

    @Override
    public void run() {
        // Uses the shared vodKey with ads parameters built from the detail data. The VOD id itself
        // is not passed here.
        PlaybackUtils.requestPlayback(DeviceInfo2.currentActivity, PlaybackUtils.vodKey, PlaybackUtils.buildAdsParams(detail));
    }
}
