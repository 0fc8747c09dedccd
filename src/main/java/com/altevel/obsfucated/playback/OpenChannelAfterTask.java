/*
 * Runnable that logs the captured success flag with the current login state, then starts the
 * captured channel. It passes the screen height in the row-index position, both flags as false and
 * no listener.
 */
package com.altevel.obsfucated.playback;

import com.altevel.obsfucated.request.DeviceInfo2;

class OpenChannelAfterTask implements Runnable {
    final boolean success;
    final String channelId;

    OpenChannelAfterTask(boolean success, String channelId) {
        this.success = success;
        this.channelId = channelId;
    }

    @Override
    public void run() {
        PlaybackUtils.logDebug("openChannel after: " + this.success + "_" + PlaybackUtils.isLoggedIn());
        PlaybackUtils.startChannel(this.channelId, DeviceInfo2.screenHeight, false, false, null);
    }
}
