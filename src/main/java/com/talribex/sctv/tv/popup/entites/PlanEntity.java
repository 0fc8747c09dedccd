/*
 * Gson model of a plan-list response. The top-level object has a data block whose plans list holds
 * one Plan per offer, each with an optional Label, and an extraData block with a guestMode flag.
 * PopupPackageViewModel parses a response into this class and reads each Plan through its getters
 * to build PlanItem objects for display. The classes only hold values, so any key missing from the
 * response leaves its field at the Java default: null for objects, 0 or false for primitives.
 */
package com.talribex.sctv.tv.popup.entites;

import com.velrilio.entity.ResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlanEntity extends ResponseEntity {
    /**
     * Stays null when the response has no "data" key; PopupPackageViewModel checks for that before
     * walking the plans.
     */
    @Expose
    @SerializedName("data")
    private  Data data;
    /**
     * Read from the "extraData" key and holds the guestMode value that comes alongside the plans.
     */
    @Expose
    @SerializedName("extraData")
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
     * Wrapper for the "data" object. Its plans list may be absent (null) or contain null entries,
     * and the view model skips both.
     */
    public static class Data {
        @Expose
        @SerializedName("plans")
        private List<Plan> plans;

        public List<Plan> getPlans() {
            return plans;
        }
    }

    public static class ExtraData {
        @Expose
        @SerializedName("guestMode")
        private int guestMode;

        public int getGuestMode() {
            return guestMode;
        }
    }
    /**
     * One purchasable plan as the server sends it; PopupPackageViewModel.getAPackage turns each
     * non-null Plan into a PlanItem.
     */
    public static class Plan {
        @Expose
        @SerializedName("contentIds")
        private List<String> contentIds;
        @Expose
        @SerializedName("currencySymbol")
        private String currencySymbol;
        @Expose
        @SerializedName("descriptions")
        private List<String> descriptions;
        @Expose
        @SerializedName("externalPurchaseId")
        private String externalPurchaseId;
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("label")
        private Label label;
        @Expose
        @SerializedName("logo")
        private String logo;
        @Expose
        @SerializedName("messageContent")
        private String messageContent;
        @Expose
        @SerializedName("name")
        private String name;
        /**
         * Boxed so a missing old price stays null, which the view model passes on as a null
         * old-price string instead of calling toString.
         */
        @Expose
        @SerializedName("oldPrice")
        private Long oldPrice;
        @Expose
        @SerializedName("oldPriceString")
        private String oldPriceString;
        /**
         * Boxed like oldPrice; in getPack a value such as 50000 becomes the price string "50000",
         * and null stays null.
         */
        @Expose
        @SerializedName("price")
        private Long price;
        @Expose
        @SerializedName("priceString")
        private String priceString;
        /**
         * Defaults to false when the key is absent, and is handed to the PlanItem constructor
         * unchanged.
         */
        @Expose
        @SerializedName("showPrice")
        private boolean showPrice;
        /**
         * Matched in getPack against "premium" and "hightlight"; any other value gives a standard
         * plan type.
         */
        @Expose
        @SerializedName("tagType")
        private String tagType;
        @Expose
        @SerializedName("timePlanShowPrice")
        private String  timePlanShowPrice;
        @Expose
        @SerializedName("timeUnit")
        private String timeUnit;
        /**
         * Compared with SessionManager.StatusCodes.externalPaymentType to mark a plan as paid
         * outside the app, and also passed to the PlanItem constructor.
         */
        @Expose
        @SerializedName("type")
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

        /**
         * These three setters let code change a parsed plan's message, price visibility and time
         * text before it is mapped; the other Plan fields have no setters.
         */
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
     * Badge shown on a plan. getAPackage copies its value and both colour strings into the
     * PlanItem only when a label is present.
     */
    public static class Label {
        @Expose
        @SerializedName("backgroundColor")
        private String backgroundColor;
        @Expose
        @SerializedName("textColor")
        private String textColor;
        @Expose
        @SerializedName("value")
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
