/*
 * Holds three account string fields that Gson reads from and writes to the JSON keys AccId,
 * LoginId and LoginIdType, with plain getters and setters.
 */
package vn.galvalix.vtvgotv.model.vtvid.service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {
    @SerializedName("AccId")
    @Expose
    private String accId;
    @SerializedName("LoginId")
    @Expose
    private String loginId;
    @SerializedName("LoginIdType")
    @Expose
    private String loginIdType;

    public String getAccId() {
        return accId;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getLoginIdType() {
        return loginIdType;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setLoginIdType(String loginIdType) {
        this.loginIdType = loginIdType;
    }
}
