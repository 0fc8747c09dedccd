/*
 * Gson model for a channel entry. The id, the type and the default flag are primitive ints, and
 * the content class, content code, display name and three image links are strings. Each field maps
 * to its snake_case JSON key and has a plain getter and setter.
 */
package vn.galvalix.vtvgotv.model.channel.service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Channel {
    /**
     * Primitive ints read as 0 when their key is missing, unlike the Integer fields of the Channel
     * in the digitalchannel package.
     */
    @SerializedName("channel_id")
    @Expose
    private int channelId;
    @SerializedName("channel_type")
    @Expose
    private int channelType;
    @SerializedName("content_class")
    @Expose
    private String contentClass;
    @SerializedName("content_code")
    @Expose
    private String contentCode;
    @SerializedName("display_name")
    @Expose
    private String displayName;
    /**
     * Kept as an int rather than a boolean because the JSON value is numeric, and getIsDefault
     * returns it unchanged.
     */
    @SerializedName("is_default")
    @Expose
    private int isDefault;
    /**
     * logo, logo_box and thumb are separate strings, and each is null when its key is absent.
     */
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("logo_box")
    @Expose
    private String logoBox;
    @SerializedName("thumb")
    @Expose
    private String thumb;

    public int getChannelId() {
        return channelId;
    }

    public int getChannelType() {
        return channelType;
    }

    public String getContentClass() {
        return contentClass;
    }

    public String getContentCode() {
        return contentCode;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public String getLogo() {
        return logo;
    }

    public String getLogoBox() {
        return logoBox;
    }

    public String getThumb() {
        return thumb;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setContentClass(String contentClass) {
        this.contentClass = contentClass;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLogoBox(String logoBox) {
        this.logoBox = logoBox;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
