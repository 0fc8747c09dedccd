package com.altevel.obsfucated.player2;

class SeekRunnable implements Runnable {
    final ProgressListener progressListener;
    final float progress;
    SeekRunnable(ProgressListener progressListener, float progress) { this.progressListener = progressListener; this.progress = progress; }

    @Override
    public void run() {
        int playType = progressListener.playControl.playType;
        // only seek if no newer progress change came in meanwhile
        if (playType != 1 || (progress != progressListener.lastProgress) || progressListener.playControl.seeking) return;
        // Time is counted back from the end: totalDuration 3600 and progress 0.25 give 2700.
        int time = progressListener.playControl.totalDuration - ((int) (progress * progressListener.playControl.totalDuration));
        // Playback resumes only when the play button tag is 0. The tag must be an Integer.
        progressListener.playControl.player.setPlayWhenReady(((Integer)progressListener.playControl.playButton.getTag()) == 0);
        progressListener.playControl.seekShift(time);
    }
}
