/*
 * Enumerates spotlight actions, each constant mapping to a fixed lowercase label through an
 * overridden getter.
 */
package vn.eldevik.tv.domain.config.model

enum class SpotlightType {
    PLAY_PAUSE {
        override val type: String
            get() = "play_pause"
    },
    NEXT {
        override val type: String
            get() = "next"
    },
    PREV {
        override val type: String
            get() = "prev"
    },
    RELOAD {
        override val type: String
            get() = "reload"
    },
    EPG {
        override val type: String
            get() = "epg"
    },
    BITRATE {
        override val type: String
            get() = "bitrate"
    },
    CHANNEL {
        override val type: String
            get() = "channel"
    },
    CALENDER {
        override val type: String
            get() = "calender"
    };

    /**
     * Each of the eight labels equals its constant's name in lowercase, the CALENDER spelling
     * included; a new constant must override this to compile.
     */
    abstract val type: String
}
