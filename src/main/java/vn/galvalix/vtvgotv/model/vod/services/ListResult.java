/*
 * Wraps the list of video entries that Gson reads from the vod key of a JSON response.
 */
package vn.galvalix.vtvgotv.model.vod.services;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListResult {

    @SerializedName("vod")
    @Expose
    private List<Result> vod = null;

    public List<Result> getVod() {
        return vod;
    }

    public void setVod(List<Result> vod) {
        this.vod = vod;
    }
}
