/*
 * Holds one integer parameter, full_channel, marked with DataField as INT, and offers an empty
 * constructor and a one-value constructor.
 */
package vn.galvalix.vtvgotv.model.channel.param;

import vn.galvalix.vtvgotv.utils.DataField;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;

public class ChannelParamModel {

    @DataField(originalName = "full_channel", dataType = DATA_TYPE_VALIDATION.INT)
    private int fullChannel;

    public int getFullChannel() {
        return fullChannel;
    }

    public void setFullChannel(int fullChannel) {
        this.fullChannel = fullChannel;
    }

    /**
     * fullChannel stays at the int default of 0.
     */
    public ChannelParamModel() {
    }

    public ChannelParamModel(int fullChannel) {
        this.fullChannel = fullChannel;
    }
}
