/*
 * Dialog callback that does the same work as ChannelLastFallback: it ignores the message it
 * receives, empties the stored last channel, then refetches the playback link with no last-channel
 * id.
 */
package com.altevel.obsfucated.playback;

import com.altevel.obsfucated.popup.MessageDialog;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.JsonWrapper;

class ChannelLastMessageCallback implements MessageDialog.MessageCallback {
    final ChannelOpenAllListener outer;

    ChannelLastMessageCallback(ChannelOpenAllListener outer) {
        this.outer = outer;
    }

    @Override
    public void onMessageCallback(JsonWrapper message) {
        AppUtils.putPrefString("channelLast", "");
        ChannelOpenAllListener listener = this.outer;
        PlaybackUtils.fetchPlaybackLink("", listener.channelId, listener.listener, listener.callback);
    }
}
