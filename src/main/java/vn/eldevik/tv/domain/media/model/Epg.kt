package vn.eldevik.tv.domain.media.model

/** One programme of a channel's guide: its title and when it starts and ends (seconds). */
data class Epg(
    val id: Long,
    val title: String,
    val startTime: Long,
    val endTime: Long,
)
