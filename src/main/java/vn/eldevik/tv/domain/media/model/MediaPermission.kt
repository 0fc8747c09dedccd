/*
 * Maps access levels to content permission strings, and parses a string back to a level with BASIC
 * as the fallback.
 */
package vn.eldevik.tv.domain.media.model

enum class MediaPermission {
    BASIC {
        override val permission: String
            get() = "CONTENT_BASIC"
    },
    LOGIN {
        override val permission: String
            get() = "CONTENT_LOGIN"
    },
    PREMIUM {
        override val permission: String
            get() = "CONTENT_PRE_PLUS"
    };

    abstract val permission: String

    companion object {
        /**
         * Null or an unmatched string, including a different case such as "content_login", returns
         * BASIC rather than null.
         */
        fun getValue(type: String?): MediaPermission {
            return entries.firstOrNull {type == it.permission} ?: BASIC
        }
    }
}
