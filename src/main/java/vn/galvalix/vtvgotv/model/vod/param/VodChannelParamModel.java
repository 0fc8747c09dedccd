/*
 * Holds the query values for one page of a video-on-demand channel listing: a channel id and a
 * page number, each tagged as an integer through the DataField annotation.
 */
package vn.galvalix.vtvgotv.model.vod.param;

import vn.galvalix.vtvgotv.utils.DataField;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;

public class VodChannelParamModel {

    @DataField(originalName = "vod_channel_id", dataType = DATA_TYPE_VALIDATION.INT)
    private int channelId;

    @DataField(dataType = DATA_TYPE_VALIDATION.INT)
    private int page;

    /**
     * The arguments come in the order page, then channelId, which is the reverse of the field
     * order, so swapping them at a call site still compiles.
     */
    public VodChannelParamModel(int page, int channelId) {
        this.channelId = channelId;
        this.page = page;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getPage() {
        return page;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setPage(int page) {
        this.page = page;
    }

}
