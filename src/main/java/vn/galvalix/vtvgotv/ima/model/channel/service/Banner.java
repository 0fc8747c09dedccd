/*
 * Holds three slider values, each marked @ApiField with an @ApiName key, behind plain getters and
 * setters.
 */
package vn.galvalix.vtvgotv.ima.model.channel.service;

import unnamed.ApiField;
import unnamed.ApiName;

public class Banner {

    /**
     * A boxed Integer rather than an int, so it is null until set and getSliderId can return null;
     * unboxing that null into an int throws NullPointerException.
     */
    @ApiField
    @ApiName(value = "slider_id")
    private Integer sliderId;

    @ApiField
    @ApiName(value = "slider_link")
    private String sliderLink;

    @ApiField
    @ApiName(value = "slider_image_link")
    private String sliderImageLink;

    public Integer getSliderId() {
        return sliderId;
    }

    public void setSliderId(Integer sliderId) {
        this.sliderId = sliderId;
    }

    public String getSliderLink() {
        return sliderLink;
    }

    public void setSliderLink(String sliderLink) {
        this.sliderLink = sliderLink;
    }

    public String getSliderImageLink() {
        return sliderImageLink;
    }

    public void setSliderImageLink(String sliderImageLink) {
        this.sliderImageLink = sliderImageLink;
    }
}
