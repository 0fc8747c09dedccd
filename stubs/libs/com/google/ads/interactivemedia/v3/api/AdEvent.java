/*
 * Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3:interactivemedia), which no registry
 * here serves. An ad service is not rebuilt: this plain stand-in serves no ads. An event of an ad's life.
 */
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {
    AdEventType getType();

    Ad getAd();

    enum AdEventType {
        ALL_ADS_COMPLETED, CLICKED, COMPLETED, CONTENT_PAUSE_REQUESTED, CONTENT_RESUME_REQUESTED, LOADED, PAUSED,
        RESUMED, SKIPPABLE, STARTED
    }

    interface AdEventListener {
        void onAdEvent(AdEvent event);
    }
}
