/*
 * Maps a Media to a trending-row item, a missing source becoming an empty link.
 */
package homeitems

import vn.eldevik.tv.domain.media.model.Media

object TrendingMapper {
    fun toTrendingItem(media: Media) =
        TrendingItem(media.id, media.title, media.banner, media.src.orEmpty(), media.type, media.startTime)
}
