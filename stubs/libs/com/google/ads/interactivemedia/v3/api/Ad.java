/*
 * Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3:interactivemedia), which no registry
 * here serves. An ad service is not rebuilt: this plain stand-in serves no ads. An ad as IMA describes it.
 */
package com.google.ads.interactivemedia.v3.api;

public interface Ad {
    double getDuration();

    double getSkipTimeOffset();

    AdPodInfo getAdPodInfo();
}
