/*
 * A Gson model for the reply to a re-activation request, made of a PremiumData payload, a numeric
 * code and a message under the keys data, code and msg. Expose only affects a Gson instance built
 * to exclude fields without it.
 */
package vn.galvalix.vtvgotv.model.premium.model.reactive;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import vn.galvalix.vtvgotv.model.premium.model.PremiumData;

public class RequestReActiveResponse {

    @SerializedName("data")
    @Expose
    private PremiumData data;
    /**
     * Integer rather than int, so a reply without a code key leaves this null. Unboxing it would
     * then throw.
     */
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("msg")
    @Expose
    private String msg;

   
    public PremiumData getData() {
        return data;
    }

    
    public void setData(PremiumData data) {
        this.data = data;
    }

    
    public Integer getCode() {
        return code;
    }

    
    public void setCode(Integer code) {
        this.code = code;
    }

    
    public String getMsg() {
        return msg;
    }

    
    public void setMsg(String msg) {
        this.msg = msg;
    }

}
