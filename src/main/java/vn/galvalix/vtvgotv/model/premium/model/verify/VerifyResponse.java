/*
 * A Gson model for the reply to a code verification, with the same shape as the re-activation
 * reply: a PremiumData payload, a numeric code and a message under data, code and msg. Each field
 * is also marked with Expose, so it is read even by a Gson instance that skips fields without that
 * mark.
 */
package vn.galvalix.vtvgotv.model.premium.model.verify;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import vn.galvalix.vtvgotv.model.premium.model.PremiumData;

public class VerifyResponse {


    @SerializedName("data")
    @Expose
    private PremiumData data;
    /**
     * Boxed Integer, so a missing code key leaves null and it must be null-checked before
     * unboxing.
     */
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("msg")
    @Expose
    private String msg;

    
    /**
     * Returns null when the reply had no data object.
     */
    public PremiumData getData() {
        return data;
    }

    /**
     * 
     * @param data
     *     The data
     */
    public void setData(PremiumData data) {
        this.data = data;
    }

    /**
     * 
     * @return
     *     The code
     */
    public Integer getCode() {
        return code;
    }

    /**
     * 
     * @param code
     *     The code
     */
    public void setCode(Integer code) {
        this.code = code;
    }

    /**
     * 
     * @return
     *     The msg
     */
    public String getMsg() {
        return msg;
    }

    /**
     * 
     * @param msg
     *     The msg
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

}
