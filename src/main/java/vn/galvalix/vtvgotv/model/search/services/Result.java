/*
 * Holds one search result that Gson decodes from JSON keys such as vod_id, vod_title, rlt_type and
 * content_class. The class can also be passed between Android components as a Parcel. Gson can
 * build instances through the no-argument constructor and then set each field, while the two
 * longer constructors build results in code. writeToParcel and the Parcel constructor form a pair
 * that must stay in step field by field. CREATOR is the hook Android uses to rebuild a Result from
 * a Parcel.
 */
package vn.galvalix.vtvgotv.model.search.services;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result implements Parcelable {


    @Expose
    @SerializedName("vod_id")
    private long vodId;//Id Vod
    @Expose
    @SerializedName("vod_title")
    private String vodTitle;// Tên vod
    @Expose
    @SerializedName("vod_detail")
    private String vodDetail;//Mô tả Vod
    @Expose
    @SerializedName("vod_like")
    private long vodLike;//Lượt thích Vod
    @Expose
    @SerializedName("vod_view")
    private long vodView;//Lượt xem Vod
    @Expose
    @SerializedName("vod_share")
    private long vodShare;//Lượt share Vod
    @Expose
    @SerializedName("vod_image")
    private String vodImage;//Ảnh Vod
    /**
     * The field is named vodType, but it is read from the JSON key rlt_type.
     */
    @Expose
    @SerializedName("rlt_type")
    private String vodType;//Kiểu Vod
    @Expose
    @SerializedName("content_code")
    private String contentCode;
    /**
     * None of the constructors except the Parcel one set this field, so in code-built results it
     * stays null until setContentClass is called.
     */
    @Expose
    @SerializedName("content_class")
    private String contentClass;
    /**
     * sub has no Gson annotations; the parcel code writes and reads it last.
     */
    private String sub;

    /**
     * contentCode and contentClass are left null. The count fields are longs, so large like, view
     * and share totals do not overflow an int.
     */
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

    /**
     * Same as the previous constructor but also sets contentCode. contentClass is still left null.
     */
    public Result(long vodId, String vodTitle, String vodDetail, long vodLike, long vodView, long vodShare, String vodImage, String vodType, String contentCode, String sub) {
        this.vodId = vodId;
        this.vodTitle = vodTitle;
        this.vodDetail = vodDetail;
        this.vodLike = vodLike;
        this.vodView = vodView;
        this.vodShare = vodShare;
        this.vodImage = vodImage;
        this.vodType = vodType;
        this.contentCode = contentCode;
        this.sub = sub;
    }

    /**
     * Gson can create the object through this constructor and then fill fields from JSON; any key
     * missing from the JSON leaves its field null or 0.
     */
    public Result() {
    }

    public String getContentClass() {
        return contentClass;
    }

    public String getContentCode() {
        return contentCode;
    }

    public String getSub() {
        return sub;
    }

    public String getVodDetail() {
        return vodDetail;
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

    public String getVodType() {
        return vodType;
    }

    public long getVodView() {
        return vodView;
    }

    public void setContentClass(String contentClass) {
        this.contentClass = contentClass;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public void setVodDetail(String vodDetail) {
        this.vodDetail = vodDetail;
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

    public void setVodType(String vodType) {
        this.vodType = vodType;
    }

    public void setVodView(long vodView) {
        this.vodView = vodView;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Write order must match the read order in Result(Parcel): a long, two strings, three longs,
     * five strings. Changing one side alone shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(vodId);
        // writeString accepts null, and readString returns null for it, so null text fields
        // survive a round trip.
        parcel.writeString(vodTitle);
        parcel.writeString(vodDetail);
        parcel.writeLong(vodLike);
        parcel.writeLong(vodView);
        parcel.writeLong(vodShare);
        parcel.writeString(vodImage);
        parcel.writeString(vodType);
        parcel.writeString(contentCode);
        parcel.writeString(contentClass);
        parcel.writeString(sub);
    }
    /**
     * Reads in exactly the order writeToParcel wrote. This is the only constructor that restores
     * all eleven fields, contentClass included.
     */
    protected Result(Parcel in) {
        vodId = in.readLong();
        vodTitle = in.readString();
        vodDetail = in.readString();
        vodLike = in.readLong();
        vodView = in.readLong();
        vodShare = in.readLong();
        vodImage = in.readString();
        vodType = in.readString();
        contentCode = in.readString();
        contentClass = in.readString();
        sub = in.readString();
    }

    /**
     * Android looks up this static field by name when it rebuilds a Result from a Parcel. Renaming
     * it or making it non-static breaks unparceling.
     */
    public static final Creator<Result> CREATOR = new Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel in) {
            return new Result(in);
        }

        @Override
        public Result[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null; Android fills them
            // as it reads.
            return new Result[size];
        }
    };
}
