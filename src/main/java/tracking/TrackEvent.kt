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
) {
    /** What an event is about; each field is optional. */
    data class TrackData(
        val category: String? = null,
        val name: String? = null,
        val userId: String? = null,
    )

    class Builder {
        private var category = ""
        private var action = ""
        private var screenView = false
        private var data: TrackData? = null

        fun category(category: String) = apply { this.category = category }
        fun action(action: String) = apply { this.action = action }
        fun screenView() = apply { screenView = true; action = "screen_view" }
        fun params(data: TrackData) = apply { this.data = data }
        fun build() = TrackEvent(category, action, screenView, data)
    }
}
