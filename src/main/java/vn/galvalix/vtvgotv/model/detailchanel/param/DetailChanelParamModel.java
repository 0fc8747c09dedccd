/*
 * Holds the three integer inputs for a channel-detail request: the channel id, a sort selector and
 * a page number. Each field carries a @DataField tag that pairs it with a lowercase or camel-case
 * outside name and an INT data type. The constructor sets all three at once, and the setters allow
 * changing them afterwards, for example to move to the next page.
 */
package vn.galvalix.vtvgotv.model.detailchanel.param;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;
import vn.galvalix.vtvgotv.utils.DataField;

public class DetailChanelParamModel {
    /**
     * Tagged "vod_channel_id" outside, while the Java name drops the underscores.
     */
    @DataField(dataType = DATA_TYPE_VALIDATION.INT, originalName = "vod_channel_id")
    private int vodChannelId;
    @DataField(dataType = DATA_TYPE_VALIDATION.INT, originalName = "sortBy")
    private int sortBy;
    @DataField(dataType = DATA_TYPE_VALIDATION.INT, originalName = "page")
    private int page;

    public DetailChanelParamModel(int vodChannelId, int sortBy, int page) {
        this.vodChannelId = vodChannelId;
        this.sortBy = sortBy;
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public int getSortBy() {
        return sortBy;
    }

    public int getVodChannelId() {
        return vodChannelId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSortBy(int sortBy) {
        this.sortBy = sortBy;
    }

    public void setVodChannelId(int vodChannelId) {
        this.vodChannelId = vodChannelId;
    }
}
