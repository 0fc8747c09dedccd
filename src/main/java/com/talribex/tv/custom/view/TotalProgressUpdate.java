/*
 * Resizes the fill from the bar's currentProgress over the new total carried by a
 * SetTotalProgressTask.
 */
package com.talribex.tv.custom.view;

import android.widget.RelativeLayout;

import com.altevel.obsfucated.request.DeviceInfo2;

class TotalProgressUpdate implements Runnable {
    final SetTotalProgressTask task;

    TotalProgressUpdate(SetTotalProgressTask task) {
        this.task = task;
    }

    public void run() {
        float ratio = (float) task.progressBar.currentProgress / task.total;
        if (ratio > 1f) ratio = 1f;

        // Uses the trackWidth cached in onMeasure rather than the track's live width. For example,
        // progress 50 of 200 with trackWidth 800 gives a 200 px fill, and the fill is 0 before the
        // first layout.
        int width = (int) (ratio * task.progressBar.trackWidth);
        RelativeLayout.LayoutParams fillParams = new RelativeLayout.LayoutParams(width, DeviceInfo2.scale(6));
        fillParams.addRule(RelativeLayout.CENTER_VERTICAL);
        task.progressBar.progressFill.setLayoutParams(fillParams);
    }
}
