/*
 * Retry runnable that fetches the stream again, using the index and downstream listener stored on
 * the owning simple listener.
 */
package com.altevel.obsfucated.playback;

class ChannelOpenSimpleRetry implements Runnable {
    final ChannelOpenSimpleListener outer;

    ChannelOpenSimpleRetry(ChannelOpenSimpleListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        ChannelOpenSimpleListener listener = this.outer;
        PlaybackUtils.fetchStream(listener.streamIndex, listener.listener);
    }
}
