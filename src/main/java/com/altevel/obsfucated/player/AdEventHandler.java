package com.altevel.obsfucated.player;

import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.popup.AdsPopup;

/**
 * The player's IMA ad events: a started ad shows the skip prompt (skipTime seconds, then the
 * close button), whose closing goes through AdEventTask; when all ads are done the ad gate opens
 * and the prompt goes.
 */
class AdEventHandler implements AdEvent.AdEventListener {
    final PlayerActivity player;

    AdEventHandler(PlayerActivity player) {
        this.player = player;
    }

    @Override
    public void onAdEvent(AdEvent event) {
        PlaybackUtils.logDebug("player ad event: " + event.getType());
        switch (event.getType()) {
            case STARTED:
                player.popupAdsController.show(new AdsPopup(player, player.getIntent().getIntExtra("skipTime", 0), 0),
                        new AdEventTask(this, event));
                break;
            case ALL_ADS_COMPLETED:
                PlaybackUtils.adsFinished = true;
                player.popupAdsController.refresh();
                break;
            default:
                break;
        }
    }
}
