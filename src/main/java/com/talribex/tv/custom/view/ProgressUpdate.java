/*
 * Recomputes the fill width of the bar held by a SetProgressTask. It uses that task's progress,
 * the bar's totalProgress and the track's current width.
 */
package com.talribex.tv.custom.view;

import android.widget.RelativeLayout;

import com.altevel.obsfucated.request.DeviceInfo2;

class ProgressUpdate implements Runnable {
    final SetProgressTask task;

    ProgressUpdate(SetProgressTask task) {
        this.task = task;
    }

    public void run() {
        int trackWidth = task.progressBar.progressTrack.getWidth();
        float ratio = (float) task.progress / task.progressBar.totalProgress;
        // Capped at 1 so progress past the total fills exactly the track. For example, 150 of 100
        // on a 400 px track gives 400 px, not 600.
        if (ratio > 1f) ratio = 1f;
        int fillWidth = (int) (trackWidth * ratio);
        RelativeLayout.LayoutParams fillParams = new RelativeLayout.LayoutParams(fillWidth, DeviceInfo2.scale(6));
        fillParams.addRule(RelativeLayout.CENTER_VERTICAL);
        task.progressBar.progressFill.setLayoutParams(fillParams);
    }
}
