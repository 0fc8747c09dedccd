package ads

import com.google.android.gms.ads.nativead.NativeCustomFormatAd

/** A loaded splash ad, handed from the activity to the ad screen. */
class NativeAdHolder(val nativeAd: NativeCustomFormatAd)
