/*
 * Debounces user seeks on the progress bar. Each user change pauses the player, shows remaining
 * time for live content, and replaces any pending SeekRunnable with one carrying the newest
 * fraction.
 */
package com.altevel.obsfucated.player2;

import com.talribex.tv.custom.view.TVProgressBar;
import com.altevel.obsfucated.playback.PlaybackUtils;

// progress bar listener
class ProgressListener implements TVProgressBar.ProgressChangeListener {
    final PlayControl playControl;
    /**
     * Records getPlayWhenReady just before this listener pauses the player.
     */
    boolean wasPlayingWhenSeeking;
    float lastProgress;
    ProgressListener(PlayControl playControl) {
        this.playControl = playControl;
        // Holds -1 until the first user change stores a fraction.
        this.lastProgress = -1.0f;
    }

    @Override
    public void onProgressChanged(TVProgressBar progressBar, float fraction, boolean fromUser) {
        if (fromUser && !playControl.isPreview) {
            playControl.handler.removeCallbacks(playControl.hideControllerTask);
            playControl.handler.removeCallbacks(playControl.seekResumeTask);
            // A change made while already seeking reposts seekResumeTask after 200 ms, and a first
            // change after 800 ms; the seek runnable fires 100 ms later, at 300 or 900 ms.
            int delay = playControl.seeking ? 200 : 800;
            int delayCallback = delay + 100 ;

            // While an ad plays, the seek is dropped and the seeking flag cleared; the tasks
            // removed above are not posted again.
            if (playControl.player.isPlayingAd()) {
                playControl.seeking = false;
                return;
            }

            // a seek is in progress
            playControl.seeking = true;
            playControl.handler.postDelayed(playControl.seekResumeTask, delay);
            this.wasPlayingWhenSeeking = playControl.player.getPlayWhenReady();

            // calculate progress time difference
            int time = playControl.totalDuration - (int) (playControl.totalDuration * fraction);
            com.altevel.obsfucated.playback.PlaybackUtils.logDebug("onProgressChanged _3" + wasPlayingWhenSeeking + "_" + playControl.totalDuration + "_" + playControl.durationSeconds + "_" + fraction + "_" + time);
            if (playControl.isLive) {
                playControl.timeLeftText.setText("-" + playControl.formatTime(time * 1000L));
            }

            playControl.player.setPlayWhenReady(false);
            this.lastProgress = fraction;
            // Cancels the previous pending seek on the same handler it was posted to, so rapid
            // drags apply only the last fraction.
            if (playControl.seekRunnable != null) {
                com.altevel.obsfucated.playback.PlaybackUtils.getHandler().removeCallbacks(playControl.seekRunnable);
            }

            playControl.seekRunnable = new SeekRunnable(this, fraction);
            com.altevel.obsfucated.playback.PlaybackUtils.getHandler().postDelayed(playControl.seekRunnable, delayCallback);
        }
    }
}
