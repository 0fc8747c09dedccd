/*
 * Gson model of a response whose data member is a JSON array of price options. Each Item holds
 * currency details, a duration and its type, a name, current and previous prices as both Integer
 * and string, and promotion and description text. The array maps straight to Items with no wrapper
 * object, and any member missing from an item leaves its field null.
 */
package com.velrilio.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TimePlanEntity extends ResponseEntity {

    /**
     * The JSON array maps to a List directly. An empty array gives an empty list, and a missing
     * data member gives null.
     */
    @SerializedName("data")
    private List<Item> data;

    public List<Item> getData() {
        return data;
    }

    public static class Item {

        @Expose
        @SerializedName("currencySymbol")
        private String currencySymbol;

        @Expose
        @SerializedName("currencySymbolPosition")
        private String currencySymbolPosition;

        @Expose
        @SerializedName("currencyType")
        private String currencyType;

        /**
         * An Integer, so 30 and the quoted "30" both parse to 30, while a fractional JSON value
         * such as 1.5 fails the parse.
         */
        @Expose
        @SerializedName("duration")
        private Integer duration;

        @Expose
        @SerializedName("durationType")
        private String durationType;

        @Expose
        @SerializedName("imageDescription")
        private String imageDescription;

        @Expose
        @SerializedName("name")
        private String name;

        /**
         * Each price is read twice, once as an Integer here and as price, and once as the server's
         * ready-made strings in oldPriceString and priceString. Nothing here derives one form from
         * the other, so either may be null while the other is set.
         */
        @Expose
        @SerializedName("oldPrice")
        private Integer oldPrice;

        @Expose
        @SerializedName("oldPriceString")
        private String oldPriceString;

        @Expose
        @SerializedName("price")
        private Integer price;

        @Expose
        @SerializedName("priceString")
        private String priceString;

        @Expose
        @SerializedName("promotionInfo")
        private String promotionInfo;

        @Expose
        @SerializedName("textDescription")
        private String textDescription;

        public String getCurrencySymbol() {
            return currencySymbol;
        }

        public String getCurrencySymbolPosition() {
            return currencySymbolPosition;
        }

        public String getCurrencyType() {
            return currencyType;
        }

        public Integer getDuration() {
            return duration;
        }

        public String getDurationType() {
            return durationType;
        }

        public String getImageDescription() {
            return imageDescription;
        }

        public String getName() {
            return name;
        }

        public Integer getOldPrice() {
            return oldPrice;
        }

        public String getOldPriceString() {
            return oldPriceString;
        }

        public Integer getPrice() {
            return price;
        }

        public String getPriceString() {
            return priceString;
        }

        public String getPromotionInfo() {
            return promotionInfo;
        }

        public String getTextDescription() {
            return textDescription;
        }
    }
}
