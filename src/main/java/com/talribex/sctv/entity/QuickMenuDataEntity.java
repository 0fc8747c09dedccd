/*
 * Models the quick menu JSON for Gson. QuickMenuData holds the item list and a total count, and
 * each QuickMenuItem carries an icon, title, numeric type, a ReportInfo and a Target. A Target may
 * in turn carry a Choice. The outer abstract class only groups these static nested types. Each
 * field has @Expose and @SerializedName, so it maps to the named JSON key and stays included even
 * when Gson is set to skip unannotated fields.
 */
package com.talribex.sctv.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class QuickMenuDataEntity {

    /**
     * Nested inside Target under the "choice" key; all three values are kept as raw strings, time
     * included, with no parsing here.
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
     * Number fields use Integer rather than int, so a key missing from the JSON leaves them null
     * instead of 0, and callers must check before unboxing.
     */
    public static class Target {

        @Expose
        @SerializedName("catalogId")
        private String catalogId;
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
        /**
         * An Integer held under the key "target" inside a Target, distinct from
         * QuickMenuItem.target, which holds a whole Target object.
         */
        @Expose
        @SerializedName("target")
        private Integer target;
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("type")
        private Integer type;

        public String getCatalogId() {
            return catalogId;
        }

        /**
         * Returns null when the JSON has no "choice" object.
         */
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

        public Integer getTarget() {
            return target;
        }

        public String getTitle() {
            return title;
        }

        public Integer getType() {
            return type;
        }

        public void setCatalogId(String catalogId) {
            this.catalogId = catalogId;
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

        public void setTarget(Integer target) {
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
     * Wraps the single reportId string found under an item's "reportInfo" key.
     */
    public static class ReportInfo {

        @Expose
        @SerializedName("reportId")
        private String reportId;

        public String getReportId() {
            return reportId;
        }

        public void setReportId(String reportId) {
            this.reportId = reportId;
        }

    }

    /**
     * One entry of the "items" array; reportInfo and target are nested objects and stay null when
     * their keys are absent.
     */
    public static class QuickMenuItem {
        @Expose
        @SerializedName("icon")
        private String icon;
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("reportInfo")
        private ReportInfo reportInfo;
        @Expose
        @SerializedName("target")
        private Target target;
        @Expose
        @SerializedName("title")
        private String title;
        /**
         * Like the Target fields, type is boxed, so a missing key gives null.
         */
        @Expose
        @SerializedName("type")
        private Integer type;

        public String getIcon() {
            return icon;
        }

        public String getId() {
            return id;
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

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(String id) {
            this.id = id;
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
     * Top-level object of the response. Gson fills it through reflection, so the setters matter
     * only to callers building instances by hand.
     */
    public static class QuickMenuData {

        @Expose
        @SerializedName("items")
        private List<QuickMenuItem> items;
        /**
         * Read from the JSON as given and never derived from items, so it need not equal
         * items.size().
         */
        @Expose
        @SerializedName("totalItems")
        private Integer totalItems;

        /**
         * Returns the stored list itself, not a copy, so changes a caller makes show up in this
         * object.
         */
        public List<QuickMenuItem> getItems() {
            return items;
        }

        public Integer getTotalItems() {
            return totalItems;
        }

        /**
         * Keeps the passed reference, so a later change to that list is seen through getItems.
         */
        public void setItems(List<QuickMenuItem> items) {
            this.items = items;
        }

        public void setTotalItems(Integer totalItems) {
            this.totalItems = totalItems;
        }

    }

}
