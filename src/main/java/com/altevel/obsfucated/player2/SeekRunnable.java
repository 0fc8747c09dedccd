/*
 * Runs the delayed seek in one of two modes, chosen by the constructor that built it. The
 * SeekBarListener form seeks by a fraction of the player's duration for any playType other than 1.
 * The ProgressListener form, for playType 1, turns the progress into an offset for seekShift. Both
 * do nothing if a newer change has arrived or seeking is still set.
 */
package com.altevel.obsfucated.player2;

import com.altevel.obsfucated.playback.PlaybackUtils;

/**
 * Applies a debounced seek once the user has stopped moving the progress bar.
 * Only the most recent requested fraction is applied.
 */
class SeekRunnable implements Runnable {
    private final SeekBarListener seekListener;
    private final float fraction;
    final ProgressListener progressListener;
    final float progress;

    /**
     * Leaves progressListener null, which sends run down the seek-bar path.
     */
    SeekRunnable(SeekBarListener seekListener, float fraction) {
        this.seekListener = seekListener;
        this.fraction = fraction;
        this.progressListener = null;
        this.progress = fraction;
    }

    /**
     * Live time-shift seek, built by ProgressListener.
     */
    SeekRunnable(ProgressListener progressListener, float progress) { this.progressListener = progressListener; this.progress = progress; this.seekListener = null; this.fraction = progress; }

    @Override
    public void run() {
        if (progressListener != null) {
            runShift();
            return;
        }
        if (seekListener.playControl.player != null && seekListener.playControl.player.isPlayingAd()) return;
        // Seeks only when playType is not 1, this is still the latest fraction, and seeking has
        // been cleared; otherwise the run does nothing.
        if (seekListener.playControl.playType != 1 && fraction == seekListener.pendingSeekFraction && !seekListener.playControl.seeking) {
            PlayControl pc = seekListener.playControl;
            if (pc.player == null) return;
            long duration = (pc.player == null) ? 0L : pc.player.getDuration();
            // E.g. duration 600000 ms and fraction 0.5 give target 300000; positions go to the
            // tracker in seconds, 300 in this case.
            long target = (long) (duration * fraction);
            EpisodeTracker.trackSeek(seekListener.playControl.vodId, seekListener.playControl.episodeNumber, seekListener.playControl.categoryId, (int) (seekListener.playControl.player.getCurrentPosition() / 1000), (int) (target / 1000));
            PlaybackUtils.logDebug("PlayerEventListener StateChange : seekto " + target + "_" + seekListener.resumeOnSeek);
            // A target at or past the end is pulled back 2000 ms, e.g. fraction 1.0 on 600000
            // gives 598000.
            if (target >= duration) target = duration - 2000;
            seekListener.playControl.seekTarget = target;
            seekListener.playControl.player.seekTo(target);
            // Play resumes when the play button's tag is 0 or 2; tag 2 is then reset to 0 and the
            // controller is shown.
            seekListener.playControl.player.setPlayWhenReady(((Integer) seekListener.playControl.playButton.getTag()) == 0 || ((Integer) seekListener.playControl.playButton.getTag()) == 2);
            if (((Integer) seekListener.playControl.playButton.getTag()) == 2) {
                seekListener.playControl.playButton.setTag(0);
                seekListener.playControl.showController(true);
            }
            seekListener.playControl.updatePlayImage();
        }
    }

    private void runShift() {
        int playType = progressListener.playControl.playType;
        // only seek if no newer progress change came in meanwhile
        if (playType != 1 || (progress != progressListener.lastProgress) || progressListener.playControl.seeking) return;
        if (progressListener.playControl.player == null) return;
        // Time counts back from the end: totalDuration 3600 and progress 0.75 give 3600 - 2700 =
        // 900.
        int time = progressListener.playControl.totalDuration - ((int) (progress * progressListener.playControl.totalDuration));
        // Unlike the seek-bar path, only tag 0 resumes play here.
        progressListener.playControl.player.setPlayWhenReady(((Integer)progressListener.playControl.playButton.getTag()) == 0);
        progressListener.playControl.seekShift(time);
    }
}
