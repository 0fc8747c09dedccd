/*
 * Describes one video in a playlist: its id, title, view and like counts, premium flag, image and
 * update value, plus the playlist's id, name and logo. The fields mirror the vod services Result,
 * except that the last three describe a playlist instead of a channel. Every field has a getter
 * and a setter. A copy constructor builds a new instance from another one.
 */
package vn.galvalix.vtvgotv.ima.model.vodplaylistdetail.services;

import unnamed.rk;
import unnamed.rm;

public class Result {

    /**
     * Leaves the numbers at 0, premium as false and the Strings as null until setters run.
     */
    public Result() {
    }

    /**
     * Copies all ten fields through the source's getters, sharing its String references. A null
     * argument throws NullPointerException at the first call. A field added to the class has to be
     * added here as well, or copies will keep it at its default.
     */
    public Result(Result result) {
        this.vodId = result.getVodId();
        this.vodTitle = result.getVodTitle();
        this.vodView = result.getVodView();
        this.vodLike = result.getVodLike();
        this.premium = result.isPremium();
        this.vodImage = result.getVodImage();
        this.vodUpdate = result.getVodUpdate();
        this.playlistId = result.getPlaylistId();
        this.playlistName = result.getPlaylistName();
        this.playlistLogo = result.getPlaylistLogo();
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

    public long getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(long playlistId) {
        this.playlistId = playlistId;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    public String getPlaylistLogo() {
        return playlistLogo;
    }

    public void setPlaylistLogo(String playlistLogo) {
        this.playlistLogo = playlistLogo;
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
     * A primitive boolean, so an absent value reads as false.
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

    /**
     * playlistId is a long here, while VODPlaylistDetailParam holds it as an int. An id above
     * 2147483647 can be stored in this result but cannot be passed through that parameter class.
     */
    @rk
    @rm(a = "playlist_id")
    private long playlistId;

    @rk
    @rm(a = "playlist_name")
    private String playlistName;

    @rk
    @rm(a = "playlist_logo")
    private String playlistLogo;
}
