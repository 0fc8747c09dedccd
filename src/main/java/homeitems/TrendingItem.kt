package homeitems

import vn.eldevik.tv.domain.media.model.MediaType

/**
 * One item of the trending row. Its link is empty until its media info is loaded; duration is the
 * media's start time, which the player asks the stream from.
 */
data class TrendingItem(
    val id: Long,
    val title: String,
    val banner: String?,
    val link: String,
    val mediaType: MediaType,
    val duration: Long,
)
