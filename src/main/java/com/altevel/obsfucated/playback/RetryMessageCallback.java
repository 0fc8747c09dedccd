/*
 * Dialog callback that ChannelOpenListener attaches to its error dialog; when invoked, it ignores
 * the message and calls openMenuAndPlay with that listener's menu and play ids.
 */
package com.altevel.obsfucated.playback;

import com.altevel.obsfucated.popup.MessageDialog;
import com.altevel.obsfucated.request.JsonWrapper;

class RetryMessageCallback implements MessageDialog.MessageCallback {
    final ChannelOpenListener outer;

    RetryMessageCallback(ChannelOpenListener outer) {
        this.outer = outer;
    }

    @Override
    public void onMessageCallback(JsonWrapper message) {
        ChannelOpenListener listener = this.outer;
        PlaybackUtils.openMenuAndPlay(listener.menuId, listener.playId);
    }
}
