package com.velrilio.entity;

import com.altevel.obsfucated.pd.a;
import com.altevel.obsfucated.pd.c;

import java.util.List;

/**
 * Response holding standout items. Object and boxed fields stay null until they are set, so check
 * each one before use.
 */
public class StandoutListEntity extends ResponseEntity {
    @a
    @c("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @a
        @c("items")
        private List<Item> items;

        public List<Item> getItems() {
            return items;
        }
    }

    /**
     * All three fields are plain strings. time is neither parsed nor validated here.
     */
    public static class Choice {
        @a
        @c("packageCode")
        private String packageCode;
        @a
        @c("paymentMethodId")
        private String paymentMethodId;
        @a
        @c("time")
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
     * Target.getTarget() returns an Integer, while Item.getTarget() returns this class. The two
     * methods share a name only.
     */
    public static class Target {
        @a
        @c("channelId")
        private String channelId;

        @a
        @c("choice")
        private Choice choice;

        @a
        @c("displayBlockId")
        private String displayBlockId;

        @a
        @c("episodeId")
        private String episodeId;

        @a
        @c("marketplaceId")
        private String marketplaceId;

        @a
        @c("message")
        private String message;

        @a
        @c("programId")
        private String programId;

        @a
        @c("sourceModeId")
        private String sourceModeId;

        /**
         * This is Integer, not int, so it is null when absent, and unboxing it (for example target
         * == 1) throws NullPointerException.
         */
        @a
        @c("target")
        private Integer target;

        @a
        @c("vodId")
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
         * Setters store the passed reference, so later changes to that Choice show up here.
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
     * Colours are held as raw strings. Nothing here checks their format before a caller parses
     * them.
     */
    public static class LabelItem {
        @a
        @c("backgroundColor")
        private String backgroundColor;
        @a
        @c("id")
        private String id;
        @a
        @c("name")
        private String name;
        @a
        @c("textColor")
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
     * left and right are independent: either one may be null or empty without the other being so.
     */
    public static class Labels {

        @a
        @c("left")
        private List<LabelItem> left;

        @a
        @c("right")
        private List<LabelItem> right;

        public List<LabelItem> getLeft() {
            return left;
        }

        public List<LabelItem> getRight() {
            return right;
        }
    }

    /**
     * Not static, so new Item() compiles only with an enclosing StandoutListEntity instance, as
     * outer.new Item().
     */
    public class Item {
        @a
        @c("backgroundColorCode")
        private String backgroundColorCode;

        @a
        @c("backgroundImage")
        private String backgroundImage;

        @a
        @c("backgroundImageBlur")
        private String backgroundImageBlur;

        @a
        @c("backgroundImageMobile")
        private String backgroundImageMobile;

        @a
        @c("description")
        private String description;

        /**
         * Declared as Object, so the runtime type depends on how the field was filled. Check with
         * instanceof before casting, or a ClassCastException follows.
         */
        @a
        @c("durationSecond")
        private Object durationSecond;

        /**
         * Returned lists are the stored ones, so adding to or removing from them changes this
         * item.
         */
        @a
        @c("extraInfo")
        private List<String> extraInfo;

        @a
        @c("horizontalBigImage")
        private String horizontalBigImage;

        @a
        @c("horizontalImage")
        private String horizontalImage;

        @a
        @c("iconButton")
        private String iconButton;

        @a
        @c("id")
        private String id;

        @a
        @c("image")
        private String image;

        /**
         * This is Integer, not int. When absent it is null, and a test like isLive == 1 then
         * throws NullPointerException.
         */
        @a
        @c("isLive")
        private Integer isLive;

        @a
        @c("labels")
        private Labels labels;

        @a
        @c("subTitles")
        private List<String> subTitles;

        /**
         * Reaching the numeric code takes getTarget().getTarget(), and each step may return null.
         */
        @a
        @c("target")
        private Target target;

        @a
        @c("textButton")
        private String textButton;

        @a
        @c("thumbnailImage")
        private String thumbnailImage;

        @a
        @c("title")
        private String title;

        @a
        @c("titleImage")
        private String titleImage;

        @a
        @c("type")
        private String type;

        @a
        @c("verticalImage")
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
