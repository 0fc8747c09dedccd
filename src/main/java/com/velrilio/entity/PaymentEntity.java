package com.velrilio.entity;

import com.altevel.obsfucated.pd.a;
import com.altevel.obsfucated.pd.c;

/**
 * Payment response. serverTime and status come from ResponseEntity.
 */
public class PaymentEntity extends ResponseEntity {
    @a
    @c("data")
    private Data data;

    /**
     * amount, expireTime and isExternalWebview are boxed Integers and may be null, so null-check
     * before unboxing. isExternalWebview is an integer, not a boolean, so compare its value
     * explicitly.
     */
    public static class Data {
        @a
        @c("amount")
        private Integer amount;

        @a
        @c("description")
        private String description;

        @a
        @c("expireTime")
        private Integer expireTime;

        @a
        @c("isExternalWebview")
        private Integer isExternalWebview;

        @a
        @c("partner")
        private String partner;

        @a
        @c("transId")
        private String transId;

        @a
        @c("webview")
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
