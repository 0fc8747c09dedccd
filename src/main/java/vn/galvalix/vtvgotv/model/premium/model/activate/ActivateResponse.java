package vn.galvalix.vtvgotv.model.premium.model.activate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import vn.galvalix.vtvgotv.model.premium.model.PremiumData;

/** The reply to a premium code activation: its code, message and the premium package. */
public class ActivateResponse {

    @SerializedName("data")
    @Expose
    private PremiumData data;
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("msg")
    @Expose
    private String msg;

    public PremiumData getData() {
        return data;
    }

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
