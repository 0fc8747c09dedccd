/*
 * Turns domain Media into a feed row's items and into the MediaDetail the player plays.
 */
package homeitems

import ld.MediaDetail
import navargs.PlayerRequest
import vn.eldevik.tv.domain.media.model.ChannelType
import vn.eldevik.tv.domain.media.model.Media

object MediaMapper {
    /**
     * Each item carries the row's catId and directions to the player built from its own media: a
     * missing source becomes an empty URL, and the media's startTime goes in as the start-time
     * argument, with its title, permission and code.
     */
    fun toVideoItems(medias: List<Media>, catId: Int): List<HomeMediaItem> = medias.map { media ->
        HomeMediaItem(
            media.id, catId, media.title, media.banner, media.type, media.mediaPermission,
            PlayerRequest.create(media.id, media.src.orEmpty(), media.type, media.startTime, media.title, media.mediaPermission, media.mediaCode)
        )
    }

    /** The media as the player plays it: a channel's stream and guide by its channel, a title's by itself. */
    fun toDetail(media: Media) = MediaDetail(
        id = media.id, title = media.title, type = media.type, code = media.mediaCode,
        channelType = media.channelType ?: ChannelType.VOD_CHANNEL, duration = media.startTime, premiumCode = "",
        image = media.banner.orEmpty(), channelId = media.channelId?.toLong() ?: media.id,
        channelNumber = media.channelId, permission = media.mediaPermission
    )
}
