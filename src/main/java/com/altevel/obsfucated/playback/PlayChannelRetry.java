/*
 * Retry runnable that restarts the channel with every value held by the owning
 * PlayChannelListener, keeping the original refresh and fromMenu flags.
 */
package com.altevel.obsfucated.playback;

class PlayChannelRetry implements Runnable {
    final PlayChannelListener outer;

    PlayChannelRetry(PlayChannelListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        PlayChannelListener listener = this.outer;
        PlaybackUtils.startChannel(
                listener.channelId, listener.indexInRow, listener.refresh, listener.fromMenu, listener.listener
        );
    }
}
