/*
 * Gson model of a VOD user-state response. The static VODUserState, which extends ResponseEntity,
 * wraps one inner Data holding a favorited value, the recent duration and episode, and the total
 * duration.
 */
package com.velrilio.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class VODUserStateEntity {

    public class Data {

        /**
         * Primitive int, unlike the boxed fields below. When favorited is absent or null, Gson
         * leaves it at 0, so a missing value and an explicit 0 read the same.
         */
        @Expose
        @SerializedName("favorited")
        private int favorited;

        @Expose
        @SerializedName("recentDuration")
        private Integer recentDuration;

        @Expose
        @SerializedName("recentEpisode")
        private Integer recentEpisode;

        /**
         * Double, unlike the Integer recentDuration, so a value such as 12.5 parses here but would
         * fail the parse if sent as recentDuration.
         */
        @Expose
        @SerializedName("totalDuration")
        private Double totalDuration;

        public int getFavorited() {
            return favorited;
        }

        public Integer getRecentDuration() {
            return recentDuration;
        }

        public Integer getRecentEpisode() {
            return recentEpisode;
        }

        public Double getTotalDuration() {
            return totalDuration;
        }

        public void setFavorited(int favorited) {
            this.favorited = favorited;
        }

        public void setRecentDuration(Integer recentDuration) {
            this.recentDuration = recentDuration;
        }

        public void setRecentEpisode(Integer recentEpisode) {
            this.recentEpisode = recentEpisode;
        }

        public void setTotalDuration(Double totalDuration) {
            this.totalDuration = totalDuration;
        }
    }

    public static class VODUserState extends ResponseEntity {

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
}
