/*
 * Stand-in for Google Mobile Ads' custom native format ad (com.google.android.gms:play-services-ads),
 * which no registry here serves: the type the programs hand around. No ad is ever loaded.
 */
package com.google.android.gms.ads.nativead;

public interface NativeCustomFormatAd {
}
