/*
 * Gson target for one video entry in a gallery-detail response, with its id, image and title.
 */
package vn.galvalix.vtvgotv.model.detailgallery.services;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("vod_id")
    @Expose
    private long vodId;
    @SerializedName("vod_image")
    @Expose
    private String vodImage;
    @SerializedName("vod_title")
    @Expose
    private String vodTitle;

    public long getVodId() {
        return vodId;
    }

    public String getVodImage() {
        return vodImage;
    }

    public String getVodTitle() {
        return vodTitle;
    }

    public void setVodId(long vodId) {
        this.vodId = vodId;
    }

    public void setVodImage(String vodImage) {
        this.vodImage = vodImage;
    }

    public void setVodTitle(String vodTitle) {
        this.vodTitle = vodTitle;
    }
}
