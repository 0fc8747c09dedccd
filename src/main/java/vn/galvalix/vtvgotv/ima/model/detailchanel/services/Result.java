/*
 * Pairs one Chanel with a list of Vod entries under the keys "channel" and "vod", giving a single
 * holder for a channel detail reply.
 */
package vn.galvalix.vtvgotv.ima.model.detailchanel.services;

import java.util.ArrayList;
import java.util.List;

import unnamed.Exposed;
import unnamed.JsonKey;

public class Result {
    @Exposed
    @JsonKey(value = "channel")
    private Chanel chanel;

    /**
     * Starts as an empty list, so getVod returns an empty list rather than null unless setVod is
     * passed null.
     */
    @Exposed
    @JsonKey(value = "vod")
    private List<Vod> vod = new ArrayList<>();

    public Chanel getChanel() {
        return chanel;
    }

    public void setChanel(Chanel chanel) {
        this.chanel = chanel;
    }

    public List<Vod> getVod() {
        return vod;
    }

    public void setVod(List<Vod> vod) {
        this.vod = vod;
    }
}
