/*
 * Describes one video item along with the channel it belongs to: its id, title, view and like
 * counts, premium flag, image and update value, plus the channel's id, name and logo. Every field
 * has a plain getter and setter. A copy constructor builds a new item from another one. All ten
 * fields carry the same two annotations, each with a snake_case string.
 */
package vn.galvalix.vtvgotv.ima.model.vod.services;

import unnamed.rk;
import unnamed.rm;

public class Result {

    /**
     * Leaves the numbers at 0, premium as false and the Strings as null until setters run.
     */
    public Result() {
    }

    /**
     * Copies all ten fields one by one through the source's getters. The new object shares the
     * source's String references, which Java Strings allow because they cannot change. A null
     * argument throws NullPointerException at the first getter call. A field added to the class
     * must also be copied here, or every copy will leave it at its default.
     */
    public Result(Result result) {
        this.vodId = result.getVodId();
        this.vodTitle = result.getVodTitle();
        this.vodView = result.getVodView();
        this.vodLike = result.getVodLike();
        this.premium = result.isPremium();
        this.vodImage = result.getVodImage();
        this.vodUpdate = result.getVodUpdate();
        this.channelId = result.getChannelId();
        this.channelName = result.getChannelName();
        this.channelLogo = result.getChannelLogo();
    }

    public long getVodId() {
        return vodId;
    }

    public void setVodId(long vodId) {
        this.vodId = vodId;
    }

    public String getVodTitle() {
        return vodTitle;
    }

    public void setVodTitle(String vodTitle) {
        this.vodTitle = vodTitle;
    }

    public long getVodView() {
        return vodView;
    }

    public void setVodView(long vodView) {
        this.vodView = vodView;
    }

    public long getVodLike() {
        return vodLike;
    }

    public void setVodLike(long vodLike) {
        this.vodLike = vodLike;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public String getVodImage() {
        return vodImage;
    }

    public void setVodImage(String vodImage) {
        this.vodImage = vodImage;
    }

    public long getVodUpdate() {
        return vodUpdate;
    }

    public void setVodUpdate(long vodUpdate) {
        this.vodUpdate = vodUpdate;
    }

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    @rk
    @rm(a = "vod_id")
    private long vodId;

    @rk
    @rm(a = "vod_title")
    private String vodTitle;

    @rk
    @rm(a = "vod_view")
    private long vodView;

    @rk
    @rm(a = "vod_like")
    private long vodLike;

    /**
     * premium is a primitive boolean, so a missing value reads as false rather than as unknown.
     */
    @rk
    @rm(a = "premium")
    private boolean premium;

    @rk
    @rm(a = "vod_image")
    private String vodImage;

    @rk
    @rm(a = "vod_update")
    private long vodUpdate;

    @rk
    @rm(a = "channel_id")
    private long channelId;

    @rk
    @rm(a = "channel_name")
    private String channelName;

    @rk
    @rm(a = "channel_logo")
    private String channelLogo;

}
