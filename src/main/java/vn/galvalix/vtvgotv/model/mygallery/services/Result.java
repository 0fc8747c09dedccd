/*
 * Gson fills this class with one gallery entry from a response by matching each SerializedName
 * key, and callers read it through getters and setters with no conversion. It shares the simple
 * name Result with the info package's class, so code that needs both must use their full names.
 */
package vn.galvalix.vtvgotv.model.mygallery.services;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    /**
     * All numeric fields are long; a key missing from the JSON leaves 0.
     */
    @SerializedName("created_at")
    @Expose
    private long createdAt;
    @SerializedName("mark_acc")
    @Expose
    private long markAcc;
    @SerializedName("mark_acctype")
    @Expose
    private long markAcctype;
    @SerializedName("mark_id")
    @Expose
    private long markId;
    @SerializedName("object_type")
    @Expose
    private long objectType;
    /**
     * The JSON keys object_id, object_image and object_name go into fields named vodId, vodImage
     * and vodTitle, so these Java names differ from the keys they read.
     */
    @SerializedName("object_id")
    @Expose
    private long vodId;
    @SerializedName("object_image")
    @Expose
    private String vodImage;
    /**
     * vod_like, vod_share and vod_view are longs here, while the info Result keeps its like and
     * view counts as ints.
     */
    @SerializedName("vod_like")
    @Expose
    private long vodLike;
    @SerializedName("vod_share")
    @Expose
    private long vodShare;
    @SerializedName("object_name")
    @Expose
    private String vodTitle;
    @SerializedName("vod_view")
    @Expose
    private long vodView;

    /**
     * Gson creates entries through this no-argument constructor.
     */
    public Result() {
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getMarkAcc() {
        return markAcc;
    }

    public void setMarkAcc(long markAcc) {
        this.markAcc = markAcc;
    }

    public long getMarkAcctype() {
        return markAcctype;
    }

    public void setMarkAcctype(long markAcctype) {
        this.markAcctype = markAcctype;
    }

    public long getMarkId() {
        return markId;
    }

    public void setMarkId(long markId) {
        this.markId = markId;
    }

    public long getObjectType() {
        return objectType;
    }

    public void setObjectType(long objectType) {
        this.objectType = objectType;
    }

    public long getVodId() {
        return vodId;
    }

    public void setVodId(long vodId) {
        this.vodId = vodId;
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

    public long getVodShare() {
        return vodShare;
    }

    public void setVodShare(long vodShare) {
        this.vodShare = vodShare;
    }

    public String getVodTitle() {
        return vodTitle;
    }

    public void setVodTitle(String vodTitle) {
        this.vodTitle = vodTitle;
    }

    public long getVodView() {
        return vodView;
    }

    public void setVodView(long vodView) {
        this.vodView = vodView;
    }
}
