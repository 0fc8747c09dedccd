/*
 * Holds one video-on-demand share record read by Gson. Each field is bound to a snake_case JSON
 * key through @SerializedName, and the getters and setters give plain access with no checks.
 */
package vn.galvalix.vtvgotv.model.share.service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("vod_des")
    @Expose
    private String vodDes;
    @SerializedName("vod_image")
    @Expose
    private String vodImage;
    @SerializedName("vod_link")
    @Expose
    private String vodLink;
    @SerializedName("vod_title")
    @Expose
    private String vodTitle;
    @SerializedName("vod_name")
    @Expose
    private String vodName;
    /**
     * vod_id maps to a primitive long, so a missing key leaves 0 rather than null, while the five
     * string fields stay null when absent.
     */
    @SerializedName("vod_id")
    @Expose
    private long vodId;

    public String getVodDes() {
        return vodDes;
    }

    public void setVodDes(String vodDes) {
        this.vodDes = vodDes;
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

    public String getVodLink() {
        return vodLink;
    }

    public void setVodLink(String vodLink) {
        this.vodLink = vodLink;
    }

    public String getVodName() {
        return vodName;
    }

    public void setVodName(String vodName) {
        this.vodName = vodName;
    }

    public String getVodTitle() {
        return vodTitle;
    }

    public void setVodTitle(String vodTitle) {
        this.vodTitle = vodTitle;
    }
}
