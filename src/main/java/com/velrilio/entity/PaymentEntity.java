/*
 * Reads a payment response: the inherited status, message and server time, plus a Data object.
 * Data holds the amount, description, expiry, partner, transaction id and webview string. It has
 * getters only, so its values are fixed once parsed.
 */
package com.velrilio.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentEntity extends ResponseEntity {
    @Expose
    @SerializedName("data")
    private Data data;

    public static class Data {
        @Expose
        @SerializedName("amount")
        private Integer amount;

        @Expose
        @SerializedName("description")
        private String description;

        @Expose
        @SerializedName("expireTime")
        private Integer expireTime;

        /**
         * isExternalWebview, like amount and expireTime, is a boxed Integer that is null when
         * absent. Compare it with equals, or check for null before unboxing, rather than using ==
         * against an int.
         */
        @Expose
        @SerializedName("isExternalWebview")
        private Integer isExternalWebview;

        @Expose
        @SerializedName("partner")
        private String partner;

        @Expose
        @SerializedName("transId")
        private String transId;

        @Expose
        @SerializedName("webview")
        private String webview;

        public Data() {
        }

        public Integer getAmount() {
            return amount;
        }

        public String getDescription() {
            return description;
        }

        public Integer getExpireTime() {
            return expireTime;
        }

        public Integer getIsExternalWebview() {
            return isExternalWebview;
        }

        public String getPartner() {
            return partner;
        }

        public String getTransId() {
            return transId;
        }

        public String getWebview() {
            return webview;
        }
    }

    public PaymentEntity() {
    }

    public Data getData() {
        return data;
    }
}
