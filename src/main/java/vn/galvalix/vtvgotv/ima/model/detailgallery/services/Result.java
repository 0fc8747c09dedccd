/*
 * Describes one item in a gallery detail reply as a vod id, title and image. Each field is tagged
 * Exposed with a JsonKey of "vod_id", "vod_title" or "vod_image".
 */
package vn.galvalix.vtvgotv.ima.model.detailgallery.services;

import unnamed.Exposed;
import unnamed.JsonKey;

public class Result {
    /**
     * Held as a long, so ids above the int range fit without overflow.
     */
    @Exposed
    @JsonKey(value = "vod_id")
    private long vodId;

    @Exposed
    @JsonKey(value = "vod_title")
    private String vodTitle;

    @Exposed
    @JsonKey(value = "vod_image")
    private String vodImage;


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
}
