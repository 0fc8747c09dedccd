package com.velrilio.entity;

import com.altevel.obsfucated.pd.a;
import com.altevel.obsfucated.pd.c;

import java.util.List;

/**
 * Response carrying a Data page of banner items. serverTime and status come from ResponseEntity.
 */
public class BannerEntity extends ResponseEntity {
    @a
    @c("data")
    private Data data;

    @a
    @c("target")
    private Target target;

    /**
     * hasMore is boxed, so it can be null. Unboxing it to int without a check throws
     * NullPointerException.
     */
    public static class Data {
        @a
        @c("hasMore")
        private Integer hasMore;

        @a
        @c("items")
        private List<Item> items;

        public Data() {
        }

        public Integer getHasMore() {
            return hasMore;
        }

        public List<Item> getItems() {
            return items;
        }
    }

    /**
     * image and mobileImage are independent strings. Nothing here falls back from one to the other
     * when either is null.
     */
    public static class Item {
        @a
        @c("image")
        private String image;

        @a
        @c("mobileImage")
        private String mobileImage;

        @a
        @c("target")
        private Target target;

        @a
        @c("type")
        private Integer type;

        public Item() {
        }

        public String getImage() {
            return image;
        }

        public String getMobileImage() {
            return mobileImage;
        }

        public Target getTarget() {
            return target;
        }

        public Integer getType() {
            return type;
        }
    }

    /**
     * Has the fields of MenuEntity.Target minus catalogId, id, title, type and url, but the two
     * are separate types and can't be assigned to each other. The Integer target field shares its
     * name with this class and with the fields that hold a Target.
     */
    public static class Target {
        @a
        @c("channelId")
        private String channelId;

        @a
        @c("choice")
        private Choice choice;

        @a
        @c("displayBlockId")
        private String displayBlockId;

        @a
        @c("episodeId")
        private String episodeId;

        @a
        @c("marketplaceId")
        private String marketplaceId;

        @a
        @c("message")
        private String message;

        @a
        @c("namespaceId")
        private String namespaceId;

        @a
        @c("programId")
        private String programId;

        @a
        @c("sourceId")
        private String sourceId;

        @a
        @c("sourceModeId")
        private String sourceModeId;

        @a
        @c("target")
        private Integer target;

        @a
        @c("vodId")
        private String vodId;

        public Target() {
        }

        public String getChannelId() {
            return channelId;
        }

        public Choice getChoice() {
            return choice;
        }

        public String getDisplayBlockId() {
            return displayBlockId;
        }

        public String getEpisodeId() {
            return episodeId;
        }

        public String getMarketplaceId() {
            return marketplaceId;
        }

        public String getMessage() {
            return message;
        }

        public String getNamespaceId() {
            return namespaceId;
        }

        public String getProgramId() {
            return programId;
        }

        public String getSourceId() {
            return sourceId;
        }

        public String getSourceModeId() {
            return sourceModeId;
        }

        public Integer getTarget() {
            return target;
        }

        public String getVodId() {
            return vodId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setChoice(Choice choice) {
            this.choice = choice;
        }

        public void setDisplayBlockId(String displayBlockId) {
            this.displayBlockId = displayBlockId;
        }

        public void setEpisodeId(String episodeId) {
            this.episodeId = episodeId;
        }

        public void setMarketplaceId(String marketplaceId) {
            this.marketplaceId = marketplaceId;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setNamespaceId(String namespaceId) {
            this.namespaceId = namespaceId;
        }

        public void setProgramId(String programId) {
            this.programId = programId;
        }

        public void setSourceId(String sourceId) {
            this.sourceId = sourceId;
        }

        public void setSourceModeId(String sourceModeId) {
            this.sourceModeId = sourceModeId;
        }

        public void setTarget(Integer target) {
            this.target = target;
        }

        public void setVodId(String vodId) {
            this.vodId = vodId;
        }
    }

    /**
     * Same fields as MenuEntity.Choice, yet a distinct type, so values must be copied across
     * rather than cast. time is kept as a String and never parsed here.
     */
    public static class Choice {
        @a
        @c("packageCode")
        private String packageCode;

        @a
        @c("paymentMethodId")
        private String paymentMethodId;

        @a
        @c("time")
        private String time;

        public Choice() {
        }

        public String getPackageCode() {
            return packageCode;
        }

        public String getPaymentMethodId() {
            return paymentMethodId;
        }

        public String getTime() {
            return time;
        }

        public void setPackageCode(String packageCode) {
            this.packageCode = packageCode;
        }

        public void setPaymentMethodId(String paymentMethodId) {
            this.paymentMethodId = paymentMethodId;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    public BannerEntity() {
    }

    public Data getData() {
        return data;
    }
}
