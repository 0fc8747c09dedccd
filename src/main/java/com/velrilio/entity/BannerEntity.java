/*
 * Maps a banner response from JSON into a tree of plain holders. BannerEntity adds data and target
 * to the status, message and server time inherited from ResponseEntity. Data holds the paging flag
 * and the list of Item; each Item points at a Target, and a Target may carry a Choice. Gson fills
 * the private fields by reflection using the @SerializedName keys, so a Java field can be renamed
 * freely but the key string must match the JSON. Any key absent from the JSON leaves its field
 * null, since every field here is a boxed or reference type.
 */
package com.velrilio.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BannerEntity extends ResponseEntity {
    /**
     * Nested object under the "data" key. getData returns it as is, or null when the key is
     * absent, so check it before walking on to getItems.
     */
    @Expose
    @SerializedName("data")
    private Data data;

    /**
     * Top-level "target" object, read separately from the per-item targets reached through
     * Item.getTarget.
     */
    @Expose
    @SerializedName("target")
    private Target target;

    public static class Data {
        /**
         * hasMore is an Integer, so a missing key gives null rather than 0. Comparing it with an
         * int literal using == unboxes it and throws NullPointerException on null.
         */
        @Expose
        @SerializedName("hasMore")
        private Integer hasMore;

        /**
         * Items keep the order of the JSON array. The list is null when "items" is absent and
         * empty when the array is [].
         */
        @Expose
        @SerializedName("items")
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
     * One banner entry. image and mobileImage are read from independent keys, and nothing here
     * falls back from one to the other when one is null.
     */
    public static class Item {
        @Expose
        @SerializedName("image")
        private String image;

        @Expose
        @SerializedName("mobileImage")
        private String mobileImage;

        @Expose
        @SerializedName("target")
        private Target target;

        @Expose
        @SerializedName("type")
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
     * The key "target" appears at two levels: as an object on Item, read into this class, and as a
     * number inside it, read into the Integer field target. For an item with
     * {"target":{"target":2,"vodId":"v1"}}, getTarget().getTarget() is 2 and
     * getTarget().getVodId() is "v1". The setters let code build or edit a Target after parsing.
     */
    public static class Target {
        @Expose
        @SerializedName("channelId")
        private String channelId;

        @Expose
        @SerializedName("choice")
        private Choice choice;

        @Expose
        @SerializedName("displayBlockId")
        private String displayBlockId;

        @Expose
        @SerializedName("episodeId")
        private String episodeId;

        @Expose
        @SerializedName("marketplaceId")
        private String marketplaceId;

        @Expose
        @SerializedName("message")
        private String message;

        @Expose
        @SerializedName("namespaceId")
        private String namespaceId;

        @Expose
        @SerializedName("programId")
        private String programId;

        @Expose
        @SerializedName("sourceId")
        private String sourceId;

        @Expose
        @SerializedName("sourceModeId")
        private String sourceModeId;

        @Expose
        @SerializedName("target")
        private Integer target;

        @Expose
        @SerializedName("vodId")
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
     * Same keys as MenuEntity.Choice but a distinct class, so a value of one cannot be assigned
     * where the other is expected; copy the fields one by one instead. "time" is kept as a string
     * and is not parsed here.
     */
    public static class Choice {
        @Expose
        @SerializedName("packageCode")
        private String packageCode;

        @Expose
        @SerializedName("paymentMethodId")
        private String paymentMethodId;

        @Expose
        @SerializedName("time")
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

    /**
     * Each class here has a no-arg constructor, so Gson can create instances directly before
     * setting their fields.
     */
    public BannerEntity() {
    }

    public Data getData() {
        return data;
    }
}
