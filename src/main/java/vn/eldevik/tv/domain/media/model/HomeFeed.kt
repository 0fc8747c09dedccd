/*
 * Pairs a titled, integer-keyed list of Media with a HomeFeedType.
 */
package vn.eldevik.tv.domain.media.model

data class HomeFeed(
    val id: Int,
    val title: String,
    val medias: List<Media>,
    val type: HomeFeedType,
)
