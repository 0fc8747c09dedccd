package vn.galvalix.vtvgotv.model.tokenhls;

import com.google.gson.annotations.SerializedName;

/**
 * Model class for the response to a VIP Code request.
 */

public class VipCodeResponse {
    @SerializedName("code")
    private int code;
    /**
     * The key is spelled mgs in the response. code reads 0 when absent.
     */
    @SerializedName("mgs")
    private String mgs;

    public int getCode() {
        return code;
    }

    public String getMgs() {
        return mgs;
    }
}
