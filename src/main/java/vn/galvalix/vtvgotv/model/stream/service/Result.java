/*
 * Holds a stream lookup reply parsed by Gson: a Chromecast URL, an ads tag string and a list of
 * stream URLs. The with methods set a field and return this, so calls can be chained.
 */
package vn.galvalix.vtvgotv.model.stream.service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Result {

    @SerializedName("chromecast_url")
    @Expose
    private String chromecastUrl;
    @SerializedName("ads_tags")
    @Expose
    private String adsTags;
    @SerializedName("stream_url")
    @Expose
    private List<String> streamUrl = new ArrayList<String>();

    public String getAdsTags() {
        return adsTags;
    }

    public String getChromecastUrl() {
        return chromecastUrl;
    }

    public List<String> getStreamUrl() {
        return streamUrl;
    }

    public void setAdsTags(String adsTags) {
        this.adsTags = adsTags;
    }

    public void setChromecastUrl(String chromecastUrl) {
        this.chromecastUrl = chromecastUrl;
    }

    public void setStreamUrl(List<String> streamUrl) {
        this.streamUrl = streamUrl;
    }

    public Result withAdsTags(String adsTags) {
        this.adsTags = adsTags;
        return this;
    }

    public Result withStreamUrl(List<String> streamUrl) {
        this.streamUrl = streamUrl;
        return this;
    }

}
