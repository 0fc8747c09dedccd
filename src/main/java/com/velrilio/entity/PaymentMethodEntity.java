package com.velrilio.entity;

import com.altevel.obsfucated.pd.a;
import com.altevel.obsfucated.pd.c;

import java.util.List;

/**
 * data is a bare list of methods rather than a Data wrapper as in PaymentEntity, with queryParams
 * beside it.
 */
public class PaymentMethodEntity extends ResponseEntity {
    @a
    @c("data")
    private List<Item> data;
    @a
    @c("queryParams")
    private QueryParams queryParams;

    /**
     * price and priceString, like oldPrice and oldPriceString, are stored independently, and
     * nothing here keeps a number and its text in step. currencySymbolPosition is a plain String.
     * The is... and showCheckbox... fields are boxed Integers and may be null.
     */
    public static class Item {
        @a
        @c("currencySymbol")
        private String currencySymbol;

        @a
        @c("currencySymbolPosition")
        private String currencySymbolPosition;

        @a
        @c("currencyType")
        private String currencyType;

        @a
        @c("id")
        private String id;

        @a
        @c("imageDisplay")
        private String imageDisplay;

        @a
        @c("isAutoRenew")
        private Integer isAutoRenew;

        @a
        @c("isExternalBrowser")
        private Integer isExternalBrowser;

        @a
        @c("name")
        private String name;

        @a
        @c("oldPrice")
        private Integer oldPrice;

        @a
        @c("oldPriceString")
        private String oldPriceString;

        @a
        @c("price")
        private Integer price;

        @a
        @c("priceString")
        private String priceString;

        @a
        @c("promotionInfo")
        private String promotionInfo;

        @a
        @c("showCheckboxAutoRenew")
        private Integer showCheckboxAutoRenew;

        @a
        @c("showCheckboxSaveCard")
        private Integer showCheckboxSaveCard;

        @a
        @c("textDescription")
        private String textDescription;

        @a
        @c("viewType")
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
     * Every field is a String, including flag-like isDvRoot and lowConfig and numeric-looking
     * versionCode. Compare them as strings or parse them explicitly.
     */
    public static class QueryParams {
        @a
        @c("isDvRoot")
        private String isDvRoot;

        @a
        @c("lowConfig")
        private String lowConfig;

        @a
        @c("planId")
        private String planId;

        @a
        @c("timePlanName")
        private String timePlanName;

        @a
        @c("versionCode")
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

    public List<Item> getData() {
        return data;
    }

    public QueryParams getQueryParams() {
        return queryParams;
    }
}
