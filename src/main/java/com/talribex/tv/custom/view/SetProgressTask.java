package com.talribex.tv.custom.view;

/** Posted by setProgress: posts the fill's resize on the track, which then has its width. */
class SetProgressTask implements Runnable {
    final ProgressBarPreviewVOD progressBar;
    final int progress;

    SetProgressTask(ProgressBarPreviewVOD progressBar, int progress) {
        this.progressBar = progressBar;
        this.progress = progress;
    }

    public void run() {
        progressBar.progressTrack.post(new ProgressUpdate(this));
    }
}
