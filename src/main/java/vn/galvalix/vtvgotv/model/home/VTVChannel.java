/*
 * Gson fills it from the keys title and channels, as the digital row does, but the list holds the
 * live-service Channel type.
 */
package vn.galvalix.vtvgotv.model.home;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import vn.galvalix.vtvgotv.model.channel.service.Channel;

/**
 * The home row "live_channel": live channels under a title.
 */
public class VTVChannel {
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
