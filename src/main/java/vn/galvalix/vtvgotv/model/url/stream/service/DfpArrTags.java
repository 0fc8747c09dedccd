/*
 * Holds an ads tag block parsed by Gson: an integer timeout under the key timeout and a list of
 * tag strings under the key data.
 */
package vn.galvalix.vtvgotv.model.url.stream.service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DfpArrTags {
    @SerializedName("timeout")
    @Expose
    private int timeout;
    @SerializedName("data")
    @Expose
    private List<String> data = null;

    public List<String> getData() {
        return data;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
