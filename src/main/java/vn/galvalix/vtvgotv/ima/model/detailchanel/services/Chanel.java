/*
 * Holds one channel's id, name, banner and logo as plain fields with paired getters and setters.
 * Each field carries an Exposed mark and a JsonKey naming its snake_case key, and the class serves
 * as the channel part of the detail-channel Result.
 */
package vn.galvalix.vtvgotv.ima.model.detailchanel.services;

import unnamed.Exposed;
import unnamed.JsonKey;

public class Chanel {
    /**
     * The key text lives in the JsonKey value, apart from the Java field name, so renaming a field
     * here leaves "channel_id" and the other keys unchanged.
     */
    @Exposed
    @JsonKey(value = "channel_id")
    private long channelId;
    @Exposed
    @JsonKey(value = "channel_name")
    private String channelName;
    @Exposed
    @JsonKey(value = "channel_banner")
    private String channelBanner;
    @Exposed
    @JsonKey(value = "channel_logo")
    private String channelLogo;

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelBanner() {
        return channelBanner;
    }

    public void setChannelBanner(String channelBanner) {
        this.channelBanner = channelBanner;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }
}
