/*
 * Clears the saved last-channel preference and then requests the playback link again with an empty
 * last-channel id, reusing the owning listener's channel, listener and callback.
 */
package com.altevel.obsfucated.playback;

import com.altevel.obsfucated.request.AppUtils;

class ChannelLastFallback implements Runnable {
    final ChannelOpenAllListener outer;

    ChannelLastFallback(ChannelOpenAllListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        AppUtils.putPrefString("channelLast", "");
        ChannelOpenAllListener listener = this.outer;
        PlaybackUtils.fetchPlaybackLink("", listener.channelId, listener.listener, listener.callback);
    }
}
