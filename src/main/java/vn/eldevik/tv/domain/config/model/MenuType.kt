/*
 * Enumerates menu kinds, each constant supplying its own fixed display label through an overridden
 * getter; NONE carries the plain label "none".
 */
package vn.eldevik.tv.domain.config.model

enum class MenuType {
    HOME {
        override val type: String
            get() = "Trang chủ"
    },
    VIDEO_STORE {
        override val type: String
            get() = "Kho Video"
    },
    VTVE {
        override val type: String
            get() = "VTV Giải trí"
    },
    DIGITAL_CHANNEL {
        override val type: String
            get() = "Kênh số VTV"
    },
    LIVE_TV {
        override val type: String
            get() = "Xem TV trực tuyến"
    },
    ACCOUNT {
        override val type: String
            get() = "Thông tin người dùng"
    },
    PREMIUM {
        override val type: String
            get() = "Premium"
    },
    NONE {
        override val type: String
            get() = "none"
    };

    /**
     * Abstract, so every new constant must override it to compile; matching against these labels
     * needs the exact text, diacritics included.
     */
    abstract val type: String
}
