package com.talribex.sctv.tv.popup.entites;

import com.velrilio.entity.ResponseEntity;
import com.altevel.obsfucated.annotation.JsonField;
import com.altevel.obsfucated.annotation.JsonName;

import java.util.List;

/**
 * Response body for the plan lookup. PopupPackageViewModel turns each entry of data.plans into a
 * PlanItem.
 */
public class PlanEntity extends ResponseEntity {
    @JsonField
    @JsonName("data")
    private  Data data;
    @JsonField
    @JsonName("extraData")
    private ExtraData extraData;

    public Data getData() {
        return data;
    }

    public ExtraData getExtraData() {
        return extraData;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setExtraData(ExtraData extraData) {
        this.extraData = extraData;
    }

    /**
     * Holds the plan list. If this or its list is null, the view model publishes no list.
     */
    public static class Data {
        @JsonField
        @JsonName("plans")
        private List<Plan> plans;

        public List<Plan> getPlans() {
            return plans;
        }
    }

    /**
     * guestMode is a primitive int, so it stays 0 unless the parser sets it.
     */
    public static class ExtraData {
        @JsonField
        @JsonName("guestMode")
        private int guestMode;

        public int getGuestMode() {
            return guestMode;
        }
    }
    /**
     * One purchasable plan. Null entries in the list are skipped by the view model.
     */
    public static class Plan {
        @JsonField
        @JsonName("contentIds")
        private List<String> contentIds;
        @JsonField
        @JsonName("currencySymbol")
        private String currencySymbol;
        @JsonField
        @JsonName("descriptions")
        private List<String> descriptions;
        @JsonField
        @JsonName("externalPurchaseId")
        private String externalPurchaseId;
        @JsonField
        @JsonName("id")
        private String id;
        @JsonField
        @JsonName("label")
        private Label label;
        @JsonField
        @JsonName("logo")
        private String logo;
        @JsonField
        @JsonName("messageContent")
        private String messageContent;
        @JsonField
        @JsonName("name")
        private String name;
        /**
         * Boxed, so it can be null. The view model then sets the PlanItem old price to null
         * instead of calling toString.
         */
        @JsonField
        @JsonName("oldPrice")
        private Long oldPrice;
        @JsonField
        @JsonName("oldPriceString")
        private String oldPriceString;
        /**
         * May be null, in which case PlanItem receives a null price string.
         */
        @JsonField
        @JsonName("price")
        private Long price;
        @JsonField
        @JsonName("priceString")
        private String priceString;
        /**
         * Primitive, so it reads false unless set.
         */
        @JsonField
        @JsonName("showPrice")
        private boolean showPrice;
        /**
         * Matched case-sensitively against "premium" and "hightlight" in a String switch, so it
         * must not be null. Any other value maps to STANDARD.
         */
        @JsonField
        @JsonName("tagType")
        private String tagType;
        @JsonField
        @JsonName("timePlanShowPrice")
        private String  timePlanShowPrice;
        @JsonField
        @JsonName("timeUnit")
        private String timeUnit;
        /**
         * Compared with SessionManager.StatusCodes.externalPaymentType to flag external payment,
         * and also passed to the PlanItem constructor.
         */
        @JsonField
        @JsonName("type")
        private int  type;

        public List<String> getContentIds() {
            return contentIds;
        }

        public String getCurrencySymbol() {
            return currencySymbol;
        }

        public List<String> getDescriptions() {
            return descriptions;
        }

        public String getExternalPurchaseId() {
            return externalPurchaseId;
        }

        public String getId() {
            return id;
        }

        public Label getLabel() {
            return label;
        }

        public String getLogo() {
            return logo;
        }

        public String getMessageContent() {
            return messageContent;
        }

        public String getName() {
            return name;
        }

        public Long getOldPrice() {
            return oldPrice;
        }

        public String getOldPriceString() {
            return oldPriceString;
        }

        public Long getPrice() {
            return price;
        }

        public String getPriceString() {
            return priceString;
        }

        public boolean getShowPrice() {
            return showPrice;
        }

        public String getTagType() {
            return tagType;
        }

        public String getTimePlanShowPrice() {
            return timePlanShowPrice;
        }

        public String getTimeUnit() {
            return timeUnit;
        }

        public int getType() {
            return type;
        }

        public void setMessageContent(String messageContent) {
            this.messageContent = messageContent;
        }

        public void setShowPrice(boolean showPrice) {
            this.showPrice = showPrice;
        }

        public void setTimePlanShowPrice(String timePlanShowPrice) {
            this.timePlanShowPrice = timePlanShowPrice;
        }
    }

    /**
     * Optional badge. When it is absent, the PlanItem label, text colour and background colour are
     * not set.
     */
    public static class Label {
        @JsonField
        @JsonName("backgroundColor")
        private String backgroundColor;
        @JsonField
        @JsonName("textColor")
        private String textColor;
        @JsonField
        @JsonName("value")
        private String value;

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public String getTextColor() {
            return textColor;
        }

        public String getValue() {
            return value;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
