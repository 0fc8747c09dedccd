/*
 * Holds a video's info reply: its type, title, name, tags, and like, view and share counts, each
 * tagged Exposed with a JsonKey. getListTag turns the comma-joined tags string into a list.
 */
package vn.galvalix.vtvgotv.ima.model.infovideo.services;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.Exposed;
import unnamed.JsonKey;

public class Result {
    /**
     * This field is tagged with the key "rlt_type", not "vod_type".
     */
    @Exposed
    @JsonKey(value = "rlt_type")
    private String vodType;
    @Exposed
    @JsonKey(value = "vod_title")
    private String vodTitle;
    @Exposed
    @JsonKey(value = "vod_name")
    private String vodName;
    @Exposed
    @JsonKey(value = "vod_tags")
    private String vodTags;
    @Exposed
    @JsonKey(value = "vod_like")
    private long vodLike;
    @Exposed
    @JsonKey(value = "vod_view")
    private long vodView;
    @Exposed
    @JsonKey(value = "vod_share")
    private long vodShare;

    public String getVodTitle() {
        return vodTitle;
    }

    public void setVodTitle(String vodTitle) {
        this.vodTitle = vodTitle;
    }

    public String getVodName() {
        return vodName;
    }

    public void setVodName(String vodName) {
        this.vodName = vodName;
    }

    public long getVodLike() {
        return vodLike;
    }

    public void setVodLike(long vodLike) {
        this.vodLike = vodLike;
    }

    public long getVodView() {
        return vodView;
    }

    public void setVodView(long vodView) {
        this.vodView = vodView;
    }

    public long getVodShare() {
        return vodShare;
    }

    public void setVodShare(long vodShare) {
        this.vodShare = vodShare;
    }

    public String getVodType() {
        return vodType;
    }

    public void setVodType(String vodType) {
        this.vodType = vodType;
    }

    public String getVodTags() {
        return vodTags;
    }

    public void setVodTags(String vodTags) {
        this.vodTags = vodTags;
    }

    /**
     * Builds a new list on each call by splitting vodTags on commas. For example, "news,sport"
     * gives [news, sport], and "a, b" keeps the space in " b". Split drops trailing empty parts,
     * so "a,b," gives two items, while an empty string gives one empty item. When vodTags is null,
     * split throws and the catch leaves the list empty.
     */
    public List<String> getListTag() {
        List<String> objects = new ArrayList<>();
        try {
            Collections.addAll(objects, vodTags.split(","));
        } catch (Exception ex) {
            // no tags: the list stays empty
        }
        return objects;
    }
}
