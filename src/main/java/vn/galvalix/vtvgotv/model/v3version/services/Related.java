/*
 * Gson model for an ad entry in a related list: an isAds flag with adId and adUnitId strings.
 * Lombok covers the strings, and the flag has hand-written accessors.
 */
package vn.galvalix.vtvgotv.model.v3version.services;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Related {

    // Accessors written by hand to keep the isIsAds/setIsAds names
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    @SerializedName("isAds")
    @Expose
    private boolean isAds;
    @SerializedName("adId")
    @Expose
    private String adId;
    @SerializedName("adUnitId")
    @Expose
    private String adUnitId;

    /**
     * A missing isAds key leaves the field false, so this then reports no ad.
     */
    public boolean isIsAds() {
        return isAds;
    }

    public void setIsAds(boolean isAds) {
        this.isAds = isAds;
    }

}
