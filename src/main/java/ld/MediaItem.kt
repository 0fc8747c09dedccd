package ld

import androidx.lifecycle.MutableLiveData
import vn.eldevik.tv.domain.media.model.MediaPermission
import vn.eldevik.tv.domain.media.model.MediaType

/**
 * A media the player can go to: a title or channel of its related row, a programme of a channel's
 * guide, or the media it was opened with ([EpgItem], which carries its stream address).
 */
sealed class MediaItem {
    abstract val id: Long
    abstract val title: String
    abstract val shortTitle: String
    abstract val description: String
    abstract val type: MediaType
    /** When a programme starts (ms); 0 for a title or a channel's live stream. */
    abstract val startTime: Long
    abstract val permission: MediaPermission

    val isChannel: Boolean get() = type == MediaType.LIVE

    data class VodMediaItem(
        override val id: Long,
        override val title: String,
        override val shortTitle: String,
        override val description: String,
        override val type: MediaType,
        override val startTime: Long,
        override val permission: MediaPermission,
    ) : MediaItem()

    data class EpgItem(
        override val id: Long,
        override val title: String,
        val url: String,
        override val shortTitle: String,
        override val description: String,
        override val type: MediaType,
        override val startTime: Long,
        override val permission: MediaPermission,
    ) : MediaItem()

    /** A further page of related media, handed to the list that adds it to the pages before. */
    class MediaItemCache : MutableLiveData<List<MediaItem>>()
}
