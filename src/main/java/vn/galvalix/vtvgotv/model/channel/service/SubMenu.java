/*
 * Gson model for a named group of Channel entries.
 */
package vn.galvalix.vtvgotv.model.channel.service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubMenu {

        @SerializedName("name")
        @Expose
        private String name;

        /**
         * The JSON key is value, not channel, and it holds an array of Channel objects; it stays
         * null when absent, so callers must check it before iterating.
         */
        @SerializedName("value")
        @Expose
        private List<Channel> channel = null;

        public List<Channel> getChannel() {
            return channel;
        }

        public String getName() {
            return name;
        }

        public void setChannel(List<Channel> channel) {
            this.channel = channel;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
