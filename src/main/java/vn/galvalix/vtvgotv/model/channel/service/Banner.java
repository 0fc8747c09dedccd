/*
 * Gson model for one slider entry, holding an id, an image link, a target link and a nested
 * DeepLink, each mapped from its snake_case JSON key.
 */
package vn.galvalix.vtvgotv.model.channel.service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import vn.galvalix.vtvgotv.model.DeepLink;

public class Banner{
        /**
         * A missing slider_id leaves this primitive at 0, so an absent key cannot be told apart
         * from a real 0.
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
    /**
     * Gson parses the nested object into DeepLink, and the field stays null when the key is
     * absent.
     */
    @Expose
        @SerializedName("deeplink")
        private DeepLink deeplink;

        public DeepLink getDeeplink() {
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

        public void setDeeplink(DeepLink deeplink) {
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
