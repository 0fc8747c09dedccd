/*
 * Menu entry holding a channel id and a URL, both fixed at construction. getType always returns 0,
 * and toString prints only the URL.
 */
package com.velrilio.model;

public class IconMenu extends MenuModel {
    private final String url;

    private final String channelId;

    /**
     * The channel id comes first, before the URL.
     */
    public IconMenu(String channelId, String url) {
        this.url = url;
        this.channelId = channelId;
    }

    @Override
    public int getType() {
        return 0;
    }

    public String getUrl() {
        return url;
    }

    public String getChannelId() {
        return channelId;
    }

    @Override
    public String toString() {
        return "IconMenu{" +
                "url='" + url + '\'' +
                '}';
    }
}
