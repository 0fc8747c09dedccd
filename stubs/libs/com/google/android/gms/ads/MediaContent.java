/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry here
 * serves: the media of an ad (the stand-in's ads have none).
 */
package com.google.android.gms.ads;

public interface MediaContent {
    boolean hasVideoContent();

    float getDuration();

    VideoController getVideoController();
}
