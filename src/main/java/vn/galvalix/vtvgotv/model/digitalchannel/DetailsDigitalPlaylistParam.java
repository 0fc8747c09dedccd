package vn.galvalix.vtvgotv.model.digitalchannel;

import validation.RequestParam;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;

/**
 * Request parameters page and playlist_id, validated as ints. The one-argument constructor leaves
 * playlistId at 0, and the no-arg one leaves both at 0.
 */
public class DetailsDigitalPlaylistParam {
    @RequestParam(originalName = "page", dataType = DATA_TYPE_VALIDATION.INT)
    private int page;
    @RequestParam(originalName = "playlist_id", dataType = DATA_TYPE_VALIDATION.INT)
    private int playlistId;

    public DetailsDigitalPlaylistParam() {
    }

    public int getPage() {
        return page;
    }

    public int getPlaylistId() {
        return playlistId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPlaylistId(int playlistId) {
        this.playlistId = playlistId;
    }

    public DetailsDigitalPlaylistParam(int page, int playlistId) {
        this.page = page;
        this.playlistId = playlistId;
    }

    public DetailsDigitalPlaylistParam(int page) {
        this.page = page;
    }
}
