package com.velrilio.entity;

import com.altevel.obsfucated.pd.a;
import com.altevel.obsfucated.pd.c;

/**
 * Read-only: there are no setters, so each field keeps the value it had when the object was
 * created, or null.
 */
public class TrackingLink extends ResponseEntity {

    @a
    @c("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @a
        @c("refTransactionId")
        private String refTransactionId;

        @a
        @c("url")
        private String url;

        @a
        @c("webViewUrl")
        private String webViewUrl;

        public String getRefTransactionId() {
            return refTransactionId;
        }

        public String getUrl() {
            return url;
        }

        public String getWebViewUrl() {
            return webViewUrl;
        }
    }
}
