/*
 * Holds the inputs for a gallery-detail request: a playlist id and a page number, both tagged with
 * @DataField as INT. The names given in the tags, "playlist_id" and "page", differ from the Java
 * field names only in case style.
 */
package vn.galvalix.vtvgotv.model.detailgallery.param;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;
import vn.galvalix.vtvgotv.utils.DataField;

public class DetailGalleryParamModel {
    @DataField(dataType = DATA_TYPE_VALIDATION.INT, originalName = "playlist_id")
    private int playlistId;
    @DataField(dataType = DATA_TYPE_VALIDATION.INT, originalName = "page")
    private int page;

    public DetailGalleryParamModel(int playlistId, int page) {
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
