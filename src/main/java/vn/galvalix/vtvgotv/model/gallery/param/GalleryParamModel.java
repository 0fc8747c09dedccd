/*
 * Holds the inputs for a gallery list request: a channel id and a page number. The id is tagged
 * LONG under "channel_id", and the page is tagged INT.
 */
package vn.galvalix.vtvgotv.model.gallery.param;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;
import vn.galvalix.vtvgotv.utils.DataField;

public class GalleryParamModel {
    /**
     * Stored as a long, unlike the int channel ids in the other parameter models.
     */
    @DataField(dataType = DATA_TYPE_VALIDATION.LONG, originalName = "channel_id")
    private long chanelId;
    @DataField(dataType = DATA_TYPE_VALIDATION.INT, originalName = "page")
    private int page;

    public GalleryParamModel(long chanelId, int page) {
        this.chanelId = chanelId;
        this.page = page;
    }

    public long getChanelId() {
        return chanelId;
    }

    public int getPage() {
        return page;
    }

    public void setChanelId(long chanelId) {
        this.chanelId = chanelId;
    }

    public void setPage(int page) {
        this.page = page;
    }

}
