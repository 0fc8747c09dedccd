/*
 * Gson target for a channel-detail response, pairing one channel object under "channel" with a
 * list of videos under "vod".
 */
package vn.galvalix.vtvgotv.model.detailchanel.services;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Result {

    @SerializedName("channel")
    @Expose
    private Chanel chanel;
    @SerializedName("vod")
    @Expose
    private List<Vod> vod = new ArrayList<Vod>();

    public Chanel getChanel() {
        return chanel;
    }

    public List<Vod> getVod() {
        return vod;
    }

    public void setChanel(Chanel chanel) {
        this.chanel = chanel;
    }

    public void setVod(List<Vod> vod) {
        this.vod = vod;
    }
}
