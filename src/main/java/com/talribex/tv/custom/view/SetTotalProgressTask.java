package com.talribex.tv.custom.view;

/** Posted by setTotalProgress: posts the fill's resize on the track, which then has its width. */
class SetTotalProgressTask implements Runnable {
    final ProgressBarPreviewVOD progressBar;
    final int total;

    SetTotalProgressTask(ProgressBarPreviewVOD progressBar, int total) {
        this.progressBar = progressBar;
        this.total = total;
    }

    public void run() {
        progressBar.progressTrack.post(new TotalProgressUpdate(this));
    }
}
