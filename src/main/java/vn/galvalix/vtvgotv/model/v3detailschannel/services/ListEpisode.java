/*
 * Holds one episode entry that Gson fills from JSON, matching each field to its @SerializedName
 * key. The getters and setters only read and write those fields, with no checks. Every field has
 * @Expose, so a Gson built to include only exposed fields still reads all of them.
 */
package vn.galvalix.vtvgotv.model.v3detailschannel.services;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListEpisode {

    @SerializedName("content_class")
    @Expose
    private String contentClass;
    /**
     * The int fields (episode, vod_like, vod_view) stay 0 when their key is absent or null. A
     * value that is neither a number nor a numeric string makes Gson throw while parsing.
     */
    @SerializedName("episode")
    @Expose
    private int episode;
    @SerializedName("vod_id")
    @Expose
    private String vodId;
    @SerializedName("vod_image")
    @Expose
    private String vodImage;
    @SerializedName("vod_like")
    @Expose
    private int vodLike;
    @SerializedName("vod_title")
    @Expose
    private String vodTitle;
    @SerializedName("vod_view")
    @Expose
    private int vodView;

    public String getContentClass() {
        return contentClass;
    }

    public int getEpisode() {
        return episode;
    }

    public String getVodId() {
        return vodId;
    }

    public String getVodImage() {
        return vodImage;
    }

    public int getVodLike() {
        return vodLike;
    }

    public String getVodTitle() {
        return vodTitle;
    }

    public int getVodView() {
        return vodView;
    }

    public void setContentClass(String contentClass) {
        this.contentClass = contentClass;
    }


    public void setEpisode(int episode) {
        this.episode = episode;
    }


    public void setVodId(String vodId) {
        this.vodId = vodId;
    }

    public void setVodImage(String vodImage) {
        this.vodImage = vodImage;
    }

    public void setVodLike(int vodLike) {
        this.vodLike = vodLike;
    }

    public void setVodTitle(String vodTitle) {
        this.vodTitle = vodTitle;
    }

    public void setVodView(int vodView) {
        this.vodView = vodView;
    }
}
