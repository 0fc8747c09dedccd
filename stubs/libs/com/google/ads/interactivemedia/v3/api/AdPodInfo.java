/*
 * Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3:interactivemedia), which no registry
 * here serves. An ad service is not rebuilt: this plain stand-in serves no ads. Where an ad stands in its pod.
 */
package com.google.ads.interactivemedia.v3.api;

public interface AdPodInfo {
    int getAdPosition();

    int getTotalAds();
}
