/*
 * Retry runnable that reissues fetchStreamInfo with the stream id, chained next listener and
 * forceFetch flag stored on the owning ScheduleCheckListener.
 */
package com.altevel.obsfucated.playback;

class ScheduleCheckRetry implements Runnable {
    final ScheduleCheckListener outer;

    ScheduleCheckRetry(ScheduleCheckListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        ScheduleCheckListener listener = this.outer;
        PlaybackUtils.fetchStreamInfo(listener.streamId, listener.next, listener.forceFetch);
    }
}
