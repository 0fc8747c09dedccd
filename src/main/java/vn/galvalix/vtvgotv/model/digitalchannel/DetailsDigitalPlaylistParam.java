/*
 * Holds two integer parameters, page and playlist_id, each marked with DataField as INT, with
 * getters, setters and three constructors.
 */
package vn.galvalix.vtvgotv.model.digitalchannel;

import vn.galvalix.vtvgotv.utils.DataField;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;

public class DetailsDigitalPlaylistParam {
    @DataField(originalName = "page", dataType = DATA_TYPE_VALIDATION.INT)
    private int page;
    @DataField(originalName = "playlist_id", dataType = DATA_TYPE_VALIDATION.INT)
    private int playlistId;

    /**
     * Both fields start at 0.
     */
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

    /**
     * Sets only page, so playlistId keeps the int default of 0.
     */
    public DetailsDigitalPlaylistParam(int page) {
        this.page = page;
    }
}
