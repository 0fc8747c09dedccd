package com.altevel.obsfucated.model;

/**
 * A search result card: its title, image and subtitle, and the item's JSON for opening it; the
 * result list marks the focused one.
 */
public class ResultItem extends com.velrilio.model.FocusableItem {
    private final String imageUrl;
    private final String title;
    private final String subTitle;
    private String jsonData;

    public ResultItem(String title, String imageUrl, String subTitle) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.subTitle = subTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
}
