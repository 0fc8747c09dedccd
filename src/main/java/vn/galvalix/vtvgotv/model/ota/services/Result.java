package vn.galvalix.vtvgotv.model.ota.services;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson fills the four fields from the JSON keys md5, updateMessage, url and versionCode. A missing
 * key leaves its string null or versionCode at 0.
 */
public class Result {
    @Expose
    @SerializedName("md5")
    private String md5;

    @Expose
    @SerializedName("updateMessage")
    private String updateMessage;

    @Expose
    @SerializedName("url")
    private String url;

    /**
     * Declared as int, so the JSON value must be a whole number within the int range.
     */
    @Expose
    @SerializedName("versionCode")
    private int versionCode;

    public String getMd5() {
        return md5;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public String getUrl() {
        return url;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setUpdateMessage(String updateMessage) {
        this.updateMessage = updateMessage;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
