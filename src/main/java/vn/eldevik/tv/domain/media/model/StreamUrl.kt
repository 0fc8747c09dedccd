/*
 * Bundles stream URLs with ad tags, an ad timeout and a logo string.
 */
package vn.eldevik.tv.domain.media.model

data class StreamUrl(
    val streamUrl: List<String>,
    val adsTag: List<String>,
    val adsTimeout: Int,
    val logo: String,
)
