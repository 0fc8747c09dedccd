/*
 * Holds one video entry: a display name and URL given to the constructor, plus video and channel
 * details (id, title, view and like counts, duration, image, update text, channel id, name and
 * logo) filled in later through setters. There is no parsing or validation here, so each getter
 * returns exactly what was last stored. Duration, image and update values are plain strings, so
 * any formatting is left to whoever reads them.
 */
package vn.galvalix.vtvgotv.ima.model.vodtest;

public class Result {
    public long getVodId() {
        return vodId;
    }

    private long vodId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private String url;

    public String getNameVideo() {
        return nameVideo;
    }

    public void setNameVideo(String nameVideo) {
        this.nameVideo = nameVideo;
    }

    private String nameVideo;

    /**
     * Only the name and URL are set here. The long fields start at 0 and the other strings at null
     * until their setters run, so getVodTitle() called right after construction returns null.
     */
    public Result(String nameVideo, String url) {
        this.nameVideo = nameVideo;

        this.url = url;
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

    public String getVodDuration() {
        return vodDuration;
    }

    public void setVodDuration(String vodDuration) {
        this.vodDuration = vodDuration;
    }

    public String getVodImage() {
        return vodImage;
    }

    public void setVodImage(String vodImage) {
        this.vodImage = vodImage;
    }

    public String getVodUpdate() {
        return vodUpdate;
    }

    public void setVodUpdate(String vodUpdate) {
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

    /**
     * Counts and the channel id are longs. Duration, update and image are stored as text, and this
     * class checks no format on them.
     */
    private String vodTitle;
    private long vodView;

    private long vodLike;
    private String vodUpdate;
    private String vodDuration;
    private String vodImage;
    private long channelId;
    private String channelName;
    private String channelLogo;
}
