/*
 * Describes one video item with the same eleven fields and JSON keys as News, read by Gson and
 * passed between Android components as a Parcelable. writeToParcel and the protected Parcel
 * constructor form a matched pair: the write order (id, title, image, premium, like, view, share,
 * channel name, logo, channel id, update) must match the read order exactly. Otherwise every later
 * field takes the wrong bytes. No public constructor is declared, so other packages can't write
 * new VideoModel(), and CREATOR is the declared way to rebuild one from a Parcel.
 */
package vn.galvalix.vtvgotv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoModel implements Parcelable {
    /**
     * Wraps the protected constructor for Android's Parcel machinery. newArray allocates without
     * filling, so newArray(2) holds two nulls.
     */
    public static final Creator<VideoModel> CREATOR = new Creator<VideoModel>() {
        @Override
        public VideoModel createFromParcel(Parcel in) {
            return new VideoModel(in);
        }

        @Override
        public VideoModel[] newArray(int size) {
            return new VideoModel[size];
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
     * Returns 0 since none of the fields is a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings may be null and come back as null. premium is written as a single byte, 1 or 0,
     * because the read side tests that byte against zero.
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
    /**
     * The only declared constructor, and protected. It reads the fields in the same order
     * writeToParcel wrote them, and any non-zero premium byte becomes true.
     */
    protected VideoModel(Parcel in) {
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
}
