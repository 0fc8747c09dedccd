/*
 * Gson target for one tab of a digital channel. It may hold a playlist item, a live item and a
 * list of videos.
 */
package vn.galvalix.vtvgotv.model.digitalchannel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import vn.galvalix.vtvgotv.model.news.services.Result;

public class TabDigitalDetail {

    @Expose
    @SerializedName("playlist_item")
    private PlaylistItem playlistItem;
    @SerializedName("live_item")
    private LiveItem liveItem;
    @SerializedName("vods")
    private List<Result> listVods;

    public LiveItem getLiveItem() {
        return liveItem;
    }

    public List<Result> getListVods() {
        return listVods;
    }

    public PlaylistItem getPlaylistItem() {
        return playlistItem;
    }

    public void setLiveItem(LiveItem liveItem) {
        this.liveItem = liveItem;
    }

    public void setListVods(List<Result> listVods) {
        this.listVods = listVods;
    }

    public void setPlaylistItem(PlaylistItem playlistItem) {
        this.playlistItem = playlistItem;
    }
}
