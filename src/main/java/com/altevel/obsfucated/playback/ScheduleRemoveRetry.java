/*
 * Retry runnable that passes the owning ScheduleRemoveListener's channel id and next listener to
 * requestPlanDetail.
 */
package com.altevel.obsfucated.playback;

class ScheduleRemoveRetry implements Runnable {
    final ScheduleRemoveListener outer;

    ScheduleRemoveRetry(ScheduleRemoveListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        ScheduleRemoveListener listener = this.outer;
        PlaybackUtils.requestPlanDetail(listener.channelId, listener.next);
    }
}
