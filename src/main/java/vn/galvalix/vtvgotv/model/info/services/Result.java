/*
 * Holds the result object of a video info response, which Gson fills field by field from the
 * snake_case JSON keys named in each SerializedName. Callers read and write it through plain
 * getters and setters. The data covers the channel, the content codes and type, EPG scheduling,
 * and the VOD's title, texts, media links and counters. No method transforms a value: each getter
 * returns the field exactly as stored.
 */
package vn.galvalix.vtvgotv.model.info.services;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    /**
     * Expose only matters when the Gson instance excludes unexposed fields; every field here
     * carries it, so all of them are read and written.
     */
    @SerializedName("channel_id")
    @Expose
    private int channelId;
    @SerializedName("channel_name")
    @Expose
    private String channelName;
    /**
     * channel_type and contenttype map to int fields, and a key absent from the JSON leaves 0,
     * which cannot be told apart from a sent 0.
     */
    @SerializedName("channel_type")
    @Expose
    private int channelType;
    @SerializedName("code_name")
    @Expose
    private String codeName;
    @SerializedName("content_class")
    @Expose
    private String contentClass;
    @SerializedName("content_code")
    @Expose
    private String contentCode;
    /**
     * This is the same contenttype key that InfoVideoParam names, but here it is an int where the
     * request field is a long.
     */
    @SerializedName("contenttype")
    @Expose
    private int contentType;
    /**
     * The duration is passed through as the raw integer; this class applies no unit or conversion.
     */
    @SerializedName("duration")
    @Expose
    private int duration;
    /**
     * epg_date and start_time stay plain strings, and nothing here parses them into dates.
     */
    @SerializedName("epg_date")
    @Expose
    private String epgDate;
    @SerializedName("live_content_code")
    @Expose
    private String liveContentCode;
    @SerializedName("start_time")
    @Expose
    private String startTime;
    /**
     * The JSON key is start_time_mili; startTime and this value are separate fields, and setting
     * one never updates the other.
     */
    @SerializedName("start_time_mili")
    @Expose
    private long startTimeMilliseconds;
    /**
     * The Java name shortens vod_desc to vodDes, so search by the JSON key when tracing where the
     * description comes from.
     */
    @SerializedName("vod_desc")
    @Expose
    private String vodDes;
    /**
     * vod_id is a long, wider than the int channelId.
     */
    @SerializedName("vod_id")
    @Expose
    private long vodId;
    @SerializedName("vod_image")
    @Expose
    private String vodImage;
    @SerializedName("vod_like")
    @Expose
    private int vodLike;
    @SerializedName("vod_link")
    @Expose
    private String vodLink;
    /**
     * vod_olddes and vod_oldtitle are independent strings kept next to vod_desc and vod_title;
     * this class does not choose between them.
     */
    @SerializedName("vod_olddes")
    @Expose
    private String vodOldDes;
    @SerializedName("vod_oldtitle")
    @Expose
    private String vodOldTitle;
    @SerializedName("vod_playlist")
    @Expose
    private String vodPlaylist;
    @SerializedName("vod_screenshot")
    @Expose
    private String vodScreenshot;
    @SerializedName("vod_title")
    @Expose
    private String vodTitle;
    /**
     * vod_update is stored as a long with no conversion.
     */
    @SerializedName("vod_update")
    @Expose
    private long vodUpdate;
    @SerializedName("vod_view")
    @Expose
    private int vodView;

    /**
     * Gson builds instances through this no-argument constructor; until fields are set, numbers
     * read 0 and Strings read null.
     */
    public Result() {
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getContentClass() {
        return contentClass;
    }

    public void setContentClass(String contentClass) {
        this.contentClass = contentClass;
    }

    public String getContentCode() {
        return contentCode;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getEpgDate() {
        return epgDate;
    }

    public void setEpgDate(String epgDate) {
        this.epgDate = epgDate;
    }

    public String getLiveContentCode() {
        return liveContentCode;
    }

    public void setLiveContentCode(String liveContentCode) {
        this.liveContentCode = liveContentCode;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public long getStartTimeMilliseconds() {
        return startTimeMilliseconds;
    }

    public void setStartTimeMilliseconds(long startTimeMilliseconds) {
        this.startTimeMilliseconds = startTimeMilliseconds;
    }

    public String getVodDes() {
        return vodDes;
    }

    public void setVodDes(String vodDes) {
        this.vodDes = vodDes;
    }

    public long getVodId() {
        return vodId;
    }

    public void setVodId(long vodId) {
        this.vodId = vodId;
    }

    public String getVodImage() {
        return vodImage;
    }

    public void setVodImage(String vodImage) {
        this.vodImage = vodImage;
    }

    public int getVodLike() {
        return vodLike;
    }

    public void setVodLike(int vodLike) {
        this.vodLike = vodLike;
    }

    public String getVodLink() {
        return vodLink;
    }

    public void setVodLink(String vodLink) {
        this.vodLink = vodLink;
    }

    public String getVodOldDes() {
        return vodOldDes;
    }

    public void setVodOldDes(String vodOldDes) {
        this.vodOldDes = vodOldDes;
    }

    public String getVodOldTitle() {
        return vodOldTitle;
    }

    public void setVodOldTitle(String vodOldTitle) {
        this.vodOldTitle = vodOldTitle;
    }

    public String getVodPlaylist() {
        return vodPlaylist;
    }

    public void setVodPlaylist(String vodPlaylist) {
        this.vodPlaylist = vodPlaylist;
    }

    public String getVodScreenshot() {
        return vodScreenshot;
    }

    public void setVodScreenshot(String vodScreenshot) {
        this.vodScreenshot = vodScreenshot;
    }

    public String getVodTitle() {
        return vodTitle;
    }

    public void setVodTitle(String vodTitle) {
        this.vodTitle = vodTitle;
    }

    public long getVodUpdate() {
        return vodUpdate;
    }

    public void setVodUpdate(long vodUpdate) {
        this.vodUpdate = vodUpdate;
    }

    public int getVodView() {
        return vodView;
    }

    public void setVodView(int vodView) {
        this.vodView = vodView;
    }
}
