/*
 * Gson model of a response whose data block holds a reference transaction id and two URL strings,
 * url and webViewUrl, kept as plain text with no URL parsing or checking.
 */
package com.velrilio.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrackingLink extends ResponseEntity {

    @Expose
    @SerializedName("data")
    private Data data;

    /**
     * Returns null when the response lacks a data member.
     */
    public Data getData() {
        return data;
    }

    public static class Data {
        @Expose
        @SerializedName("refTransactionId")
        private String refTransactionId;

        @Expose
        @SerializedName("url")
        private String url;

        @Expose
        @SerializedName("webViewUrl")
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
