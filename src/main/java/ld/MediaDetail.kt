package ld

import vn.eldevik.tv.domain.media.model.ChannelType
import vn.eldevik.tv.domain.media.model.MediaPermission
import vn.eldevik.tv.domain.media.model.MediaType

/**
 * The media that plays: what its stream is asked by (the channel or title [channelId], its code,
 * channel type and start time, [duration]) and the channel whose guide it has ([channelNumber], none
 * for a title).
 */
data class MediaDetail(
    val id: Long,
    val title: String,
    val type: MediaType,
    val code: String?,
    val channelType: ChannelType,
    val duration: Long,
    val premiumCode: String,
    val image: String,
    val channelId: Long,
    val channelNumber: Int?,
    val permission: MediaPermission,
)
