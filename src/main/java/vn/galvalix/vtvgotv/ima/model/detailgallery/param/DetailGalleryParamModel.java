/*
 * Carries a playlist id and a page number, both set by the constructor. Each int field has a
 * ParamValidation tag giving its request name and the INT type.
 */
package vn.galvalix.vtvgotv.ima.model.detailgallery.param;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;
import vn.galvalix.vtvgotv.utils.ParamValidation;

public class DetailGalleryParamModel {
    @ParamValidation(type = DATA_TYPE_VALIDATION.INT, name = "playlist_id")
    private int playlistId;

    @ParamValidation(type = DATA_TYPE_VALIDATION.INT, name = "page")
    private int page;

    /**
     * There is no no-argument constructor, so both values must be supplied when the model is
     * built; the setters can change them later.
     */
    public DetailGalleryParamModel(int playlistId, int page) {
        this.playlistId = playlistId;
        this.page = page;
    }

    public int getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(int playlistId) {
        this.playlistId = playlistId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
