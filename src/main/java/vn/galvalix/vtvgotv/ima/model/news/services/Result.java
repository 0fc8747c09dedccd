/*
 * Holds one video-on-demand item from a news listing together with the channel it belongs to: ids,
 * title, image, a premium flag, like/view/share counts and an update value. Each field carries
 * @Exposed and a @ServerName key such as "vod_id", which ties it to a server-side name, while
 * getters and setters give plain access. Instances are built empty, from all eleven values, or as
 * a copy of another Result.
 */
package vn.galvalix.vtvgotv.ima.model.news.services;

import unnamed.Exposed;
import unnamed.ServerName;

public class Result {
    @Exposed
    @ServerName(name = "vod_id")
    private long      vodId;
    @Exposed
    @ServerName(name = "vod_title")
    private String    vodTitle;
    @Exposed
    @ServerName(name = "vod_image")
    private String    vodImage;
    /**
     * Primitive boolean, so an instance never reports an unknown premium state; it reads false
     * until set.
     */
    @Exposed
    @ServerName(name = "premium")
    private boolean   premium;
    @Exposed
    @ServerName(name = "vod_like")
    private long      vodLike;
    @Exposed
    @ServerName(name = "vod_view")
    private long      vodView;
    @Exposed
    @ServerName(name = "vod_share")
    private long      vodShare;
    @Exposed
    @ServerName(name = "channel_name")
    private String    channelName;
    @Exposed
    @ServerName(name = "channel_logo")
    private String    channelLogo;
    @Exposed
    @ServerName(name = "channel_id")
    private long      channelId;
    @Exposed
    @ServerName(name = "vod_update")
    private long      vodUpdate;

    /**
     * Takes all eleven values by position. Several long parameters sit side by side (vodLike,
     * vodView, vodShare, and later channelId, vodUpdate), so swapping two of them still compiles
     * and silently stores values in the wrong fields.
     */
    public Result(long vodId, String vodTitle, String vodImage, boolean premium, long vodLike, long vodView, long vodShare, String channelName, String channelLogo, long channelId, long vodUpdate) {
        this.vodId = vodId;
        this.vodTitle = vodTitle;
        this.vodImage = vodImage;
        this.premium = premium;
        this.vodLike = vodLike;
        this.vodView = vodView;
        this.vodShare = vodShare;
        this.channelName = channelName;
        this.channelLogo = channelLogo;
        this.channelId = channelId;
        this.vodUpdate = vodUpdate;
    }

    /**
     * Copies field by field through the source's getters, so the two objects can be changed
     * independently afterwards; String fields share the same immutable instances. A null argument
     * fails with NullPointerException on the first getter call.
     */
    public Result(Result returnValue) {
        this.vodId = returnValue.getVodId();
        this.vodTitle = returnValue.getVodTitle();
        this.vodImage = returnValue.getVodImage();
        this.premium = returnValue.isPremium();
        this.vodLike = returnValue.getVodLike();
        this.vodView = returnValue.getVodView();
        this.vodShare = returnValue.getVodShare();
        this.channelName = returnValue.getChannelName();
        this.channelLogo = returnValue.getChannelLogo();
        this.channelId = returnValue.getChannelId();
        this.vodUpdate = returnValue.getVodUpdate();
    }

    /**
     * Leaves every field at its Java default until setters fill them: ids and counts 0, premium
     * false and the strings null.
     */
    public Result() {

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

    public String getVodImage() {
        return vodImage;
    }

    public void setVodImage(String vodImage) {
        this.vodImage = vodImage;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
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

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public long getVodUpdate() {
        return vodUpdate;
    }

    public void setVodUpdate(long vodUpdate) {
        this.vodUpdate = vodUpdate;
    }

}
