package ld

/** The stream to play: its address, the ad tags to play with it and the channel's logo. */
class StreamInfo(val url: String, private var adTags: List<String>, val logo: String) {
    val adTag: String get() = adTags.firstOrNull().orEmpty()

    fun setAds(ads: List<String>) {
        adTags = ads
    }
}
