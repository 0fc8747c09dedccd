/*
 * Holds one video item from a news service response. Gson fills its fields from the JSON keys
 * named in @SerializedName, and Android Parcelable support lets it pass between components.
 * writeToParcel and the Parcel constructor handle vodId and the twelve declared fields in one
 * fixed order, and CREATOR rebuilds objects through that constructor. Besides the Parcel and
 * no-argument constructors, there are three others: a full one, a partial one and a copying one.
 */
package vn.galvalix.vtvgotv.model.news.services;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import vn.galvalix.vtvgotv.model.base.BaseModel;

public class Result extends BaseModel {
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

    @SerializedName("channel_name")
    @Expose
    private String channelName;

    @SerializedName("channel_logo")
    @Expose
    private String channelLogo;

    @SerializedName("channel_id")
    @Expose
    private long channelId;

    @SerializedName("vod_update")
    @Expose
    private long vodUpdate;

    @SerializedName("vod_desc")
    @Expose
    private String vodDesc;

    @SerializedName("content_code")
    @Expose
    private String contentCode;

    @SerializedName("content_class")
    @Expose
    private String contentClass;

    /**
     * Sets all twelve declared fields from its arguments but does not touch vodId, so the caller
     * sets that separately through setVodId.
     */
    public Result(String vodTitle, String vodImage, long vodLike, long vodView, long vodShare,
                  String channelName, String channelLogo, long channelId, long vodUpdate, String vodDesc, String contentCode,String contentClass) {
        this.vodTitle = vodTitle;
        this.vodImage = vodImage;
        this.vodLike = vodLike;
        this.vodView = vodView;
        this.vodShare = vodShare;
        this.channelName = channelName;
        this.channelLogo = channelLogo;
        this.channelId = channelId;
        this.vodUpdate = vodUpdate;
        this.vodDesc = vodDesc;
        this.contentCode = contentCode;
        this.contentClass = contentClass;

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

    public String getVodDesc() {
        return vodDesc;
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

    public void setVodDesc(String vodDesc) {
        this.vodDesc = vodDesc;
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

    @Override
    public int describeContents() {
        // Returning 0 says the parcel holds no file descriptors, which fits because only longs and
        // strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is vodId, title, image, like, view, share, channel name, logo, channel id,
        // update, description, content code, content class. Result(Parcel) reads the same sequence, so a new
        // field must go in at the same position in both.
        dest.writeLong(this.vodId);
        dest.writeString(this.vodTitle);
        dest.writeString(this.vodImage);
        dest.writeLong(this.vodLike);
        dest.writeLong(this.vodView);
        dest.writeLong(this.vodShare);
        dest.writeString(this.channelName);
        dest.writeString(this.channelLogo);
        dest.writeLong(this.channelId);
        dest.writeLong(this.vodUpdate);
        dest.writeString(this.vodDesc);
        dest.writeString(this.contentCode);
        dest.writeString(this.contentClass);
    }

    /**
     * The int vodId widens to long. vodShare, channelName, channelLogo, channelId, vodUpdate and
     * contentClass are not assigned, so they keep the Java defaults: 0 for the longs and null for
     * the strings.
     */
    public Result(int vodId, String vodTitle, String vodImage, long vodLike, long vodView, String vodDesc, String contentCode) {
        this.vodId = vodId;
        this.vodTitle = vodTitle;
        this.vodImage = vodImage;
        this.vodLike = vodLike;
        this.vodView = vodView;
        this.vodDesc = vodDesc;
        this.contentCode = contentCode;
    }

    /**
     * Copies all thirteen values through the source's getters, so the new object and the source
     * share the same String instances. A null argument throws NullPointerException at the first
     * getter call.
     */
    public Result(Result result) {
        this.vodId = result.getVodId();
        this.vodTitle = result.getVodTitle();
        this.vodImage = result.getVodImage();
        this.vodLike = result.getVodLike();
        this.vodView = result.getVodView();
        this.vodShare = result.getVodShare();
        this.channelName = result.getChannelName();
        this.channelLogo = result.getChannelLogo();
        this.channelId = result.getChannelId();
        this.vodUpdate = result.getVodUpdate();
        this.vodDesc = result.getVodDesc();
        this.contentCode = result.getContentCode();
        this.contentClass = result.getContentClass();
    }

    /**
     * Reads in exactly the order writeToParcel writes, because a Parcel has no field names. If two
     * reads were swapped, for example title and image, each would get the other's value, and every
     * read after a long/string mismatch would be misaligned.
     */
    protected Result(Parcel in) {
        this.vodId = in.readLong();
        this.vodTitle = in.readString();
        this.vodImage = in.readString();
        this.vodLike = in.readLong();
        this.vodView = in.readLong();
        this.vodShare = in.readLong();
        this.channelName = in.readString();
        this.channelLogo = in.readString();
        this.channelId = in.readLong();
        this.vodUpdate = in.readLong();
        this.vodDesc = in.readString();
        this.contentCode = in.readString();
        this.contentClass = in.readString();
    }

    /**
     * Leaves every field at its default. Gson uses a no-argument constructor like this when it is
     * present, then sets fields from the JSON.
     */
    public Result() {
    }

    /**
     * Android finds this public static final field by the name CREATOR when unparceling, for
     * example through ResultTrigger's readParcelable call.
     */
    public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel source) {
            return new Result(source);
        }

        @Override
        public Result[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new Result[size];
        }
    };
}
