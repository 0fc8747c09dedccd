/*
 * Describes one item of eleven annotated fields whose @ApiName keys are vod_ and channel_ names,
 * plus a local isFocus flag that has no annotations. Instances come either empty from the
 * no-argument constructor or as a field-by-field copy of another Result. Getters and setters read
 * and write each field directly, and within this class setFocus is the only way to change isFocus.
 */
package vn.galvalix.vtvgotv.ima.model.VODRelated.service;

import unnamed.ApiField;
import unnamed.ApiName;

public class Result {

    private boolean isFocus;

    @ApiField
    @ApiName(value = "vod_id")
    private long vodId;

    @ApiField
    @ApiName(value = "vod_title")
    private String vodTitle;

    @ApiField
    @ApiName(value = "vod_image")
    private String vodImage;

    @ApiField
    @ApiName(value = "vod_like")
    private long vodLike;

    @ApiField
    @ApiName(value = "vod_view")
    private long vodView;

    @ApiField
    @ApiName(value = "vod_share")
    private long vodShare;

    @ApiField
    @ApiName(value = "premium")
    private boolean premium;

    /**
     * Held as a long rather than a String; this class does not interpret its value.
     */
    @ApiField
    @ApiName(value = "vod_update")
    private long vodUpdate;

    @ApiField
    @ApiName(value = "channel_id")
    private long channelId;

    @ApiField
    @ApiName(value = "channel_name")
    private String channelName;

    @ApiField
    @ApiName(value = "channel_logo")
    private String channelLogo;

    /**
     * Leaves every long at 0, premium and isFocus false, and every String null until the setters
     * fill them.
     */
    public Result() {
    }

    /**
     * Copies the eleven annotated fields through the source's getters, so the String fields refer
     * to the same String objects as the source. isFocus is not copied, so the new instance starts
     * with false whatever the source held. A null argument throws NullPointerException on the
     * first getter call.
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
    }

    public long getVodId() {
        return vodId;
    }

    public void setVodId(long vodId) {
        this.vodId = vodId;
    }

    public String getVodTitle() {
        return vodTitle;
    }

    public void setVodTitle(String vodTitle) {
        this.vodTitle = vodTitle;
    }

    public String getVodImage() {
        return vodImage;
    }

    public void setVodImage(String vodImage) {
        this.vodImage = vodImage;
    }

    public long getVodLike() {
        return vodLike;
    }

    public void setVodLike(long vodLike) {
        this.vodLike = vodLike;
    }

    public long getVodView() {
        return vodView;
    }

    public void setVodView(long vodView) {
        this.vodView = vodView;
    }

    public long getVodShare() {
        return vodShare;
    }

    public void setVodShare(long vodShare) {
        this.vodShare = vodShare;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public long getVodUpdate() {
        return vodUpdate;
    }

    public void setVodUpdate(long vodUpdate) {
        this.vodUpdate = vodUpdate;
    }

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

    public String getChannelLogo() {
        return channelLogo;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    public boolean isFocus() {
        return isFocus;
    }

    public void setFocus(boolean focus) {
        isFocus = focus;
    }
}
