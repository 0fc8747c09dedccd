/*
 * Holds one item of a playlist-detail response, read by Gson: the video's id, title, view and like
 * counts, image and update value, plus the owning playlist's id, name and logo and a content class
 * string. Besides the no-arg constructor, a copy constructor builds a new item from another one
 * field by field.
 */
package vn.galvalix.vtvgotv.model.vodplaylistdetail.services;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    /**
     * Leaves every long at 0 and every String null until Gson or the setters fill them.
     */
    public Result(){

    }

    /**
     * Copies all ten fields through the source's getters, sharing the String references, which is
     * harmless because String is immutable. A field added to this class must also be added here,
     * or copies will drop it. A null argument throws NullPointerException at the first getter
     * call.
     */
    public Result(Result result){
        this.vodId = result.getVodId();
        this.vodTitle =  result.getVodTitle();
        this.vodView = result.getVodView();
        this.vodLike = result.getVodLike();
        this.vodImage = result.getVodImage();
        this.vodUpdate = result.getVodUpdate();

        this.playlistId = result.getPlaylistId();
        this.playlistName = result.getPlaylistName();
        this.playlistLogo = result.getPlaylistLogo();
        this.contentClass = result.getContentClass();
    }

    /**
     * Ids and counts are longs, so large values from the JSON fit without int overflow.
     */
    @SerializedName("vod_id")
    @Expose
    private long vodId;
    @SerializedName("vod_title")
    @Expose
    private String vodTitle;
    @SerializedName("vod_view")
    @Expose
    private long vodView;
    @SerializedName("vod_like")
    @Expose
    private long vodLike;
    @SerializedName("vod_image")
    @Expose
    private String vodImage;
    @SerializedName("vod_update")
    @Expose
    private long vodUpdate;

    @SerializedName("playlist_id")
    @Expose
    private long playlistId;
    @SerializedName("playlist_name")
    @Expose
    private String playlistName;
    @SerializedName("playlist_logo")
    @Expose
    private String playlistLogo;

    @SerializedName("content_class")
    @Expose
    private String contentClass;

    public String getContentClass() {
        return contentClass;
    }

    public long getPlaylistId() {
        return playlistId;
    }

    public String getPlaylistLogo() {
        return playlistLogo;
    }

    public String getPlaylistName() {
        return playlistName;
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

    public String getVodTitle() {
        return vodTitle;
    }

    public long getVodUpdate() {
        return vodUpdate;
    }

    public long getVodView() {
        return vodView;
    }

    public void setContentClass(String contentClass) {
        this.contentClass = contentClass;
    }

    public void setPlaylistId(long playlistId) {
        this.playlistId = playlistId;
    }

    public void setPlaylistLogo(String playlistLogo) {
        this.playlistLogo = playlistLogo;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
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

    public void setVodTitle(String vodTitle) {
        this.vodTitle = vodTitle;
    }

    public void setVodUpdate(long vodUpdate) {
        this.vodUpdate = vodUpdate;
    }

    public void setVodView(long vodView) {
        this.vodView = vodView;
    }
}
