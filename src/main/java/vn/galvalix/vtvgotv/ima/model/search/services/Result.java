/*
 * Holds one search hit (id, title, detail, like/view/share counts, image, and a type read from
 * "rlt_type"), with each of these fields tagged by a server key. It also holds a sub string that
 * has no server key and is set only by the constructor, its setter or a parcel. Implementing
 * Parcelable lets Android pass it between components: writeToParcel flattens all nine fields, and
 * the Parcel constructor, reached through CREATOR, rebuilds them.
 */
package vn.galvalix.vtvgotv.ima.model.search.services;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.Exposed;
import unnamed.ServerName;

public class Result implements Parcelable {
    @Exposed
    @ServerName(name = "vod_id")
    private long   vodId;
    @Exposed
    @ServerName(name = "vod_title")
    private String vodTitle;
    @Exposed
    @ServerName(name = "vod_detail")
    private String vodDetail;
    @Exposed
    @ServerName(name = "vod_like")
    private long   vodLike;
    @Exposed
    @ServerName(name = "vod_view")
    private long   vodView;
    @Exposed
    @ServerName(name = "vod_share")
    private long   vodShare;
    @Exposed
    @ServerName(name = "vod_image")
    private String vodImage;
    @Exposed
    @ServerName(name = "rlt_type")
    private String vodType;

    private String sub;

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public Result(long vodId, String vodTitle, String vodDetail, long vodLike, long vodView, long vodShare, String vodImage, String vodType, String sub) {
        this.vodId = vodId;
        this.vodTitle = vodTitle;
        this.vodDetail = vodDetail;
        this.vodLike = vodLike;
        this.vodView = vodView;
        this.vodShare = vodShare;
        this.vodImage = vodImage;
        this.vodType = vodType;
        this.sub = sub;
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

    public String getVodDetail() {
        return vodDetail;
    }

    public void setVodDetail(String vodDetail) {
        this.vodDetail = vodDetail;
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

    public String getVodImage() {
        return vodImage;
    }

    public void setVodImage(String vodImage) {
        this.vodImage = vodImage;
    }

    public String getVodType() {
        return vodType;
    }

    public void setVodType(String vodType) {
        this.vodType = vodType;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in a fixed order, with longs and strings interleaved: vodId, vodTitle, vodDetail,
     * vodLike, vodView, vodShare, vodImage, vodType, sub. The Parcel constructor must read in
     * exactly this order, and adding a field in only one place shifts every later value into the
     * wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.vodId);
        dest.writeString(this.vodTitle);
        dest.writeString(this.vodDetail);
        dest.writeLong(this.vodLike);
        dest.writeLong(this.vodView);
        dest.writeLong(this.vodShare);
        dest.writeString(this.vodImage);
        dest.writeString(this.vodType);
        dest.writeString(this.sub);
    }

    /**
     * Reads each value back in the order writeToParcel wrote it; null strings written by
     * writeString come back as null.
     */
    protected Result(Parcel in) {
        this.vodId = in.readLong();
        this.vodTitle = in.readString();
        this.vodDetail = in.readString();
        this.vodLike = in.readLong();
        this.vodView = in.readLong();
        this.vodShare = in.readLong();
        this.vodImage = in.readString();
        this.vodType = in.readString();
        this.sub = in.readString();
    }

    /**
     * Android looks up this public static final CREATOR field by name to rebuild instances from a
     * parcel.
     */
    public static final Creator<Result> CREATOR = new Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel source) {
            return new Result(source);
        }

        @Override
        public Result[] newArray(int size) {
            // Returns an array of the given size with every slot null, for the framework to fill.
            return new Result[size];
        }
    };


}
