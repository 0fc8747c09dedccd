/*
 * Reads a list of payment methods together with a QueryParams object. Unlike the other responses,
 * "data" here is a JSON array, which Gson maps straight into a List of Item. getData() therefore
 * returns that list, or null when the key is absent. Each Item carries pricing, currency and
 * display settings, and QueryParams holds plain strings. The classes expose getters only, so
 * values are fixed once parsed.
 */
package com.velrilio.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentMethodEntity extends ResponseEntity {
    @Expose
    @SerializedName("data")
    private List<Item> data;
    @Expose
    @SerializedName("queryParams")
    private QueryParams queryParams;

    /**
     * price and priceString, like oldPrice and oldPriceString, are read from separate keys.
     * Nothing here formats one from the other.
     */
    public static class Item {
        @Expose
        @SerializedName("currencySymbol")
        private String currencySymbol;

        /**
         * currencySymbolPosition is kept as the raw string from the JSON; no code here decides
         * where the symbol is placed.
         */
        @Expose
        @SerializedName("currencySymbolPosition")
        private String currencySymbolPosition;

        @Expose
        @SerializedName("currencyType")
        private String currencyType;

        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("imageDisplay")
        private String imageDisplay;

        /**
         * isAutoRenew, isExternalBrowser, showCheckboxAutoRenew, showCheckboxSaveCard and viewType
         * are boxed Integers, not booleans. A missing key gives null, and unboxing null throws
         * NullPointerException.
         */
        @Expose
        @SerializedName("isAutoRenew")
        private Integer isAutoRenew;

        @Expose
        @SerializedName("isExternalBrowser")
        private Integer isExternalBrowser;

        @Expose
        @SerializedName("name")
        private String name;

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
        @SerializedName("showCheckboxAutoRenew")
        private Integer showCheckboxAutoRenew;

        @Expose
        @SerializedName("showCheckboxSaveCard")
        private Integer showCheckboxSaveCard;

        @Expose
        @SerializedName("textDescription")
        private String textDescription;

        @Expose
        @SerializedName("viewType")
        private Integer viewType;

        public Item() {
        }

        public String getCurrencySymbol() {
            return currencySymbol;
        }

        public String getCurrencySymbolPosition() {
            return currencySymbolPosition;
        }

        public String getCurrencyType() {
            return currencyType;
        }

        public String getId() {
            return id;
        }

        public String getImageDisplay() {
            return imageDisplay;
        }

        public Integer getIsAutoRenew() {
            return isAutoRenew;
        }

        public Integer getIsExternalBrowser() {
            return isExternalBrowser;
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

        public Integer getShowCheckboxAutoRenew() {
            return showCheckboxAutoRenew;
        }

        public Integer getShowCheckboxSaveCard() {
            return showCheckboxSaveCard;
        }

        public String getTextDescription() {
            return textDescription;
        }

        public Integer getViewType() {
            return viewType;
        }
    }

    /**
     * Every query parameter is stored as a String and never parsed, including those whose names
     * suggest a flag or a version number. Callers must convert them and handle both null and
     * non-numeric text.
     */
    public static class QueryParams {
        @Expose
        @SerializedName("isDvRoot")
        private String isDvRoot;

        @Expose
        @SerializedName("lowConfig")
        private String lowConfig;

        @Expose
        @SerializedName("planId")
        private String planId;

        @Expose
        @SerializedName("timePlanName")
        private String timePlanName;

        @Expose
        @SerializedName("versionCode")
        private String versionCode;

        public QueryParams() {
        }

        public String getIsDvRoot() {
            return isDvRoot;
        }

        public String getLowConfig() {
            return lowConfig;
        }

        public String getPlanId() {
            return planId;
        }

        public String getTimePlanName() {
            return timePlanName;
        }

        public String getVersionCode() {
            return versionCode;
        }


    }

    public PaymentMethodEntity() {
    }

    /**
     * Returns the held list itself, so changes made through it affect this entity.
     */
    public List<Item> getData() {
        return data;
    }

    public QueryParams getQueryParams() {
        return queryParams;
    }
}
