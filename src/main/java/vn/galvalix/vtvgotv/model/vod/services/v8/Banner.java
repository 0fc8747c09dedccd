/*
 * Describes one slider banner read by Gson: an id, an image link, a plain link and a nested
 * Deeplink object, each bound to its JSON key.
 */
package vn.galvalix.vtvgotv.model.vod.services.v8;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Banner {

    /**
     * Stays null when the JSON has no "deeplink" object, so check it before reading from it.
     */
    @SerializedName("deeplink")
    @Expose
    private Deeplink deeplink;
    /**
     * Defaults to 0 when slider_id is absent.
     */
    @SerializedName("slider_id")
    @Expose
    private int sliderId;
    @SerializedName("slider_image_link")
    @Expose
    private String sliderImageLink;
    @SerializedName("slider_link")
    @Expose
    private String sliderLink;

    public Deeplink getDeeplink() {
        return deeplink;
    }

    public int getSliderId() {
        return sliderId;
    }

    public String getSliderImageLink() {
        return sliderImageLink;
    }

    public String getSliderLink() {
        return sliderLink;
    }

    public void setDeeplink(Deeplink deeplink) {
        this.deeplink = deeplink;
    }

    public void setSliderId(int sliderId) {
        this.sliderId = sliderId;
    }

    public void setSliderImageLink(String sliderImageLink) {
        this.sliderImageLink = sliderImageLink;
    }

    public void setSliderLink(String sliderLink) {
        this.sliderLink = sliderLink;
    }
}
