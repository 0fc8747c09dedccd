package tracking

/**
 * One analytics event: its category and action, whether it is a screen view, and what it is about.
 * Built with [Builder]; the tracker sends it on.
 */
open class TrackEvent(
    val category: String,
    val action: String,
    val screenView: Boolean,
    val data: TrackData?,
    val value: Long? = null,
) {
    /** What an event is about; each field is optional. */
    data class TrackData(
        val category: String? = null,
        val name: String? = null,
        val userId: String? = null,
    )

    /** A media an event is about: its id, title and kind. */
    data class MediaInfo(val id: String, val title: String, val type: String)

    /** The live channel an event is about. */
    data class LiveChannel(val id: String, val name: String)

    class Builder {
        private var category = ""
        private var action = ""
        private var screenView = false
        private var data: TrackData? = null
        private var value: Long? = null

        fun category(category: String) = apply { this.category = category }
        fun action(action: String) = apply { this.action = action }
        fun screenView() = apply { screenView = true; action = "screen_view" }
        fun params(data: TrackData) = apply { this.data = data }
        fun value(value: Long?) = apply { this.value = value }
        fun items(items: List<MediaInfo>) = apply { items.firstOrNull()?.let { data = TrackData(it.type, it.title) } }
        fun channel(channel: LiveChannel?) = apply { channel?.let { data = TrackData("lives", it.name) } }
        fun build() = TrackEvent(category, action, screenView, data, value)
    }
}
