package homeitems

import navargs.PlayerRequest
import vn.eldevik.tv.domain.media.model.Media

object MediaMapper {
    fun toVideoItems(medias: List<Media>, catId: Int): List<HomeMediaItem> = medias.map { media ->
        HomeMediaItem(
            media.id, catId, media.title, media.banner, media.type, media.mediaPermission,
            PlayerRequest.create(media.id, media.src.orEmpty(), media.type, media.startTime)
        )
    }
}
