/*
 * Mutable display model for a featured item. It holds text fields, an image URL, raw JSON, an
 * optional button text or icon, and a Label made of left and right lists of colored tags. Every
 * field starts null or false except showingTitles, which starts true. showingTitles is a boxed
 * Boolean that can be set to null, so callers that unbox it must handle null. setTextButton is the
 * only setter with a side effect: it logs before storing.
 */
package com.velrilio.model;

import com.altevel.obsfucated.playback.PlaybackUtils;

import java.util.List;

public class StandoutModel extends FocusableItem {

    private String title;
    private String subTitle;
    private String description;
    private boolean isMoreItem;
    private String imageUrl;
    private String extraInfo;
    private String jsonData;
    private String textButton;
    /**
     * Boxed, so it stays null until setIconButton is called.
     */
    private Integer iconButton;
    private Label label;
    private Boolean showingTitles = true;

    public void setTextButton(String textButton) {
        // Logs every call, including a null text, which shows up as "StandoutView: txt null".
        PlaybackUtils.logDebug("StandoutView: txt " + textButton);
        this.textButton = textButton;
    }

    public String getDescription() {
        return description;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public Integer getIconButton() {
        return iconButton;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getJsonData() {
        return jsonData;
    }

    public Label getLabel() {
        return label;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTextButton() {
        return textButton;
    }

    public String getTitle() {
        return title;
    }

    public boolean isMoreItem() {
        return isMoreItem;
    }

    /**
     * Returns the boxed value, which is true by default but can be null if null was set.
     */
    public Boolean isShowingTitles() {
        return showingTitles;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setIconButton(Integer iconButton) {
        this.iconButton = iconButton;
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public void setLabel(Label label) {
        this.label = label;
    }

    public void setMoreItem(boolean moreItem) {
        isMoreItem = moreItem;
    }

    public void setShowingTitles(Boolean showingTitles) {
        this.showingTitles = showingTitles;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Two tag lists, both null until set, stored as the very list objects passed in.
     */
    public static class Label {
        private List<LabelItem> left;
        private List<LabelItem> right;

        public List<LabelItem> getLeft() {
            return left;
        }

        public List<LabelItem> getRight() {
            return right;
        }

        public void setLeft(List<LabelItem> left) {
            this.left = left;
        }

        public void setRight(List<LabelItem> right) {
            this.right = right;
        }
    }

    /**
     * One tag: a name plus background and text colors, all set only by the constructor. The colors
     * are kept as unparsed strings in whatever format the caller gives.
     */
    public static class LabelItem {
        private String name;
        private String backgroundColor;
        private String textColor;

        public LabelItem(String name, String backgroundColor, String textColor) {
            this.name = name;
            this.backgroundColor = backgroundColor;
            this.textColor = textColor;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public String getName() {
            return name;
        }

        public String getTextColor() {
            return textColor;
        }
    }
}
