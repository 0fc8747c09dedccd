/*
 * Carries a channel id and a page number for a gallery request. ParamValidation tags give them the
 * names "channel_id" and "page", with the LONG and INT types.
 */
package vn.galvalix.vtvgotv.ima.model.gallery.param;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;
import vn.galvalix.vtvgotv.utils.ParamValidation;

public class GalleryParamModel {
    @ParamValidation(type = DATA_TYPE_VALIDATION.LONG, name = "channel_id")
    private long chanelId;
    @ParamValidation(type = DATA_TYPE_VALIDATION.INT, name = "page")
    private int page;

    /**
     * This is the only constructor, so both values must be supplied when the model is built.
     */
    public GalleryParamModel(long chanelId, int page) {
        this.chanelId = chanelId;
        this.page = page;
    }

    public long getChanelId() {
        return chanelId;
    }

    public void setChanelId(long chanelId) {
        this.chanelId = chanelId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
