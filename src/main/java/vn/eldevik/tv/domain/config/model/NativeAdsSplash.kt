/*
 * Immutable value pairing an ads flag with an ad unit id and an ad id.
 */
package vn.eldevik.tv.domain.config.model

data class NativeAdsSplash(val isAds: Boolean, val adUnitId: String, val adId: String)
