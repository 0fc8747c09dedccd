package com.velrilio.entity;

import com.altevel.obsfucated.pd.a;
import com.altevel.obsfucated.pd.c;

import java.util.List;

/**
 * Abstract holder for the nested menu types only. It declares nothing else.
 */
public abstract class MenuEntity {

    /**
     * Field for field the same as BannerEntity.Choice, but a separate type, so values must be
     * copied, not cast. time stays a String.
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

    /**
     * One-field holder. Item.reportInfo may be null, so check it before reading reportId.
     */
    public static class ReportInfo {
        @a
        @c("reportId")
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
     * Has every field of BannerEntity.Target plus catalogId, id, title, type and url. The two are
     * unrelated types, so converting means copying each field. target and type are boxed Integers
     * and may be null, so unbox only after a check.
     */
    public static class Target {
        @a
        @c("catalogId")
        private String catalogId;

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
        @c("id")
        private String id;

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
        @c("title")
        private String title;

        @a
        @c("type")
        private Integer type;

        @a
        @c("url")
        private String url;

        @a
        @c("vodId")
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
     * type here is separate from target's own type, and either can be set without the other. icon
     * is the only field without a setter.
     */
    public static class Item {
        @a
        @c("icon")
        private String icon;

        @a
        @c("id")
        private String id;

        @a
        @c("image")
        private String image;

        @a
        @c("reportInfo")
        private ReportInfo reportInfo;

        @a
        @c("target")
        private Target target;

        @a
        @c("title")
        private String title;

        @a
        @c("type")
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
     * Same shape as ChannelMenuEntity.Data but holding MenuEntity.Item. totalItems is not checked
     * against items.size(), and setItems keeps the caller's list, not a copy.
     */
    public static class Data {
        @a
        @c("items")
        private List<Item> items;

        @a
        @c("totalItems")
        private Integer totalItems;

        public Data() {
        }

        public List<Item> getItems() {
            return items;
        }

        public Integer getTotalItems() {
            return totalItems;
        }

        public void setItems(List<Item> items) {
            this.items = items;
        }

        public void setTotalItems(Integer totalItems) {
            this.totalItems = totalItems;
        }


    }
}
