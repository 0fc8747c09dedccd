/*
 * Playlist model whose category, banner, description, id, logo and name come from JSON through
 * Gson and are marked with @Expose. isVote has a SerializedName but no @Expose. voteNumber,
 * vodList and isLoaded have no annotations at all. When Gson is set to skip fields without
 * @Expose, those four fields are not read and must be set through their setters.
 */
package vn.galvalix.vtvgotv.model.digitalchannel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import vn.galvalix.vtvgotv.model.vod.services.Result;

public class Playlist {

    @SerializedName("category_id")
    @Expose
    private Integer categoryId;

    @SerializedName("category_name")
    @Expose
    private String categoryName;


    @SerializedName("playlist_banner")
    @Expose
    private String playlistBanner;

    @SerializedName("playlist_desc")
    @Expose
    private String playlistDesc;

    /**
     * A boxed Integer, so a missing playlist_id stays null.
     */
    @SerializedName("playlist_id")
    @Expose
    private Integer playlistId ;

    @SerializedName("playlist_logo")
    @Expose
    private String playlistLogo;

    @SerializedName("playlist_name")
    @Expose
    private String playlistName;

    @SerializedName("is_vote")
    private boolean isVote;

    private long voteNumber;

    private List<Result> vodList;

    /**
     * Not annotated; it defaults to false and changes only through setLoaded or a matching field
     * name in the JSON.
     */
    private boolean isLoaded;

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getPlaylistBanner() {
        return playlistBanner;
    }

    public String getPlaylistDesc() {
        return playlistDesc;
    }

    public Integer getPlaylistId() {
        return playlistId;
    }

    public String getPlaylistLogo() {
        return playlistLogo;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    /**
     * Returns the stored list itself, which is null until setVodList is called or Gson fills it.
     */
    public List<Result> getVodList() {
        return vodList;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public boolean isVote() {
        return isVote;
    }

    public long getVoteNumber() {
        return voteNumber;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setLoaded(boolean loaded) {
        isLoaded = loaded;
    }

    public void setPlaylistBanner(String playlistBanner) {
        this.playlistBanner = playlistBanner;
    }

    public void setPlaylistDesc(String playlistDesc) {
        this.playlistDesc = playlistDesc;
    }

    public void setPlaylistId(Integer playlistId) {
        this.playlistId = playlistId;
    }

    public void setPlaylistLogo(String playlistLogo) {
        this.playlistLogo = playlistLogo;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    public void setVodList(List<Result> vodList) {
        this.vodList = vodList;
    }

    public void setVote(boolean vote) {
        isVote = vote;
    }

    public void setVoteNumber(long voteNumber) {
        this.voteNumber = voteNumber;
    }
}
