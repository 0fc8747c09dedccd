/*
 * Describes one playlist in a gallery reply: its id, name and avatar, one Vod object, and a vod
 * count. Each field is tagged Exposed with a JsonKey such as "playlist_id".
 */
package vn.galvalix.vtvgotv.ima.model.gallery.services;

import unnamed.Exposed;
import unnamed.JsonKey;

public class Result {

    @Exposed
    @JsonKey(value = "playlist_id")
    private long playlistId;

    @Exposed
    @JsonKey(value = "playlist_name")
    private String playlistName;

    @Exposed
    @JsonKey(value = "playlist_avatar")
    private String playlistAvatar;

    /**
     * Holds a single Vod, not a list. The number of vods is carried separately in vodCount, and
     * this class does not tie the two together.
     */
    @Exposed
    @JsonKey(value = "vod")
    private Vod vod;

    /**
     * A long that stays 0 until it is set.
     */
    @Exposed
    @JsonKey(value = "vod_count")
    private long vodCount;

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

    public String getPlaylistAvatar() {
        return playlistAvatar;
    }

    public void setPlaylistAvatar(String playlistAvatar) {
        this.playlistAvatar = playlistAvatar;
    }

    public Vod getVod() {
        return vod;
    }

    public void setVod(Vod vod) {
        this.vod = vod;
    }

    public long getVodCount() {
        return vodCount;
    }

    public void setVodCount(long vodCount) {
        this.vodCount = vodCount;
    }
}
