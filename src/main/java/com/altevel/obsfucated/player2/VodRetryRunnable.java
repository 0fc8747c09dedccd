/*
 * Hides the loading indicator and calls showVodDetail again with the vodId and detailString held
 * by the VodDetailCallback behind the failed source request.
 */
package com.altevel.obsfucated.player2;

import com.altevel.obsfucated.playback.PlaybackUtils;

/**
 * Re-shows the VOD detail when the source request fails.
 */
class VodRetryRunnable implements Runnable {
    private final VodSourceCallback source;

    VodRetryRunnable(VodSourceCallback source) {
        this.source = source;
    }

    @Override
    public void run() {
        PlaybackUtils.hideLoadingIndicator();
        source.callback.playControl.showVodDetail(source.callback.vodId, source.callback.detailString);
    }
}
