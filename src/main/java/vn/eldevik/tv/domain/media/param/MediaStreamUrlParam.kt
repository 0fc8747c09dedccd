/*
 * Holds the inputs for MediaRepository.fetchStreamUrl; startTime defaults to 0 when a caller
 * leaves it out.
 */
package vn.eldevik.tv.domain.media.param

import vn.eldevik.tv.domain.media.model.ChannelType
import vn.eldevik.tv.domain.media.model.MediaType

data class MediaStreamUrlParam(
    val mediaId: Long,
    val mediaType: MediaType,
    val mediaCode: String,
    val channelType: ChannelType,
    val startTime: Long = 0
)
