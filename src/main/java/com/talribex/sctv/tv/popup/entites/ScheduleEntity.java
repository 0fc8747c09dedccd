/*
 * Gson model of a channel-programme response whose "data" key is a list of Item entries, one per
 * scheduled programme. ScheduleViewModel parses the raw response into this class and turns each
 * Item into a row model based on its live, playable and remind flags.
 */
package com.talribex.sctv.tv.popup.entites;

import com.velrilio.entity.ResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScheduleEntity extends ResponseEntity {

    @SerializedName("data")
    private List<Item> data;

    public List<Item> getData() {
        return data;
    }

    /**
     * Fields are kept as the strings and boxed integers received; the view model formats the date
     * text later.
     */
    public static class Item {
        @Expose
        @SerializedName("channelId")
        private String channelId;

        @Expose
        @SerializedName("duration")
        private String duration;

        @Expose
        @SerializedName("endDate")
        private String endDate;

        @Expose
        @SerializedName("endTime")
        private String endTime;

        @Expose
        @SerializedName("id")
        private String id;

        /**
         * These three flags are Integers that ScheduleViewModel compares with 1 to choose the row
         * type: playable and not live, live, remindable, or none of these.
         */
        @Expose
        @SerializedName("isAllowRemind")
        private Integer isAllowRemind;

        @Expose
        @SerializedName("isLive")
        private Integer isLive;
        @Expose
        @SerializedName("isPlayable")
        private Integer isPlayable;

        @Expose
        @SerializedName("livedAt")
        private String livedAt;
        @Expose
        @SerializedName("startDate")
        private String startDate;

        @Expose
        @SerializedName("startTime")
        private String startTime;

        @Expose
        @SerializedName("title")
        private String title;

        public String getChannelId() {
            return channelId;
        }

        public String getDuration() {
            return duration;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getId() {
            return id;
        }

        public Integer getIsAllowRemind() {
            return isAllowRemind;
        }

        public Integer getIsLive() {
            return isLive;
        }

        public Integer getIsPlayable() {
            return isPlayable;
        }

        public String getLivedAt() {
            return livedAt;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getTitle() {
            return title;
        }
    }
}
