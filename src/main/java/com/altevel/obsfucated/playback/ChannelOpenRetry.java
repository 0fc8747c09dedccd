/*
 * Retry runnable that repeats the playback-link request with the owning listener's last-channel
 * id, channel id, listener and callback unchanged.
 */
package com.altevel.obsfucated.playback;

class ChannelOpenRetry implements Runnable {
    final ChannelOpenAllListener outer;

    ChannelOpenRetry(ChannelOpenAllListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        ChannelOpenAllListener listener = this.outer;
        PlaybackUtils.fetchPlaybackLink(listener.lastChannelId, listener.channelId, listener.listener, listener.callback);
    }
}
