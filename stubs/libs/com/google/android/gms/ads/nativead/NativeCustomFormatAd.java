/*
 * Stand-in for Google Mobile Ads' custom native format ad (com.google.android.gms:play-services-ads),
 * which no registry here serves: an ad as the stand-in's loader (AdLoader) hands it out, with no
 * assets: no text, no image, no media content.
 */
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.MediaContent;

public interface NativeCustomFormatAd {
    CharSequence getText(String assetName);

    NativeAd.Image getImage(String assetName);

    MediaContent getMediaContent();

    void recordImpression();

    void destroy();

    interface OnCustomFormatAdLoadedListener {
        void onCustomFormatAdLoaded(NativeCustomFormatAd ad);
    }

    interface OnCustomClickListener {
        void onCustomClick(NativeCustomFormatAd ad, String assetName);
    }
}
