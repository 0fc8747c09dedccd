package vn.galvalix.vtvgotv.model.failover;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The fail-over streams: the live stream addresses to play while the service is down. */
public class GetStreamLiveResponse {

    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("data")
    @Expose
    private List<String> data;

    public Integer getCode() {
        return code;
    }

    public List<String> getData() {
        return data;
    }
}
