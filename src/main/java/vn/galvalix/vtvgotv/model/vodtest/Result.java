/*
 * Holds one video item built by hand rather than by a JSON parser: no field carries a Gson
 * annotation, and the only constructor takes a video name and a URL. Every other field keeps its
 * default, 0 for longs and null for Strings, until its setter runs.
 */
package vn.galvalix.vtvgotv.model.vodtest;

public class Result {

    private long channelId;
    private long vodId;
    private long vodLike;
    private long vodView;
    private String channelLogo;
    private String channelName;
    /**
     * Duration and update are kept as Strings here, so any formatting or parsing is left to the
     * caller.
     */
    private String vodDuration;
    private String vodImage;
    private String vodUpdate;
    private String vodTitle;
    private String nameVideo;
    private String url;


    /**
     * There is no no-arg constructor, so every instance is given nameVideo and url up front,
     * though either may be null.
     */
    public Result(String nameVideo, String url ){
        this.nameVideo = nameVideo;
        this.url = url;
    }

    public long getChannelId() {
        return channelId;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getNameVideo() {
        return nameVideo;
    }

    public String getUrl() {
        return url;
    }

    public String getVodDuration() {
        return vodDuration;
    }

    public long getVodId() {
        return vodId;
    }

    public String getVodImage() {
        return vodImage;
    }

    public long getVodLike() {
        return vodLike;
    }

    public String getVodTitle() {
        return vodTitle;
    }

    public String getVodUpdate() {
        return vodUpdate;
    }

    public long getVodView() {
        return vodView;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setNameVideo(String nameVideo) {
        this.nameVideo = nameVideo;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVodDuration(String vodDuration) {
        this.vodDuration = vodDuration;
    }

    public void setVodId(long vodId) {
        this.vodId = vodId;
    }

    public void setVodImage(String vodImage) {
        this.vodImage = vodImage;
    }

    public void setVodLike(long vodLike) {
        this.vodLike = vodLike;
    }

    public void setVodTitle(String vodTitle) {
        this.vodTitle = vodTitle;
    }

    public void setVodUpdate(String vodUpdate) {
        this.vodUpdate = vodUpdate;
    }

    public void setVodView(long vodView) {
        this.vodView = vodView;
    }
}
