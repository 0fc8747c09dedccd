package com.altevel.obsfucated.model;

/** A search result card: its image, title and subtitle. */
public class ResultItem {
    private final String imageUrl;
    private final String title;
    private final String subTitle;

    public ResultItem(String imageUrl, String title, String subTitle) {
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
}
