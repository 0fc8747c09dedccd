package safemode

import vn.eldevik.tv.domain.config.model.SafeMode
import vn.galvalix.vtvgotv.model.failover.GetStreamLiveResponse

/**
 * What the safe-mode player plays: the content [id] and [name] it stands for, its streams (the first
 * plays), the ad tag to play with it ([adsMessage]) and the channel's logo.
 */
class SafeModeData(val id: Long, val name: String, val streamUrls: List<String>, private var ads: String, val logo: String) {
    val adsMessage: String get() = ads

    fun setAdsMessage(message: String) {
        ads = message
    }
}

/** The safe mode that the service turned on. */
fun toSafeModeData(safeMode: SafeMode) =
    SafeModeData(safeMode.contentId, "", safeMode.streamUrl, safeMode.adsTags, safeMode.logo)

/** The fail-over streams, played while the service can't be asked. */
fun failOverToSafeModeData(response: GetStreamLiveResponse?) =
    SafeModeData(0, "", response?.data.orEmpty(), "", "")
