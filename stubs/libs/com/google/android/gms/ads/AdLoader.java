/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry here
 * serves. An ad service is not rebuilt: this loader serves no ad. It answers each request for a
 * custom format with an ad that has no assets (no text, image or media), on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

public final class AdLoader {
    private final NativeCustomFormatAd.OnCustomFormatAdLoadedListener listener;

    private AdLoader(NativeCustomFormatAd.OnCustomFormatAdLoadedListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdManagerAdRequest request) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onCustomFormatAdLoaded(new NativeCustomFormatAd() {
            @Override
            public CharSequence getText(String assetName) {
                return null;
            }

            @Override
            public NativeAd.Image getImage(String assetName) {
                return null;
            }

            @Override
            public MediaContent getMediaContent() {
                return null;
            }

            @Override
            public void recordImpression() {
            }

            @Override
            public void destroy() {
            }
        }));
    }

    public static final class Builder {
        private NativeCustomFormatAd.OnCustomFormatAdLoadedListener listener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forCustomFormatAd(String formatId, NativeCustomFormatAd.OnCustomFormatAdLoadedListener listener,
                NativeCustomFormatAd.OnCustomClickListener clickListener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
