/*
 * Names deep-link kinds by lowercase string keys, resolves a key to its kind, and translates two
 * of those kinds into MediaType values.
 */
package vn.eldevik.tv.domain.media.model

enum class DeepLinkType {
    VOD_CHANNEL {
        override val type: String
            get() = "vod_channel"
    },
    DIGITAL_PLAYLIST {
        override val type: String
            get() = "digital_playlist"
    },
    DIGITAL_CHANNEL {
        override val type: String
            get() = "digital_channel"
    },
    LIVE_DIGITAL_CHANNEL {
        override val type: String
            get() = "live_digital_channel"
    },
    VOD_DIGITAL_CHANNEL {
        override val type: String
            get() = "vod_digital_channel"
    },
    VOD {
        override val type: String
            get() = "vod"
    },
    LIVE {
        override val type: String
            get() = "live"
    },
    TS {
        override val type: String
            get() = "ts"
    };

    abstract val type: String

    companion object {

        /**
         * The key goes through getValue first, so "vod" gives VOD_2 and "ts" gives EPG; every
         * other kind, an unknown key or null gives null.
         */
        fun getMediaType(type: String?):MediaType?{
            return  when(getValue(type)){
               VOD -> MediaType.VOD_2
                TS -> MediaType.EPG
                else -> {null}
            }
        }

        /**
         * Matching is exact and case-sensitive, so null or "VOD" returns null.
         */
        fun getValue(type: String?): DeepLinkType? {
            for (v in entries) {
                if (v.type == type)  return v
            }
            return null
        }
    }
}
