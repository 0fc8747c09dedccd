package com.velrilio.model;

/** A horizontal-menu entry with an icon and a title (type 1; IconMenu is type 0). */
public class IconTitleMenu extends MenuModel {
    private final String url;
    private final String title;

    public IconTitleMenu(String url, String title) {
        this.url = url;
        this.title = title;
    }

    @Override
    public int getType() {
        return 1;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
