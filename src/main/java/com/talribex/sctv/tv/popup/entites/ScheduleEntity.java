package com.talribex.sctv.tv.popup.entites;

import com.velrilio.entity.ResponseEntity;
import com.altevel.obsfucated.annotation.JsonField;
import com.altevel.obsfucated.annotation.JsonName;

import java.util.List;

/**
 * Program list for one channel and date range. ScheduleViewModel parses it from a fresh or cached
 * response string.
 */
public class ScheduleEntity extends ResponseEntity {

    @JsonName("data")
    private List<Item> data;

    public List<Item> getData() {
        return data;
    }

    public static class Item {
        @JsonField
        @JsonName("channelId")
        private String channelId;

        @JsonField
        @JsonName("duration")
        private String duration;

        @JsonField
        @JsonName("endDate")
        private String endDate;

        @JsonField
        @JsonName("endTime")
        private String endTime;

        @JsonField
        @JsonName("id")
        private String id;

        /**
         * ScheduleViewModel compares these three flags to 1, which unboxes them, so every item
         * needs all three. Any value other than 1 counts as false.
         */
        @JsonField
        @JsonName("isAllowRemind")
        private Integer isAllowRemind;

        @JsonField
        @JsonName("isLive")
        private Integer isLive;
        @JsonField
        @JsonName("isPlayable")
        private Integer isPlayable;

        @JsonField
        @JsonName("livedAt")
        private String livedAt;
        /**
         * Start and end dates go through AppUtils.reformatDate and
         * DrawingUtils.formatIsoToDayMonth. The separate startTime and endTime fields are not read
         * there.
         */
        @JsonField
        @JsonName("startDate")
        private String startDate;

        @JsonField
        @JsonName("startTime")
        private String startTime;

        @JsonField
        @JsonName("title")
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
