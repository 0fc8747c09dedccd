/*
 * Holds the reply to a stream URL request as parsed by Gson. It carries the stream URLs, a
 * Chromecast URL, ad settings with a nested DfpArrTags block, a DRM flag, a player logo and the
 * returned content and channel fields. Three more fields, code, message and token, carry no Gson
 * annotations and have their own getters and setters.
 */
package vn.galvalix.vtvgotv.model.url.stream.service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {

    @SerializedName("ads_tags")
    @Expose
    private String adsTags;
    @SerializedName("ads_time")
    @Expose
    private String adsTime;
    @SerializedName("channel_type")
    @Expose
    private int channelType;
    @SerializedName("chromecast_url")
    @Expose
    private String chromecastUrl;
    @SerializedName("content_code")
    @Expose
    private String contentCode;
    /**
     * content_id maps to an int here, while the request model keeps contentId as a long.
     */
    @SerializedName("content_id")
    @Expose
    private int contentId;
    @SerializedName("dfp_arr_tags")
    @Expose
    private DfpArrTags dfpArrTags;
    @SerializedName("ip")
    @Expose
    private String ip;
    /**
     * A missing is_drm key leaves false. The field has two getter names, isDrm and isIsDrm, and
     * two setters, setDrm and setIsDrm, all acting on this one field.
     */
    @SerializedName("is_drm")
    @Expose
    private boolean isDrm;
    @SerializedName("player_logo")
    @Expose
    private String playerLogo;
    @SerializedName("stream_url")
    @Expose
    private List<String> streamUrl = null;

    private int code;
    private String message;
    private String token;

    public String getAdsTags() {
        return adsTags;
    }

    public String getAdsTime() {
        return adsTime;
    }

    public int getChannelType() {
        return channelType;
    }

    public String getChromecastUrl() {
        return chromecastUrl;
    }

    public int getCode() {
        return code;
    }

    public String getContentCode() {
        return contentCode;
    }

    public int getContentId() {
        return contentId;
    }

    public DfpArrTags getDfpArrTags() {
        return dfpArrTags;
    }

    public String getIp() {
        return ip;
    }

    public String getMessage() {
        return message;
    }

    public String getPlayerLogo() {
        return playerLogo;
    }

    public List<String> getStreamUrl() {
        return streamUrl;
    }

    public String getToken() {
        return token;
    }

    public boolean isDrm() {
        return isDrm;
    }

    public boolean isIsDrm() {
        return isDrm;
    }

    public void setAdsTags(String adsTags) {
        this.adsTags = adsTags;
    }

    public void setAdsTime(String adsTime) {
        this.adsTime = adsTime;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setChromecastUrl(String chromecastUrl) {
        this.chromecastUrl = chromecastUrl;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public void setDfpArrTags(DfpArrTags dfpArrTags) {
        this.dfpArrTags = dfpArrTags;
    }

    public void setDrm(boolean drm) {
        isDrm = drm;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIsDrm(boolean isDrm) {
        this.isDrm = isDrm;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPlayerLogo(String playerLogo) {
        this.playerLogo = playerLogo;
    }

    public void setStreamUrl(List<String> streamUrl) {
        this.streamUrl = streamUrl;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
