/*
 * Stand-in for ExoPlayer's IMA extension (com.google.android.exoplayer:extension-ima), which no
 * registry here serves. An ad service is not rebuilt: this plain stand-in serves no ads. When a
 * player starts it, it tells the player that there are no ad breaks, so the content plays, and
 * tells its listener that all ads are completed.
 */
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

public final class ImaAdsLoader implements AdsLoader {
    private final AdEvent.AdEventListener adEventListener;
    private Player player;

    private ImaAdsLoader(AdEvent.AdEventListener adEventListener) {
        this.adEventListener = adEventListener;
    }

    @Override
    public void setPlayer(Player player) {
        this.player = player;
    }

    @Override
    public void release() {
        player = null;
    }

    @Override
    public void setSupportedContentTypes(int... contentTypes) {
    }

    /**
     * Needs no setPlayer call first, unlike the library, which checks for one; it answers at once,
     * inside this call, with a playback state that has no ad groups and a single ALL_ADS_COMPLETED
     * event.
     */
    @Override
    public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, Object adsId,
            AdViewProvider adViewProvider, EventListener eventListener) {
        eventListener.onAdPlaybackState(new AdPlaybackState(adsId));
        if (adEventListener != null) {
            adEventListener.onAdEvent(new AdEvent() {
                @Override
                public AdEventType getType() {
                    return AdEventType.ALL_ADS_COMPLETED;
                }

                @Override
                public Ad getAd() {
                    return null;
                }
            });
        }
    }

    @Override
    public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {
    }

    @Override
    public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {
    }

    @Override
    public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup,
            IOException exception) {
    }

    /** Builds the loader; the timeouts and settings matter to no ad request here. */
    public static final class Builder {
        private AdEvent.AdEventListener adEventListener;

        public Builder(Context context) {
        }

        public Builder setImaSdkSettings(ImaSdkSettings imaSdkSettings) {
            return this;
        }

        public Builder setAdEventListener(AdEvent.AdEventListener adEventListener) {
            this.adEventListener = adEventListener;
            return this;
        }

        public Builder setAdPreloadTimeoutMs(long adPreloadTimeoutMs) {
            return this;
        }

        public Builder setVastLoadTimeoutMs(int vastLoadTimeoutMs) {
            return this;
        }

        public Builder setMediaLoadTimeoutMs(int mediaLoadTimeoutMs) {
            return this;
        }

        public Builder setFocusSkipButtonWhenAvailable(boolean focusSkipButtonWhenAvailable) {
            return this;
        }

        public ImaAdsLoader build() {
            return new ImaAdsLoader(adEventListener);
        }
    }
}
