/*
 * Converts domain media, guide entries and stream addresses into the player's own types. EpgMapper
 * sorts programmes by start and puts a day header before the first programme of each new calendar
 * day; map drops those headers again to make a playlist.
 */
package ld

import java.text.SimpleDateFormat
import java.util.Locale
import vn.eldevik.tv.domain.media.model.Epg
import vn.eldevik.tv.domain.media.model.Media
import vn.eldevik.tv.domain.media.model.MediaPermission
import vn.eldevik.tv.domain.media.model.MediaType
import vn.eldevik.tv.domain.media.model.StreamUrl

/** The related row's media and the media that the watched history keeps. */
object MediaItemMapper {
    fun toItems(medias: List<Media>): List<MediaItem> = medias.map {
        MediaItem.VodMediaItem(it.id, it.title, it.channelName.orEmpty(), it.description.orEmpty(), it.type, it.startTime, it.mediaPermission)
    }

    fun toItem(item: MediaItem) = Media(
        id = item.id, title = item.title, description = item.description, type = item.type,
        startTime = item.startTime, mediaPermission = item.permission
    )
}

/** A channel's guide: its programmes (times in seconds on the wire) under the day they begin on. */
object EpgMapper {
    fun toEpgList(epgs: List<Epg>): List<EpgList> {
        val format = SimpleDateFormat("EEEE dd/MM/yyyy", Locale("vi"))
        // -1 ms is never a midnight, so the first programme always gets a day header.
        var lastDay = -1L
        return epgs.sortedBy { it.startTime }.flatMap { epg ->
            val day = java.util.Calendar.getInstance().apply {
                // Start times come in seconds; times 1000 gives ms, then the time of day is
                // cleared in the device's time zone, so a start at 20:30 gives that day's 00:00.
                timeInMillis = epg.startTime * 1000
                set(java.util.Calendar.HOUR_OF_DAY, 0)
                set(java.util.Calendar.MINUTE, 0)
                set(java.util.Calendar.SECOND, 0)
                set(java.util.Calendar.MILLISECOND, 0)
            }.timeInMillis
            val item = EpgList.EpgItem(epg.id, epg.title, epg.startTime * 1000, epg.endTime * 1000)
            // Sorted input keeps days in order: starts on Mon 22:00, Mon 23:00 and Tue 01:00 give
            // Day(Mon), item, item, Day(Tue), item.
            if (day == lastDay) {
                listOf<EpgList>(item)
            } else {
                lastDay = day
                listOf<EpgList>(EpgList.Day(day, format.format(day)), item)
            }
        }
    }

    fun toMediaItem(epg: EpgList.EpgItem): MediaItem =
        MediaItem.VodMediaItem(epg.id, epg.title, "", "", MediaType.EPG, epg.startTime, MediaPermission.BASIC)

    /** The guide's programmes as the player's playlist. */
    fun map(items: List<EpgList>): List<MediaItem> = items.filterIsInstance<EpgList.EpgItem>().map(::toMediaItem)
}

object StreamMapper {
    fun toStreamInfo(streamUrl: StreamUrl) =
        StreamInfo(streamUrl.streamUrl.firstOrNull().orEmpty(), streamUrl.adsTag, streamUrl.logo)
}
