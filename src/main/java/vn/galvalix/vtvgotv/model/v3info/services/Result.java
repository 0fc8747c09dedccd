/*
 * Holds one info record that Gson parses from JSON, with every field typed as String, including
 * counts such as vod_like and vod_view. Each getter returns its field as stored, and each setter
 * overwrites it without checks. Gson turns a JSON number under any of these keys into its text
 * form, so callers that need numbers must parse the strings themselves.
 */
package vn.galvalix.vtvgotv.model.v3info.services;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {
    /**
     * channel_id and vod_channelid are read as two separate keys. Nothing here ties them together,
     * so they may differ or one may be null while the other is set.
     */
    @SerializedName("channel_id")
    @Expose
    private String channelId;
    @SerializedName("channel_logo")
    @Expose
    private String channelLogo;
    @SerializedName("channel_name")
    @Expose
    private String channelName;
    @SerializedName("content_class")
    @Expose
    private String contentClass;
    @SerializedName("vod_category")
    @Expose
    private String vodCategory;
    @SerializedName("vod_channelid")
    @Expose
    private String vodChannelid;
    @SerializedName("vod_des")
    @Expose
    private String vodDes;
    @SerializedName("vod_id")
    @Expose
    private String vodId;
    @SerializedName("vod_image")
    @Expose
    private String vodImage;
    /**
     * Like and view counts are strings: a JSON value 1234 is stored as "1234", and
     * Integer.parseInt on it gives 1234. An empty, null or non-numeric value makes parseInt fail,
     * so parse defensively.
     */
    @SerializedName("vod_like")
    @Expose
    private String vodLike;
    @SerializedName("vod_link")
    @Expose
    private String vodLink;
    /**
     * vod_olddes and vod_oldtitle are separate keys from vod_des and vod_title. Each pair is
     * stored as received, with no fallback from one to the other.
     */
    @SerializedName("vod_olddes")
    @Expose
    private String vodOlddes;
    @SerializedName("vod_oldtitle")
    @Expose
    private String vodOldtitle;
    @SerializedName("vod_share")
    @Expose
    private String vodShare;
    @SerializedName("vod_tags")
    @Expose
    private String vodTags;
    @SerializedName("vod_title")
    @Expose
    private String vodTitle;
    /**
     * vod_update is kept as raw text; no date or number format is applied or checked here.
     */
    @SerializedName("vod_update")
    @Expose
    private String vodUpdate;
    @SerializedName("vod_view")
    @Expose
    private String vodView;
    /**
     * vod_webimage is a separate key from vod_image. The two are independent, and either can be
     * null when its key is absent.
     */
    @SerializedName("vod_webimage")
    @Expose
    private String vodWebimage;

    public String getChannelId() {
        return channelId;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getContentClass() {
        return contentClass;
    }

    public String getVodCategory() {
        return vodCategory;
    }

    public String getVodChannelid() {
        return vodChannelid;
    }

    public String getVodDes() {
        return vodDes;
    }

    public String getVodId() {
        return vodId;
    }

    public String getVodImage() {
        return vodImage;
    }

    public String getVodLike() {
        return vodLike;
    }

    public String getVodLink() {
        return vodLink;
    }

    public String getVodOlddes() {
        return vodOlddes;
    }

    public String getVodOldtitle() {
        return vodOldtitle;
    }

    public String getVodShare() {
        return vodShare;
    }

    public String getVodTags() {
        return vodTags;
    }

    public String getVodTitle() {
        return vodTitle;
    }

    public String getVodUpdate() {
        return vodUpdate;
    }

    public String getVodView() {
        return vodView;
    }

    public String getVodWebimage() {
        return vodWebimage;
    }

    /**
     * Setters store the argument as is; null is accepted and simply clears the field.
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setContentClass(String contentClass) {
        this.contentClass = contentClass;
    }

    public void setVodCategory(String vodCategory) {
        this.vodCategory = vodCategory;
    }

    public void setVodChannelid(String vodChannelid) {
        this.vodChannelid = vodChannelid;
    }

    public void setVodDes(String vodDes) {
        this.vodDes = vodDes;
    }

    public void setVodId(String vodId) {
        this.vodId = vodId;
    }

    public void setVodImage(String vodImage) {
        this.vodImage = vodImage;
    }

    public void setVodLike(String vodLike) {
        this.vodLike = vodLike;
    }

    public void setVodLink(String vodLink) {
        this.vodLink = vodLink;
    }

    public void setVodOlddes(String vodOlddes) {
        this.vodOlddes = vodOlddes;
    }

    public void setVodOldtitle(String vodOldtitle) {
        this.vodOldtitle = vodOldtitle;
    }

    public void setVodShare(String vodShare) {
        this.vodShare = vodShare;
    }

    public void setVodTags(String vodTags) {
        this.vodTags = vodTags;
    }

    public void setVodTitle(String vodTitle) {
        this.vodTitle = vodTitle;
    }

    public void setVodUpdate(String vodUpdate) {
        this.vodUpdate = vodUpdate;
    }

    public void setVodView(String vodView) {
        this.vodView = vodView;
    }

    public void setVodWebimage(String vodWebimage) {
        this.vodWebimage = vodWebimage;
    }
}
