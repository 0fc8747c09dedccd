/*
 * Assigns each media kind an integer code from -1 to 6, parses codes with a VOD_1 fallback, and
 * treats LIVE and EPG as one group.
 */
package vn.eldevik.tv.domain.media.model

enum class MediaType {
    VIP {
        override val type: Int
            get() = 0
    },
    LIVE {
        override val type: Int
            get() = 1
    },
    EPG {
        override val type: Int
            get() = 2
    },
    VOD_1 {
        override val type: Int
            get() = 3
    },
    VOD_2 {
        override val type: Int
            get() = 4
    },
    DIGITAL_LIVE {
        override val type: Int
            get() = 5
    },
    VOD_DIGITAL {
        override val type: Int
            get() = 6
    },
    NONE {
        override val type: Int
            get() = -1
    };


    abstract val type: Int

    companion object {
        /**
         * Returns the entry with a matching code; null or an unknown code such as 9 gives VOD_1,
         * not NONE, so NONE comes back only for -1.
         */
        fun getValue(type: Int?): MediaType {
            for (v in entries) {
                if (type != null &&
                    v.type == type) {
                    return v
                }
            }
            return VOD_1
        }

        /**
         * True only for EPG and LIVE; DIGITAL_LIVE returns false.
         */
        fun isLiveOrEpg(type: MediaType): Boolean {
            return (type == EPG || type == LIVE)
        }
    }
}
