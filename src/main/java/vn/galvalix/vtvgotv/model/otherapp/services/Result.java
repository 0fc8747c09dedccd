package vn.galvalix.vtvgotv.model.otherapp.services;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson fills three fields from the JSON keys app_image, app_url and app_id. Absent keys leave the
 * strings null and appId at 0.
 */
public class Result {
    @Expose
    @SerializedName("app_image")
    private String appImage;

    @Expose
    @SerializedName("app_url")
    private String appUrl;

    /**
     * Held as a long, so ids beyond the int range still parse.
     */
    @Expose
    @SerializedName("app_id")
    private long appId;

    public long getAppId() {
        return appId;
    }

    public String getAppImage() {
        return appImage;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }
}
