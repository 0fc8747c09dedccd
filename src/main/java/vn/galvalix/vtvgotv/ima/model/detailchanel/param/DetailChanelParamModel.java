/*
 * Groups three int values, annotated with the names vod_channel_id, sortBy and page. The single
 * constructor requires all three, so no instance starts empty, and each setter then replaces one
 * value.
 */
package vn.galvalix.vtvgotv.ima.model.detailchanel.param;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;
import vn.galvalix.vtvgotv.utils.ParamValidation;

public class DetailChanelParamModel {

    @ParamValidation(type = DATA_TYPE_VALIDATION.INT,name = "vod_channel_id")
    private int vodChannelId;

    @ParamValidation(type = DATA_TYPE_VALIDATION.INT,name = "sortBy")
    private int sortBy;

    @ParamValidation(type = DATA_TYPE_VALIDATION.INT,name = "page")
    private int page;


    /**
     * The argument order is vodChannelId, sortBy, page; swapping any two still compiles because
     * all three are ints.
     */
    public DetailChanelParamModel(int vodChannelId, int sortBy,int page) {
        this.vodChannelId = vodChannelId;
        this.sortBy = sortBy;
        this.page = page;
    }

    public int getVodChannelId() {
        return vodChannelId;
    }

    public void setVodChannelId(int vodChannelId) {
        this.vodChannelId = vodChannelId;
    }

    public int getSortBy() {
        return sortBy;
    }

    public void setSortBy(int sortBy) {
        this.sortBy = sortBy;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
