/*
 * Gson model for a slider entry with the same JSON keys as the other Banner, but it has a boxed
 * Integer id and getters named getDeepLink and setDeepLink.
 */
package vn.galvalix.vtvgotv.model.digitalchannel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import vn.galvalix.vtvgotv.model.DeepLink;

public class Banner {

    /**
     * A boxed Integer, so a missing slider_id stays null, and unboxing it into an int then throws
     * NullPointerException.
     */
    @SerializedName("slider_id")
    @Expose
    private Integer sliderId;
    @SerializedName("slider_image_link")
    @Expose
    private String sliderImageLink;
    @SerializedName("slider_link")
    @Expose
    private String sliderLink;
    @SerializedName("deeplink")
    @Expose
    private DeepLink deepLink;

    public DeepLink getDeepLink() {
        return deepLink;
    }

    public Integer getSliderId() {
        return sliderId;
    }

    public String getSliderImageLink() {
        return sliderImageLink;
    }

    public String getSliderLink() {
        return sliderLink;
    }

    public void setDeepLink(DeepLink deepLink) {
        this.deepLink = deepLink;
    }

    public void setSliderId(Integer sliderId) {
        this.sliderId = sliderId;
    }

    public void setSliderImageLink(String sliderImageLink) {
        this.sliderImageLink = sliderImageLink;
    }

    public void setSliderLink(String sliderLink) {
        this.sliderLink = sliderLink;
    }
}
