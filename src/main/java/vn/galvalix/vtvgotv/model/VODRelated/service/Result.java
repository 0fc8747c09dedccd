/*
 * Gson model for one item of a related-videos response, covering the video, its counters, the
 * premium flag and the channel it belongs to. Each serialized field pairs @SerializedName, which
 * gives its JSON key, with @Expose, which keeps it when Gson is built to honour only exposed
 * fields. isFocus carries neither annotation, so such a Gson neither reads nor writes it; it
 * changes only through setFocus.
 */
package vn.galvalix.vtvgotv.model.VODRelated.service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    /**
     * Primitive fields such as this one keep 0 when their key is absent from the JSON, since Gson
     * leaves unmatched fields at the values the no-argument constructor gave them.
     */
    @SerializedName("vod_id")
    @Expose
    private long vodId;

    @SerializedName("vod_title")
    @Expose
    private String vodTitle;

    @SerializedName("vod_image")
    @Expose
    private String vodImage;

    @SerializedName("vod_like")
    @Expose
    private long vodLike;

    @SerializedName("vod_view")
    @Expose
    private long vodView;

    @SerializedName("vod_share")
    @Expose
    private long vodShare;

    /**
     * A missing premium key leaves the item non-premium, because the field defaults to false.
     */
    @SerializedName("premium")
    @Expose
    private boolean premium;

    @SerializedName("vod_update")
    @Expose
    private long vodUpdate;

    @SerializedName("channel_id")
    @Expose
    private long channelId;

    /**
     * The String fields stay null, not empty, when their key is absent, so callers reading the
     * title, image, channel name, logo or content code must allow for null.
     */
    @SerializedName("channel_name")
    @Expose
    private String channelName;

    @SerializedName("channel_logo")
    @Expose
    private String channelLogo;

    @SerializedName("content_code")
    @Expose
    private String contentCode;

    /**
     * Starts false; it is not among the fields the copy constructor carries over.
     */
    private boolean isFocus;

    /**
     * Gson uses this no-argument constructor when it builds an item from JSON, so every field
     * starts at its Java default before the matching keys are applied.
     */
    public Result() {

    }

    /**
     * Copies the twelve serialized fields one by one through the source's getters; isFocus is
     * skipped, so the copy starts unfocused even when the source is focused. Strings are shared as
     * references, which is harmless because String is immutable, and a null source throws
     * NullPointerException on the first getter call.
     */
    public Result(Result result) {
        this.vodId = result.getVodId();
        this.vodTitle = result.getVodTitle();
        this.vodImage = result.getVodImage();
        this.vodLike = result.getVodLike();
        this.vodView = result.getVodView();
        this.vodShare = result.getVodShare();
        this.premium = result.isPremium();
        this.vodUpdate = result.getVodUpdate();
        this.channelId = result.getChannelId();
        this.channelName = result.getChannelName();
        this.channelLogo = result.getChannelLogo();
        this.contentCode = result.getContentCode();
    }

    /**
     * @return The vodId
     */
    public long getVodId() {
        return vodId;
    }

    /**
     * @param vodId The vod_id
     */
    public void setVodId(long vodId) {
        this.vodId = vodId;
    }

    /**
     * @return The vodTitle
     */
    public String getVodTitle() {
        return vodTitle;
    }

    /**
     * @param vodTitle The vod_title
     */
    public void setVodTitle(String vodTitle) {
        this.vodTitle = vodTitle;
    }

    /**
     * @return The vodImage
     */
    public String getVodImage() {
        return vodImage;
    }

    /**
     * @param vodImage The vod_image
     */
    public void setVodImage(String vodImage) {
        this.vodImage = vodImage;
    }

    /**
     * @return The vodLike
     */
    public long getVodLike() {
        return vodLike;
    }

    /**
     * @param vodLike The vod_like
     */
    public void setVodLike(long vodLike) {
        this.vodLike = vodLike;
    }

    /**
     * @return The vodView
     */
    public long getVodView() {
        return vodView;
    }

    /**
     * @param vodView The vod_view
     */
    public void setVodView(long vodView) {
        this.vodView = vodView;
    }

    /**
     * @return The vodShare
     */
    public long getVodShare() {
        return vodShare;
    }

    /**
     * @param vodShare The vod_share
     */
    public void setVodShare(long vodShare) {
        this.vodShare = vodShare;
    }

    /**
     * @return The premium
     */
    public boolean isPremium() {
        return premium;
    }

    /**
     * @param premium The premium
     */
    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    /**
     * @return The vodUpdate
     */
    public long getVodUpdate() {
        return vodUpdate;
    }

    /**
     * @param vodUpdate The vod_update
     */
    public void setVodUpdate(long vodUpdate) {
        this.vodUpdate = vodUpdate;
    }

    /**
     * @return The channelId
     */
    public long getChannelId() {
        return channelId;
    }

    /**
     * @param channelId The channel_id
     */
    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    /**
     * @return The channelName
     */
    public String getChannelName() {
        return channelName;
    }

    /**
     * @param channelName The channel_name
     */
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * @return The channelLogo
     */
    public String getChannelLogo() {
        return channelLogo;
    }

    /**
     * @param channelLogo The channel_logo
     */
    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    /**
     * @return The contentCode
     */
    public String getContentCode() {
        return contentCode;
    }

    /**
     * @param contentCode The content_code
     */
    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    /**
     * The flag belongs to this object alone: a copy made with the copy constructor needs it set
     * again.
     */
    public void setFocus(boolean focus) {
        isFocus = focus;
    }

    public boolean isFocus() {
        return isFocus;
    }
}
