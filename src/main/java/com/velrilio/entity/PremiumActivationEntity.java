/*
 * Describes the JSON reply to a premium activation request as Gson targets. PremiumActivation adds
 * a data payload to the fields it inherits from ResponseEntity, such as the message
 * PremiumActivity shows, and PremiumActivity reads a null payload as failure. Data carries the
 * customer, pack, code and token details. It converts its two timestamps from the seconds received
 * into milliseconds on read.
 */
package com.velrilio.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PremiumActivationEntity {
    /**
     * Gson fills data from the data key alongside the inherited response fields.
     */
    public static class PremiumActivation extends ResponseEntity {
        @Expose
        @SerializedName("data")
        private Data data;

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }
    }

    /**
     * Each field maps to the server key given in SerializedName. Boxed types stay null when a key is
     * absent.
     */
    public static class Data {
        /**
         * Stored in seconds as sent; the getter scales it.
         */
        @Expose
        @SerializedName("ActiveTime")
        private Integer activeTime;
        @Expose
        @SerializedName("AutoRenew")
        private Integer autoRenew;
        @Expose
        @SerializedName("CustomerId")
        private String customerId;
        @Expose
        @SerializedName("ExpiredTime")
        private Integer expiredTime;
        @Expose
        @SerializedName("PackBenefit")
        private List<String> packBenefit = null;
        @Expose
        @SerializedName("PackGroupDes")
        private String packGroupDes;
        @Expose
        @SerializedName("PackGroupId")
        private String packGroupId;
        @Expose
        @SerializedName("PackGroupName")
        private String packGroupName;
        @Expose
        @SerializedName("PackId")
        private String packId;
        @Expose
        @SerializedName("PackName")
        private String packName;
        @Expose
        @SerializedName("PremiumCode")
        private String premiumCode;
        @Expose
        @SerializedName("PremiumToken")
        private String premiumToken;
        @Expose
        @SerializedName("RegisterType")
        private String registerType;

        /**
         * @return milliseconds
         */
        public Long getActiveTime() {
            // Multiplying by the long 1000L makes the product long, so 2,000,000,000 seconds gives
            // 2,000,000,000,000 ms without int overflow. The key must be present, since intValue
            // on a null field throws NullPointerException.
            return activeTime.intValue() * 1000L;
        }

        /**
         * Takes seconds, not milliseconds: setActiveTime(60) makes getActiveTime return 60000.
         */
        public void setActiveTime(Integer activeTime) {
            this.activeTime = activeTime;
        }

        public Integer getAutoRenew() {
            return autoRenew;
        }

        public void setAutoRenew(Integer autoRenew) {
            this.autoRenew = autoRenew;
        }

        public String getCustomerId() {
            return customerId;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        /**
         * @return milliseconds
         */
        public Long getExpiredTime() {
            // Same conversion as getActiveTime: an ExpiredTime of 90 becomes 90000 ms, and a
            // missing key throws NullPointerException.
            return expiredTime.intValue() * 1000L;
        }

        /**
         * Also takes seconds, matching the scale applied by getExpiredTime.
         */
        public void setExpiredTime(Integer expiredTime) {
            this.expiredTime = expiredTime;
        }

        public List<String> getPackBenefit() {
            return packBenefit;
        }

        public void setPackBenefit(List<String> packBenefit) {
            this.packBenefit = packBenefit;
        }

        public String getPackGroupDes() {
            return packGroupDes;
        }

        public void setPackGroupDes(String packGroupDes) {
            this.packGroupDes = packGroupDes;
        }

        public String getPackGroupId() {
            return packGroupId;
        }

        public void setPackGroupId(String packGroupId) {
            this.packGroupId = packGroupId;
        }

        public String getPackGroupName() {
            return packGroupName;
        }

        public void setPackGroupName(String packGroupName) {
            this.packGroupName = packGroupName;
        }

        public String getPackId() {
            return packId;
        }

        public void setPackId(String packId) {
            this.packId = packId;
        }

        public String getPackName() {
            return packName;
        }

        public void setPackName(String packName) {
            this.packName = packName;
        }

        public String getPremiumCode() {
            return premiumCode;
        }

        public void setPremiumCode(String premiumCode) {
            this.premiumCode = premiumCode;
        }

        public String getPremiumToken() {
            return premiumToken;
        }

        public void setPremiumToken(String premiumToken) {
            this.premiumToken = premiumToken;
        }

        public String getRegisterType() {
            return registerType;
        }

        public void setRegisterType(String registerType) {
            this.registerType = registerType;
        }
    }
}
