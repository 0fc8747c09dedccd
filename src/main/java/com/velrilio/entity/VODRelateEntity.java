/*
 * Gson model of a VODRelate response. VODRelate is the envelope, holding a list of Data sections
 * plus message, serverTime, sourceVersion and status. Each Data section has a title, an Integer
 * type and a list of DataChild items, and each DataChild may point to a Target with a target code
 * and a vodId. Unlike the detail and user-state models, VODRelate does not extend ResponseEntity
 * and declares its own status and message fields.
 */
package com.velrilio.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Abstract and holding only inner classes, so Target, DataChild, Data and VODRelate instances
 * built with new need an enclosing instance of a subclass.
 */
public abstract class VODRelateEntity {
    /**
     * A smaller Target than the one in StandoutListEntity, holding only the Integer target code
     * and a vodId string; both are null when absent.
     */
    public class Target {

        @Expose
        @SerializedName("target")
        private Integer target;

        @Expose
        @SerializedName("vodId")
        private String vodId;

        public Integer getTarget() {
            return target;
        }

        public String getVodId() {
            return vodId;
        }

        public void setTarget(Integer target) {
            this.target = target;
        }

        public void setVodId(String vodId) {
            this.vodId = vodId;
        }
    }

    public class DataChild {
        @Expose
        @SerializedName("backgroundImage")
        private String backgroundImage;

        /**
         * contextString and info are kept as raw text, and nothing here parses or formats them.
         */
        @Expose
        @SerializedName("contextString")
        private String contextString;

        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("image")
        private String image;

        @Expose
        @SerializedName("info")
        private String info;

        @Expose
        @SerializedName("target")
        private Target target;

        @Expose
        @SerializedName("title")
        private String title;

        public String getBackgroundImage() {
            return backgroundImage;
        }

        public String getContextString() {
            return contextString;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getInfo() {
            return info;
        }

        public Target getTarget() {
            return target;
        }

        public String getTitle() {
            return title;
        }

        public void setBackgroundImage(String backgroundImage) {
            this.backgroundImage = backgroundImage;
        }

        public void setContextString(String contextString) {
            this.contextString = contextString;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setTarget(Target target) {
            this.target = target;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * The list member of Data is also named data, so the response nests data inside data.
     * VODRelate.getData() yields the sections, and each section's getData() yields its DataChild
     * items.
     */
    public class Data {

        @Expose
        @SerializedName("data")
        private List<DataChild> data;

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("type")
        private Integer type;

        public List<DataChild> getData() {
            return data;
        }

        public String getTitle() {
            return title;
        }

        public Integer getType() {
            return type;
        }

        public void setData(List<DataChild> data) {
            this.data = data;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(Integer type) {
            this.type = type;
        }
    }

    public class VODRelate {

        @Expose
        @SerializedName("data")
        private List<Data> data;

        @Expose
        @SerializedName("message")
        private String message;

        /**
         * Long rather than Integer, so values above 2147483647 parse here instead of failing as
         * they would in an Integer field.
         */
        @Expose
        @SerializedName("serverTime")
        private Long serverTime;

        @Expose
        @SerializedName("sourceVersion")
        private String sourceVersion;

        /**
         * status is boxed, so a response without it reads as null rather than 0.
         */
        @Expose
        @SerializedName("status")
        private Integer status;

        public List<Data> getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public Long getServerTime() {
            return serverTime;
        }

        public String getSourceVersion() {
            return sourceVersion;
        }

        public Integer getStatus() {
            return status;
        }

        /**
         * Setters store references as given, with no copy or validation.
         */
        public void setData(List<Data> data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setServerTime(Long serverTime) {
            this.serverTime = serverTime;
        }

        public void setSourceVersion(String sourceVersion) {
            this.sourceVersion = sourceVersion;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }
    }
}
