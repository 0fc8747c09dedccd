/*
 * Holds the JSON shapes for a channel menu list. Data wraps a list of Item under "items" plus a
 * "totalItems" count, and each Item carries an id, logo, thumbnail and title as strings. The outer
 * class is abstract and has no members of its own, so it serves only as a namespace for the two
 * nested types.
 */
package com.velrilio.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class ChannelMenuEntity {

    public static class Item {
        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("logo")
        private String logo;

        @Expose
        @SerializedName("thumbnail")
        private String thumbnail;

        @Expose
        @SerializedName("title")
        private String title;

        public Item() {
        }

        public String getId() {
            return id;
        }

        public String getLogo() {
            return logo;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getTitle() {
            return title;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class Data {
        @Expose
        @SerializedName("items")
        private List<Item> items;

        /**
         * totalItems is taken from the server as is. Nothing here ties it to items.size(), and it
         * is null when the key is absent.
         */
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

        public void setItems(List<Item> items) {
            this.items = items;
        }

        public void setTotalItems(Integer totalItems) {
            this.totalItems = totalItems;
        }


    }
}
