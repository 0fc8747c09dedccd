/*
 * Gson target for one playlist in a gallery list response. It has the playlist's avatar, id and
 * name, one video object and a count of videos. Each field is marked @Expose and mapped to its
 * snake_case key, so renaming a Java field does not change the key it reads.
 */
package vn.galvalix.vtvgotv.model.gallery.services;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("playlist_avatar")
    @Expose
    private String playlistAvatar;
    @SerializedName("playlist_id")
    @Expose
    private long playlistId;
    @SerializedName("playlist_name")
    @Expose
    private String playlistName;
    @SerializedName("vod")
    @Expose
    private Vod vod;
    @SerializedName("vod_count")
    @Expose
    private long vodCount;

    public String getPlaylistAvatar() {
        return playlistAvatar;
    }

    public long getPlaylistId() {
        return playlistId;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public Vod getVod() {
        return vod;
    }

    public long getVodCount() {
        return vodCount;
    }

    public void setPlaylistAvatar(String playlistAvatar) {
        this.playlistAvatar = playlistAvatar;
    }

    public void setPlaylistId(long playlistId) {
        this.playlistId = playlistId;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    public void setVod(Vod vod) {
        this.vod = vod;
    }

    public void setVodCount(long vodCount) {
        this.vodCount = vodCount;
    }

}
