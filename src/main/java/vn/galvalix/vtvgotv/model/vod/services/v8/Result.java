/*
 * Top level of the v8 response for Gson: a Banner list and a Datum list.
 */
package vn.galvalix.vtvgotv.model.vod.services.v8;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {

    /**
     * Both lists start null, so a missing key gives null rather than an empty list.
     */
    @SerializedName("banners")
    @Expose
    private List<Banner> banners = null;
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public List<Banner> getBanners() {
        return banners;
    }

    public List<Datum> getData() {
        return data;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }
}
