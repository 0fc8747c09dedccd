/*
 * Pairs one Channel with its list of Vod items, as Gson reads them from the "channel" and "vod"
 * keys.
 */
package vn.galvalix.vtvgotv.model.vod.services.v7;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {

    @SerializedName("channel")
    @Expose
    private Channel channel;
    /**
     * Starts null, so an absent "vod" key yields null rather than an empty list.
     */
    @SerializedName("vod")
    @Expose
    private List<Vod> vod = null;

    public Channel getChannel() {
        return channel;
    }

    public List<Vod> getVod() {
        return vod;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public void setVod(List<Vod> vod) {
        this.vod = vod;
    }
}
