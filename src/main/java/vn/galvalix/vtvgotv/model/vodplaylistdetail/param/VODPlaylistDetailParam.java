/*
 * Carries the two integer inputs of a playlist-detail request, a playlist id and a page number,
 * each tagged with @DataField and the INT validation type.
 */
package vn.galvalix.vtvgotv.model.vodplaylistdetail.param;

import vn.galvalix.vtvgotv.utils.DataField;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;

public class VODPlaylistDetailParam {

    @DataField(dataType = DATA_TYPE_VALIDATION.INT, originalName = "playlist_id")
    private int playlistId;

    @DataField(dataType = DATA_TYPE_VALIDATION.INT)
    private int page;

    public VODPlaylistDetailParam(int playlistId, int page) {
        this.playlistId = playlistId;
        this.page = page;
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
}
