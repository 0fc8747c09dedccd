/*
 * Debounces user drags on the progress bar: each user change pauses the player, reposts
 * seekResumeTask on the control's handler and replaces the pending SeekRunnable.
 */
package com.altevel.obsfucated.player2;

import com.talribex.tv.custom.view.TVProgressBar;
import com.altevel.obsfucated.playback.PlaybackUtils;

class SeekBarListener implements TVProgressBar.ProgressChangeListener {
    final PlayControl playControl;
    /**
     * Latest fraction asked for; starts at -1, and SeekRunnable seeks only if its own fraction
     * still equals it.
     */
    float pendingSeekFraction;
    boolean resumeOnSeek;

    SeekBarListener(PlayControl playControl) {
        this.playControl = playControl;
        this.pendingSeekFraction = -1;
    }

    @Override
    public void onProgressChanged(TVProgressBar progressBar, float fraction, boolean fromUser) {
        if (!fromUser || playControl.isPreview) return;
        playControl.handler.removeCallbacks(playControl.hideControllerTask);
        playControl.handler.removeCallbacks(playControl.seekResumeTask);
        // The first change of a drag waits 800 ms and later ones 200 ms; the seek is posted 100 ms
        // after that, at 900 or 300 ms.
        int resumeDelay = !playControl.seeking ? 800 : 200;
        int debounceDelay = resumeDelay + 100;
        // While an ad plays the change is dropped and seeking is reset, with no seek queued.
        if (playControl.player.isPlayingAd()) {
            playControl.seeking = false;
            return;
        }
        playControl.seeking = true;
        playControl.handler.postDelayed(playControl.seekResumeTask, resumeDelay);
        // resumeOnSeek is only logged by SeekRunnable; play resumes there from the play button's
        // tag instead.
        resumeOnSeek = playControl.player.getPlayWhenReady();
        PlaybackUtils.logDebug("onProgressChanged _2" + resumeOnSeek);
        playControl.player.setPlayWhenReady(false);
        pendingSeekFraction = fraction;
        // Replace any pending seek so only the latest position is applied.
        if (playControl.seekRunnable != null) {
            PlaybackUtils.getHandler().removeCallbacks(playControl.seekRunnable);
        }
        playControl.seekRunnable = new SeekRunnable(this, fraction);
        PlaybackUtils.getHandler().postDelayed(playControl.seekRunnable, debounceDelay);
    }
}
