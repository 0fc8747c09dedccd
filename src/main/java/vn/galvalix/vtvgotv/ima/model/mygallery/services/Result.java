/*
 * Describes one saved mark in a user's gallery reply. It holds the mark id, account and account
 * type; the marked object's name, type, id and image; a creation time; and view, like and share
 * counts. Every field is tagged Exposed with a JsonKey.
 */
package vn.galvalix.vtvgotv.ima.model.mygallery.services;

import unnamed.Exposed;
import unnamed.JsonKey;

public class Result {
    @Exposed
    @JsonKey(value = "mark_id")
    private long markId;

    @Exposed
    @JsonKey(value = "mark_acc")
    private long markAcc;

    @Exposed
    @JsonKey(value = "mark_acctype")
    private long markAcctype;

    /**
     * vodTitle, vodId and vodImage are tagged with the "object_name", "object_id" and
     * "object_image" keys. The getters named after vods therefore return the marked object's
     * values, whatever objectType holds.
     */
    @Exposed
    @JsonKey(value = "object_name")
    private String vodTitle;

    @Exposed
    @JsonKey(value = "object_type")
    private long objectType;

    @Exposed
    @JsonKey(value = "object_id")
    private long vodId;

    @Exposed
    @JsonKey(value = "object_image")
    private String vodImage;

    /**
     * Kept as a plain long; this class does not convert it to a date.
     */
    @Exposed
    @JsonKey(value = "created_at")
    private long createdAt;

    @Exposed
    @JsonKey(value = "vod_view")
    private long vodView;

    @Exposed
    @JsonKey(value = "vod_like")
    private long vodLike;

    @Exposed
    @JsonKey(value = "vod_share")
    private long vodShare;

    public long getMarkId() {
        return markId;
    }

    public void setMarkId(long markId) {
        this.markId = markId;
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

    public long getObjectType() {
        return objectType;
    }

    public void setObjectType(long objectType) {
        this.objectType = objectType;
    }

    public String getVodImage() {
        return vodImage;
    }

    public void setVodImage(String vodImage) {
        this.vodImage = vodImage;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }


    public long getVodView() {
        return vodView;
    }

    public void setVodView(long vodView) {
        this.vodView = vodView;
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
}
