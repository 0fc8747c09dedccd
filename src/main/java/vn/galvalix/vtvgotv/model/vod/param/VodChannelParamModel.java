package vn.galvalix.vtvgotv.model.vod.param;

import b.c_2;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;

public class VodChannelParamModel {

    @c_2(originalName = "vod_channel_id", dataType = DATA_TYPE_VALIDATION.INT)
    private int channelId;

    @c_2(dataType = DATA_TYPE_VALIDATION.INT)
    private int page;

    /**
     * Arguments come page first, then channel id, the reverse of the field order. Both are int, so
     * a swapped call still compiles.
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
