/*
 * Holds two integer parameters, channel_id and first_tab_type, each marked with DataField as INT,
 * with getters, setters and three constructors.
 */
package vn.galvalix.vtvgotv.model.digitalchannel;

import vn.galvalix.vtvgotv.utils.DataField;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;

public class ListDigitalCategoryParam {
    @DataField(originalName = "channel_id", dataType = DATA_TYPE_VALIDATION.INT)
    private int channelId;
    @DataField(originalName = "first_tab_type", dataType = DATA_TYPE_VALIDATION.INT)
    private int firstTabType;

    /**
     * Both fields start at 0.
     */
    public ListDigitalCategoryParam() {
    }

    public int getChannelId() {
        return channelId;
    }

    public int getFirstTabType() {
        return firstTabType;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setFirstTabType(int firstTabType) {
        this.firstTabType = firstTabType;
    }

    public ListDigitalCategoryParam(int channelId, int firstTabType) {
        this.channelId = channelId;
        this.firstTabType = firstTabType;
    }

    /**
     * Sets only channelId, so firstTabType keeps the int default of 0.
     */
    public ListDigitalCategoryParam(int channelId) {
        this.channelId = channelId;
    }
}
