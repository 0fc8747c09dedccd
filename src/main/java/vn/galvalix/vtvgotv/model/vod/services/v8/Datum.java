/*
 * Holds one channel entry of the v8 response, read by Gson: an id, name, logo and banner strings,
 * and a nested Ads object, each bound to its JSON key.
 */
package vn.galvalix.vtvgotv.model.vod.services.v8;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    /**
     * Null when the JSON carries no "ads" object, so read it through getAds only after a null
     * check.
     */
    @SerializedName("ads")
    @Expose
    private Ads ads;
    @SerializedName("channel_banner")
    @Expose
    private String channelBanner;
    @SerializedName("channel_logo")
    @Expose
    private String channelLogo;
    @SerializedName("channel_name")
    @Expose
    private String channelName;
    /**
     * The key here is plain "id", unlike the v7 Channel's "channel_id". When the key is absent the
     * value stays 0.
     */
    @SerializedName("id")
    @Expose
    private int id;

    public Ads getAds() {
        return ads;
    }

    public String getChannelBanner() {
        return channelBanner;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getId() {
        return id;
    }

    public void setAds(Ads ads) {
        this.ads = ads;
    }

    public void setChannelBanner(String channelBanner) {
        this.channelBanner = channelBanner;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setId(int id) {
        this.id = id;
    }
}
