/*
 * Holds one video entry decoded by Gson, mapping the JSON keys in each annotation to counters
 * (likes, shares, views) and text fields, with getListTag turning the comma-joined tag string into
 * a list.
 */
package vn.galvalix.vtvgotv.model.infovideo.services;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Result {

    @SerializedName("vod_like")
    @Expose
    private long vodLike;
    @SerializedName("vod_name")
    @Expose
    private String vodName;
    @SerializedName("vod_share")
    @Expose
    private long vodShare;
    @SerializedName("vod_tags")
    @Expose
    private String vodTags;
    @SerializedName("vod_title")
    @Expose
    private String vodTitle;
    /**
     * The JSON key here is rlt_type, not vod_type, so the server's field must use that name for
     * vodType to be filled.
     */
    @SerializedName("rlt_type")
    @Expose
    private String vodType;
    @SerializedName("vod_view")
    @Expose
    private long vodView;

    /**
     * Splits vodTags on commas into a new list on each call. For example, "news,sport" gives
     * [news, sport], and "a,,b," gives [a, "", b] because split drops trailing empties; spaces are
     * kept as they are. When vodTags is null the exception is swallowed and an empty list comes
     * back.
     */
    public List<String> getListTag(){
        ArrayList<String> listTags= new ArrayList<>();
        try {
            Collections.addAll(listTags, vodTags.split(","));
        }catch (Exception e){

        }
        return listTags;
    }

    public long getVodLike() {
        return vodLike;
    }

    public String getVodName() {
        return vodName;
    }

    public long getVodShare() {
        return vodShare;
    }

    public String getVodTags() {
        return vodTags;
    }

    public String getVodTitle() {
        return vodTitle;
    }

    public String getVodType() {
        return vodType;
    }

    public long getVodView() {
        return vodView;
    }

    public void setVodLike(long vodLike) {
        this.vodLike = vodLike;
    }

    public void setVodName(String vodName) {
        this.vodName = vodName;
    }

    public void setVodShare(long vodShare) {
        this.vodShare = vodShare;
    }

    public void setVodTags(String vodTags) {
        this.vodTags = vodTags;
    }

    public void setVodTitle(String vodTitle) {
        this.vodTitle = vodTitle;
    }

    public void setVodType(String vodType) {
        this.vodType = vodType;
    }

    public void setVodView(long vodView) {
        this.vodView = vodView;
    }
}
