/*
 * Groups the JSON shapes of a menu response as nested classes of an abstract holder that has no
 * members of its own. Data lists Item entries with a "totalItems" count; each Item carries display
 * strings, a ReportInfo and a Target, and a Target may hold a Choice. The types mirror those of
 * BannerEntity, but Target here also reads catalogId, id, title, type and url. They are separate
 * Java types, so values cannot pass between the two models without copying each field. Every field
 * is a boxed or reference type and stays null when its key is absent.
 */
package com.velrilio.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class MenuEntity {

    /**
     * A choice attached to a target. Package code, payment method id and time are all kept as raw
     * strings; time is not parsed into a number or date here.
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
     * Wraps the single "reportId" key as its own object. The JSON {"reportInfo":{"reportId":"r1"}}
     * maps to getReportInfo().getReportId() returning "r1". reportInfo itself is null when its key
     * is absent, so check it first.
     */
    public static class ReportInfo {
        @Expose
        @SerializedName("reportId")
        private String reportId;

        public ReportInfo() {
        }

        public String getReportId() {
            return reportId;
        }

        public void setReportId(String reportId) {
            this.reportId = reportId;
        }
    }

    /**
     * As in BannerEntity.Target, the key "target" appears both as this object on Item and as the
     * Integer field inside it. For an item with {"target":{"target":3,"id":"m1"}},
     * getTarget().getTarget() is 3 and getTarget().getId() is "m1".
     */
    public static class Target {
        @Expose
        @SerializedName("catalogId")
        private String catalogId;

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
        @SerializedName("id")
        private String id;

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
        @SerializedName("title")
        private String title;

        /**
         * type and target are separate Integer keys on the same object and are read independently,
         * so either can be null while the other is set.
         */
        @Expose
        @SerializedName("type")
        private Integer type;

        @Expose
        @SerializedName("url")
        private String url;

        @Expose
        @SerializedName("vodId")
        private String vodId;

        public Target() {
        }

        public String getCatalogId() {
            return catalogId;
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

        public String getId() {
            return id;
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

        public String getTitle() {
            return title;
        }

        public Integer getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getVodId() {
            return vodId;
        }

        public void setCatalogId(String catalogId) {
            this.catalogId = catalogId;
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

        public void setId(String id) {
            this.id = id;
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

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVodId(String vodId) {
            this.vodId = vodId;
        }
    }

    /**
     * One menu entry. It has a setter for every field except icon, which can only be filled by
     * parsing.
     */
    public static class Item {
        @Expose
        @SerializedName("icon")
        private String icon;

        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("image")
        private String image;

        @Expose
        @SerializedName("reportInfo")
        private ReportInfo reportInfo;

        /**
         * Nested target, null when the item has no "target" key, so check it before calling its
         * getters.
         */
        @Expose
        @SerializedName("target")
        private Target target;

        @Expose
        @SerializedName("title")
        private String title;

        /**
         * Item.type is distinct from Target.type: an item and its target each read their own
         * "type" key.
         */
        @Expose
        @SerializedName("type")
        private Integer type;

        public Item() {
        }

        public String getIcon() {
            return icon;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public ReportInfo getReportInfo() {
            return reportInfo;
        }

        public Target getTarget() {
            return target;
        }

        public String getTitle() {
            return title;
        }

        public Integer getType() {
            return type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setReportInfo(ReportInfo reportInfo) {
            this.reportInfo = reportInfo;
        }

        public void setTarget(Target target) {
            this.target = target;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(Integer type) {
            this.type = type;
        }
    }

    /**
     * Top-level payload. totalItems is taken from the server as is and is not compared with
     * items.size(). Both are null when their keys are absent, and items is an empty list for [].
     */
    public static class Data {
        @Expose
        @SerializedName("items")
        private List<Item> items;

        @Expose
        @SerializedName("totalItems")
        private Integer totalItems;

        public Data() {
        }

        public List<Item> getItems() {
            return items;
        }

        public Integer getTotalItems() {
            return totalItems;
        }

        /**
         * Stores the given reference without copying, so later changes to the caller's list show
         * up here.
         */
        public void setItems(List<Item> items) {
            this.items = items;
        }

        public void setTotalItems(Integer totalItems) {
            this.totalItems = totalItems;
        }


    }
}
