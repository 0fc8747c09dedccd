/*
 * When the ads popup closes, posts a PopupAdRunnable to the playback handler, so the stored ad
 * event is scheduled as a popup and the popup controller refreshed on that handler's thread.
 */
package com.altevel.obsfucated.player;

import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.popup.AdsPopup;

class AdEventTask extends AdsPopup.AdsListener {
    final AdEventHandler handler;
    final AdEvent event;

    AdEventTask(AdEventHandler handler, AdEvent event) {
        this.handler = handler;
        this.event = event;
    }

    @Override
    public void onAdsClosed() {
        PlaybackUtils.getHandler().post(new PopupAdRunnable(this));
    }
}
