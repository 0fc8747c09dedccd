package com.velrilio.entity;

import com.altevel.obsfucated.pd.a;
import com.altevel.obsfucated.pd.c;

public abstract class VODUserStateEntity {

    public class Data {

        /**
         * Primitive int, so it reads 0 when never set, and a missing value cannot be told apart
         * from an explicit 0.
         */
        @a
        @c("favorited")
        private int favorited;

        @a
        @c("recentDuration")
        private Integer recentDuration;

        @a
        @c("recentEpisode")
        private Integer recentEpisode;

        /**
         * Dividing the Integer recentDuration by this Double gives double arithmetic, for example
         * 45 / 180.0 = 0.25. A null on either side throws when unboxed.
         */
        @a
        @c("totalDuration")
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

        @a
        @c("data")
        private Data data;

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }
    }
}
