/*
 * Maps each channel kind to an integer code and looks a kind up from a nullable code.
 */
package vn.eldevik.tv.domain.media.model

enum class ChannelType {
    LIVE_CHANNEL {
        override val type: Int
            get() = 1
    },
    DIGITAL_CHANNEL {
        override val type: Int
            get() = 2
    },
    VOD_CHANNEL {
        override val type: Int
            get() = 0
    };

    abstract val type: Int

    companion object {

        /**
         * Scans entries for an equal code; a null code or one with no match, such as 3, returns
         * null.
         */
        fun getValue(type: Int?): ChannelType? {
            for (v in entries) {
                if (type != null &&
                    v.type == type) {
                    return v
                }
            }
            return null
        }
    }
}
