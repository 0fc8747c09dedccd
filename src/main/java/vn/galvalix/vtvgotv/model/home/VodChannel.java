/*
 * Gson fills it from the keys title and vods, each entry a VOD service Result; an absent key
 * leaves its getter returning null.
 */
package vn.galvalix.vtvgotv.model.home;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import vn.galvalix.vtvgotv.model.vod.services.Result;

/**
 * The home row "vod": videos under a title.
 */
public class VodChannel {
    @SerializedName("title")
    private String title;
    @SerializedName("vods")
    private List<Result> vods;

    public String getTitle() {
        return title;
    }

    public List<Result> getVods() {
        return vods;
    }
}
