/*
 * Describes one slider banner entry as parsed from JSON by Gson, plus three extra fields for ad
 * slots. The image, link, deep link and content class come from snake_case keys. isAds, adId and
 * adUnitId have no key names and are changed through their setters.
 */
package vn.galvalix.vtvgotv.model.vod.services;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import vn.galvalix.vtvgotv.model.DeepLink;

public class Banner {

    /**
     * sliderId is a boxed Integer, so it stays null when the JSON has no slider_id key instead of
     * becoming 0.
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
    @SerializedName("content_class")
    @Expose
    private String contentClass;
    private boolean isAds;
    private String adId;
    private String adUnitId;

    public Banner() {
    }

    public String getAdId() {
        return adId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getContentClass() {
        return contentClass;
    }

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

    public boolean isAds() {
        return isAds;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Follows the usual boolean bean naming: the getter is isAds() and the setter drops the
     * prefix.
     */
    public void setAds(boolean ads) {
        isAds = ads;
    }

    public void setContentClass(String contentClass) {
        this.contentClass = contentClass;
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
