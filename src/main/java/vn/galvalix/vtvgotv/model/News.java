/*
 * Describes one video news item that Gson can fill from snake_case JSON keys, and that Android can
 * pass between components as a Parcelable. writeToParcel writes the eleven fields in a fixed
 * order, and the protected Parcel constructor reads them back in that same order. A Parcel carries
 * no field names, so the two must be edited together. Adding, removing or reordering a field on
 * only one side shifts every later value and corrupts the rebuilt object.
 */
package vn.galvalix.vtvgotv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class News implements Parcelable {
    /**
     * Android calls this creator to rebuild News objects from a Parcel. newArray only allocates,
     * so newArray(3) returns an array of three null slots.
     */
    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel in) {
            return new News(in);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };
    @Expose
    @SerializedName("vod_id")
    private long vodId;
    @Expose
    @SerializedName("vod_title")
    private String vodTitle;
    @Expose
    @SerializedName("vod_image")
    private String vodImage;
    @Expose
    @SerializedName("premium")
    private boolean premium;
    @Expose
    @SerializedName("vod_like")
    private long vodLike;
    @Expose
    @SerializedName("vod_view")
    private long vodView;
    @Expose
    @SerializedName("vod_share")
    private long vodShare;
    @Expose
    @SerializedName("channel_name")
    private String channelName;
    @Expose
    @SerializedName("channel_logo")
    private String channelLogo;
    @Expose
    @SerializedName("channel_id")
    private long channelId;
    @Expose
    @SerializedName("vod_update")
    private long vodUpdate;

    /**
     * Lets code build a News by hand or through setters. Every field starts at 0, false or null.
     */
    public News() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. premium comes back true for any
     * non-zero byte, so a written 1 gives true and 0 gives false.
     */
    protected News(Parcel in) {
        vodId = in.readLong();
        vodTitle = in.readString();
        vodImage = in.readString();
        premium = in.readByte() != 0;
        vodLike = in.readLong();
        vodView = in.readLong();
        vodShare = in.readLong();
        channelName = in.readString();
        channelLogo = in.readString();
        channelId = in.readLong();
        vodUpdate = in.readLong();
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

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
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

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public long getVodUpdate() {
        return vodUpdate;
    }

    public void setVodUpdate(long vodUpdate) {
        this.vodUpdate = vodUpdate;
    }

    /**
     * Returns 0 because no field is a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * premium goes out as one byte, 1 for true and 0 for false, to match the != 0 test on read.
     * Null strings pass through writeString and readString as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(vodId);
        dest.writeString(vodTitle);
        dest.writeString(vodImage);
        dest.writeByte((byte) (premium ? 1 : 0));
        dest.writeLong(vodLike);
        dest.writeLong(vodView);
        dest.writeLong(vodShare);
        dest.writeString(channelName);
        dest.writeString(channelLogo);
        dest.writeLong(channelId);
        dest.writeLong(vodUpdate);
    }
}
