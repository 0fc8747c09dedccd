/*
 * A Gson model for one related video item. It holds the video's id, title, image, like, view and
 * share counts and update value, plus its channel id, name and logo and its content code and
 * class, each read from a snake_case key. Numeric fields are primitive longs, so a missing key
 * leaves 0, while missing strings stay null. A focus flag sits next to these and has no
 * serialization annotations. The copy constructor makes a new item from an existing one, field by
 * field, for all twelve annotated values.
 */
package vn.galvalix.vtvgotv.model.related.service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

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
    @SerializedName("vod_update")
    @Expose
    private long vodUpdate;
    @SerializedName("channel_id")
    @Expose
    private long channelId;
    @SerializedName("channel_name")
    @Expose
    private String channelName;
    @SerializedName("channel_logo")
    @Expose
    private String channelLogo;
    @SerializedName("content_code")
    @Expose
    private String contentCode;
    @SerializedName("content_class")
    @Expose
    private String contentClass;
    /**
     * Has no SerializedName or Expose, is not part of the annotated key set, and is changed
     * through setFocus.
     */
    private boolean isFocus;

    /**
     * Needed alongside the copy constructor, which would otherwise be the only constructor. It
     * leaves every field at its default.
     */
    public Result() {
    }

    
    public long getChannelId() {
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

    
    public String getContentCode() {
        return contentCode;
    }

    
    public long getVodId() {
        return vodId;
    }

    
    public String getVodImage() {
        return vodImage;
    }

    
    public long getVodLike() {
        return vodLike;
    }

    
    public long getVodShare() {
        return vodShare;
    }

    
    public String getVodTitle() {
        return vodTitle;
    }

    
    public long getVodUpdate() {
        return vodUpdate;
    }

    
    public long getVodView() {
        return vodView;
    }

    
    /**
     * Returns false for any item whose flag was never set, including every copy made by the copy
     * constructor.
     */
    public boolean isFocus() {
        return isFocus;
    }

    
    public void setChannelId(long channelId) {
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

    
    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    
    public void setFocus(boolean isFocus) {
        this.isFocus = isFocus;
    }

    
    public void setVodId(long vodId) {
        this.vodId = vodId;
    }

    
    public void setVodImage(String vodImage) {
        this.vodImage = vodImage;
    }

    
    public void setVodLike(long vodLike) {
        this.vodLike = vodLike;
    }

    
    public void setVodShare(long vodShare) {
        this.vodShare = vodShare;
    }

    
    public void setVodTitle(String vodTitle) {
        this.vodTitle = vodTitle;
    }

    
    public void setVodUpdate(long vodUpdate) {
        this.vodUpdate = vodUpdate;
    }

    
    public void setVodView(long vodView) {
        this.vodView = vodView;
    }
    
    /**
     * Copies the twelve annotated fields through the source's getters but does not copy isFocus. A
     * copy of a focused item therefore starts unfocused. Strings are shared references, which is
     * harmless because String is immutable. A null source throws NullPointerException at the first
     * getter call.
     */
    public Result(Result resultData) {
    	this.vodId = resultData.getVodId();
    	this.vodTitle = resultData.getVodTitle();
    	this.vodImage = resultData.getVodImage();
    	this.vodLike = resultData.getVodLike();
    	this.vodView = resultData.getVodView();
    	this.vodShare = resultData.getVodShare();
    	this.vodUpdate = resultData.getVodUpdate();
    	this.channelId = resultData.getChannelId();
    	this.channelName = resultData.getChannelName();
    	this.channelLogo = resultData.getChannelLogo();
    	this.contentCode = resultData.getContentCode();
    	this.contentClass = resultData.getContentClass();
    }

}
