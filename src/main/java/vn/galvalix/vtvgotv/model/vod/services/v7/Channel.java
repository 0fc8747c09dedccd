/*
 * Holds one channel entry that Gson reads from JSON. Each field is bound to its snake_case key
 * through @SerializedName, and @Expose keeps the field when Gson is built to skip unannotated
 * fields.
 */
package vn.galvalix.vtvgotv.model.vod.services.v7;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Channel {

    @SerializedName("channel_banner")
    @Expose
    private String channelBanner;
    /**
     * A missing channel_id key leaves this at 0, so an absent id cannot be told apart from an
     * explicit zero.
     */
    @SerializedName("channel_id")
    @Expose
    private int channelId;
    @SerializedName("channel_logo")
    @Expose
    private String channelLogo;
    @SerializedName("channel_name")
    @Expose
    private String channelName;

    public String getChannelBanner() {
        return channelBanner;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelBanner(String channelBanner) {
        this.channelBanner = channelBanner;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
