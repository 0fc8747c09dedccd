/*
 * Retry runnable that calls playChannelSource again with every value captured by the owning
 * ChannelResponseListener, so the retried request matches the first one.
 */
package com.altevel.obsfucated.playback;

class ChannelResponseRetry implements Runnable {
    final ChannelResponseListener outer;

    ChannelResponseRetry(ChannelResponseListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        ChannelResponseListener listener = this.outer;
        PlaybackUtils.playChannelSource(
                listener.channelId, listener.indexInRow, listener.fromMenu, listener.listener, listener.callback
        );
    }
}
