/*
 * Gson model of a response whose data block holds a list of display items. Each item carries image
 * and color strings, optional left and right label lists, and a Target describing what the item
 * points to. Target in turn nests a Choice with package, payment method and time strings. Parsing
 * descends from data to items, then from Item to labels and target, then to choice. Any level may
 * be null when its JSON member is absent.
 */
package com.velrilio.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StandoutListEntity extends ResponseEntity {
    @Expose
    @SerializedName("data")
    private Data data;

    /**
     * Returns null when the response had no data member, so callers must check it before calling
     * getItems.
     */
    public Data getData() {
        return data;
    }

    public static class Data {
        @Expose
        @SerializedName("items")
        private List<Item> items;

        /**
         * Returns the list Gson built directly, so a change a caller makes to it changes this
         * entity. A JSON empty array gives an empty list, while a missing or null member gives
         * null.
         */
        public List<Item> getItems() {
            return items;
        }
    }

    /**
     * Choice holds three plain strings, and time is kept as text with no parsing here. A JSON
     * number in that slot is read by Gson as its string form, so 30 becomes "30".
     */
    public static class Choice {
        @Expose
        @SerializedName("packageCode")
        private String packageCode;
        @Expose
        @SerializedName("paymentMethodId")
        private String paymentMethodId;
        @Expose
        @SerializedName("time")
        private String time;

        public String getPackageCode() {
            return packageCode;
        }

        public String getPaymentMethodId() {
            return paymentMethodId;
        }

        public String getTime() {
            return time;
        }

        /**
         * The setters let a Choice be built or edited in code, for instance before it is placed
         * into a Target with setChoice. None of them checks its argument, so null is accepted.
         */
        public void setPackageCode(String packageCode) {
            this.packageCode = packageCode;
        }

        public void setPaymentMethodId(String paymentMethodId) {
            this.paymentMethodId = paymentMethodId;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * Target groups the identifiers an item points to with a nested Choice and an Integer target
     * code; every one of them is optional and stays null when absent.
     */
    public static class Target {
        @Expose
        @SerializedName("channelId")
        private String channelId;

        @Expose
        @SerializedName("choice")
        private Choice choice;

        @Expose
        @SerializedName("displayBlockId")
        private String displayBlockId;

        @Expose
        @SerializedName("episodeId")
        private String episodeId;

        @Expose
        @SerializedName("marketplaceId")
        private String marketplaceId;

        @Expose
        @SerializedName("message")
        private String message;

        @Expose
        @SerializedName("programId")
        private String programId;

        @Expose
        @SerializedName("sourceModeId")
        private String sourceModeId;

        /**
         * This is a boxed Integer, so a missing or null JSON value stays distinguishable from 0.
         * Gson still reads a quoted number such as "2" as 2, while a non-numeric string fails the
         * whole parse.
         */
        @Expose
        @SerializedName("target")
        private Integer target;

        @Expose
        @SerializedName("vodId")
        private String vodId;

        public Choice getChoice() {
            return choice;
        }

        public String getDisplayBlockId() {
            return displayBlockId;
        }

        public String getEpisodeId() {
            return episodeId;
        }

        public String getMarketplaceId() {
            return marketplaceId;
        }

        public String getMessage() {
            return message;
        }

        public Integer getTarget() {
            return target;
        }

        public String getVodId() {
            return vodId;
        }

        /**
         * Replaces the nested Choice by reference; passing null clears it.
         */
        public void setChoice(Choice choice) {
            this.choice = choice;
        }

        public void setDisplayBlockId(String displayBlockId) {
            this.displayBlockId = displayBlockId;
        }

        public void setEpisodeId(String episodeId) {
            this.episodeId = episodeId;
        }

        public void setMarketplaceId(String marketplaceId) {
            this.marketplaceId = marketplaceId;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setTarget(Integer target) {
            this.target = target;
        }

        public void setVodId(String vodId) {
            this.vodId = vodId;
        }
    }

    /**
     * LabelItem keeps its colors as the raw strings from the JSON; no format is checked or
     * converted here.
     */
    public static class LabelItem {
        @Expose
        @SerializedName("backgroundColor")
        private String backgroundColor;
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("textColor")
        private String textColor;

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTextColor() {
            return textColor;
        }
    }

    /**
     * Labels splits label items into two independent lists named left and right; either one may be
     * null while the other is filled.
     */
    public static class Labels {

        @Expose
        @SerializedName("left")
        private List<LabelItem> left;

        @Expose
        @SerializedName("right")
        private List<LabelItem> right;

        public List<LabelItem> getLeft() {
            return left;
        }

        public List<LabelItem> getRight() {
            return right;
        }
    }

    /**
     * Item is a non-static inner class, so creating one in Java code takes an enclosing instance,
     * as in entity.new Item(). Every other nested type in this class is static and needs none.
     */
    public class Item {
        @Expose
        @SerializedName("backgroundColorCode")
        private String backgroundColorCode;

        @Expose
        @SerializedName("backgroundImage")
        private String backgroundImage;

        @Expose
        @SerializedName("backgroundImageBlur")
        private String backgroundImageBlur;

        @Expose
        @SerializedName("backgroundImageMobile")
        private String backgroundImageMobile;

        @Expose
        @SerializedName("description")
        private String description;

        /**
         * Declared as Object, so Gson picks the Java type from the JSON token. A number such as 90
         * arrives as the Double 90.0, a quoted "90" arrives as a String, and null or an absent
         * member gives null. Callers must test the runtime type before using the value.
         */
        @Expose
        @SerializedName("durationSecond")
        private Object durationSecond;

        /**
         * extraInfo, and subTitles further down, are plain string lists that are stored and
         * returned by reference without copying.
         */
        @Expose
        @SerializedName("extraInfo")
        private List<String> extraInfo;

        @Expose
        @SerializedName("horizontalBigImage")
        private String horizontalBigImage;

        @Expose
        @SerializedName("horizontalImage")
        private String horizontalImage;

        @Expose
        @SerializedName("iconButton")
        private String iconButton;

        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("image")
        private String image;

        /**
         * Integer rather than int, so an absent isLive stays null instead of reading as 0.
         * Unboxing that null, for example in a comparison with 1, throws a NullPointerException.
         */
        @Expose
        @SerializedName("isLive")
        private Integer isLive;

        @Expose
        @SerializedName("labels")
        private Labels labels;

        @Expose
        @SerializedName("subTitles")
        private List<String> subTitles;

        /**
         * Nested Target object, null when the item carries no target member; callers must check it
         * before reading the choice or ids from it.
         */
        @Expose
        @SerializedName("target")
        private Target target;

        @Expose
        @SerializedName("textButton")
        private String textButton;

        @Expose
        @SerializedName("thumbnailImage")
        private String thumbnailImage;

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("titleImage")
        private String titleImage;

        @Expose
        @SerializedName("type")
        private String type;

        @Expose
        @SerializedName("verticalImage")
        private String verticalImage;

        public String getBackgroundColorCode() {
            return backgroundColorCode;
        }

        public String getBackgroundImage() {
            return backgroundImage;
        }

        public String getBackgroundImageBlur() {
            return backgroundImageBlur;
        }

        public String getBackgroundImageMobile() {
            return backgroundImageMobile;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Returns the untyped value Gson stored, whether a Double, a String or another type, with
         * no conversion.
         */
        public Object getDurationSecond() {
            return durationSecond;
        }

        public List<String> getExtraInfo() {
            return extraInfo;
        }

        public String getHorizontalBigImage() {
            return horizontalBigImage;
        }

        public String getHorizontalImage() {
            return horizontalImage;
        }

        public String getIconButton() {
            return iconButton;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public Integer getIsLive() {
            return isLive;
        }

        public Labels getLabels() {
            return labels;
        }

        public List<String> getSubTitles() {
            return subTitles;
        }

        public Target getTarget() {
            return target;
        }

        public String getTextButton() {
            return textButton;
        }

        public String getThumbnailImage() {
            return thumbnailImage;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleImage() {
            return titleImage;
        }

        public String getType() {
            return type;
        }

        public String getVerticalImage() {
            return verticalImage;
        }

        public void setBackgroundColorCode(String backgroundColorCode) {
            this.backgroundColorCode = backgroundColorCode;
        }

        public void setBackgroundImage(String backgroundImage) {
            this.backgroundImage = backgroundImage;
        }

        public void setBackgroundImageBlur(String backgroundImageBlur) {
            this.backgroundImageBlur = backgroundImageBlur;
        }

        public void setBackgroundImageMobile(String backgroundImageMobile) {
            this.backgroundImageMobile = backgroundImageMobile;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * Accepts any Object, so a caller may store a type Gson would never produce for this
         * field, such as an Integer; getDurationSecond hands it back unchanged.
         */
        public void setDurationSecond(Object durationSecond) {
            this.durationSecond = durationSecond;
        }

        public void setExtraInfo(List<String> extraInfo) {
            this.extraInfo = extraInfo;
        }

        public void setHorizontalBigImage(String horizontalBigImage) {
            this.horizontalBigImage = horizontalBigImage;
        }

        public void setHorizontalImage(String horizontalImage) {
            this.horizontalImage = horizontalImage;
        }

        public void setIconButton(String iconButton) {
            this.iconButton = iconButton;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setIsLive(Integer isLive) {
            this.isLive = isLive;
        }

        /**
         * Like the other setters, stores the reference as given with no copy or check, so a null
         * argument simply clears the field.
         */
        public void setLabels(Labels labels) {
            this.labels = labels;
        }

        public void setSubTitles(List<String> subTitles) {
            this.subTitles = subTitles;
        }

        public void setTarget(Target target) {
            this.target = target;
        }

        public void setTextButton(String textButton) {
            this.textButton = textButton;
        }

        public void setThumbnailImage(String thumbnailImage) {
            this.thumbnailImage = thumbnailImage;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleImage(String titleImage) {
            this.titleImage = titleImage;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setVerticalImage(String verticalImage) {
            this.verticalImage = verticalImage;
        }

    }
}
