/*
 * Gson fills both fields from the JSON keys title and channels; a key missing from the reply
 * leaves its getter returning null.
 */
package vn.galvalix.vtvgotv.model.home;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import vn.galvalix.vtvgotv.model.digitalchannel.Channel;

/**
 * The home row "digital_channel": digital channels under a title.
 */
public class DigitalChannel {
    @SerializedName("title")
    private String title;
    @SerializedName("channels")
    private List<Channel> channels;

    public String getTitle() {
        return title;
    }

    public List<Channel> getChannels() {
        return channels;
    }
}
