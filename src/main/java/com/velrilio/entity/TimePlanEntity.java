package com.velrilio.entity;

import com.altevel.obsfucated.pd.a;
import com.altevel.obsfucated.pd.c;

import java.util.List;

/**
 * Here the top-level data is a list of items directly, not a wrapper object like the other
 * responses.
 */
public class TimePlanEntity extends ResponseEntity {

    @c("data")
    private List<Item> data;

    public List<Item> getData() {
        return data;
    }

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

        /**
         * A boxed Integer, so it is null when absent. Unbox it only after a null check.
         */
        @a
        @c("duration")
        private Integer duration;

        @a
        @c("durationType")
        private String durationType;

        @a
        @c("imageDescription")
        private String imageDescription;

        @a
        @c("name")
        private String name;

        /**
         * A difference such as oldPrice - price needs both values non-null. For example, 100000 -
         * 80000 gives 20000.
         */
        @a
        @c("oldPrice")
        private Integer oldPrice;

        @a
        @c("oldPriceString")
        private String oldPriceString;

        @a
        @c("price")
        private Integer price;

        /**
         * Stored separately from price. Nothing here derives one from the other or keeps the two
         * in step.
         */
        @a
        @c("priceString")
        private String priceString;

        @a
        @c("promotionInfo")
        private String promotionInfo;

        @a
        @c("textDescription")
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
