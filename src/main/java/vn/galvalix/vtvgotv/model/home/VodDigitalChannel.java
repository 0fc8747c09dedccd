package vn.galvalix.vtvgotv.model.home;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import vn.galvalix.vtvgotv.model.digitalchannel.Playlist;

/**
 * The home row "vod_digital": playlists of the digital channels under a title.
 */
public class VodDigitalChannel {
    @SerializedName("title")
    private String title;
    @SerializedName("playlists")
    private List<Playlist> playlists;

    public String getTitle() {
        return title;
    }

    public List<Playlist> getPlaylists() {
        return playlists;
    }
}
