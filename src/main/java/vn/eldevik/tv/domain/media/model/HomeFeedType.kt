/*
 * Lists feed kinds, each carrying a lowercase string key; unlike the sibling enums it has no
 * companion lookup from a key back to an entry.
 */
package vn.eldevik.tv.domain.media.model

enum class HomeFeedType {
    LIVE_CHANNEL {
        override val type: String
            get() = "live_channel"
    },
    DIGITAL_CHANNEL {
        override val type: String
            get() = "digital_channel"
    },
    VOD {
        override val type: String
            get() = "vod"
    },
    VOD_DIGITAL {
        override val type: String
            get() = "vod_digital"
    },
    BANNER {
        override val type: String
            get() = "banner"
    };

    abstract val type: String
}
