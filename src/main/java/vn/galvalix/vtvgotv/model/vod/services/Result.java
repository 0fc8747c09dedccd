/*
 * Holds one video-on-demand entry read by Gson from snake_case JSON keys. It is also shown through
 * the ItemChannel getters and can be passed between Android components as a Parcelable.
 * toCacheVideo and toEpgModel copy a subset of its fields into two other models. writeToParcel and
 * the Parcel constructor must write and read the same fields in the same order, or every later
 * field is read into the wrong place.
 */
package vn.galvalix.vtvgotv.model.vod.services;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import vn.galvalix.vtvgotv.model.digitalchannel.ItemChannel;
import vn.galvalix.vtvgotv.model.epg.EpgModel;
import vn.galvalix.vtvgotv.model.vod.CacheVideo;

/**
 * Overrides getItemId, getTitle, getThumb and getDuration from ItemChannel so those calls return
 * vodId, vodTitle, vodImage and vodDuration.
 */
public class Result extends ItemChannel implements android.os.Parcelable {

    /**
     * Every numeric field here is boxed (Integer or Long), so a missing JSON key leaves it null
     * rather than 0. That is why writeToParcel sends these fields through writeValue, which keeps
     * null distinct from zero.
     */
    @SerializedName("channel_id")
    @Expose
    private Integer channelId;
    @SerializedName("channel_name")
    @Expose
    private String channelName;
    @SerializedName("channel_logo")
    @Expose
    private String channelLogo;
    @SerializedName("vod_id")
    @Expose
    private Long vodId;
    @SerializedName("vod_title")
    @Expose
    private String vodTitle;
    @SerializedName("vod_image")
    @Expose
    private String vodImage;
    @SerializedName("vod_desc")
    @Expose
    private String vodDesc;
    @SerializedName("vod_update")
    @Expose
    private Long vodUpdate;
    /**
     * vodChannelid is a Long read from vod_channelid and is kept apart from the Integer channelId
     * read from channel_id.
     */
    @SerializedName("vod_channelid")
    @Expose
    private Long vodChannelid;
    @SerializedName("vod_like")
    @Expose
    private Long vodLike;
    @SerializedName("vod_view")
    @Expose
    private Long vodView;
    @SerializedName("vod_share")
    @Expose
    private Long vodShare;
    @SerializedName("content_code")
    @Expose
    private String contentCode;
    @SerializedName("vod_tags")
    @Expose
    private String vodTags;
    @SerializedName("channel_type")
    @Expose
    private Integer channelType;
    @SerializedName("live_content_code")
    @Expose
    private String liveContentCode;
    @SerializedName("vod_link")
    @Expose
    private String vodLink;
    /**
     * vodOldTitle is the title that toEpgModel passes on; vodTitle is what getTitle returns.
     */
    @SerializedName("vod_oldtitle")
    @Expose
    private String vodOldTitle;
    @SerializedName("vod_olddes")
    @Expose
    private String vodOldDes;
    @SerializedName("vod_type")
    @Expose
    private String vodType;
    @SerializedName("vod_category_name")
    @Expose
    private String vodCategoryName;
    @SerializedName("vod_category_id")
    @Expose
    private Integer vodCategoryId;
    @SerializedName("vod_playlist_name")
    @Expose
    private String vodPlaylistName;
    @SerializedName("vod_playlist_id")
    @Expose
    private Integer vodPlaylistId;
    @SerializedName("content_class")
    @Expose
    private String contentClass;

    /**
     * May return null when contenttype was absent from the JSON; toCacheVideo turns that null into
     * 0.
     */
    public Integer getContentType() {
        return contentType;
    }

    @SerializedName("contenttype")
    private Integer contentType;

    @SerializedName("is_vote")
    private boolean enableVote;

    /**
     * isVoted, voteNumber and pointNumber have no JSON key name and are not written to the Parcel,
     * so an unparceled copy holds false, 0 and 0 until the setters run. enableVote is not parceled
     * either.
     */
    private boolean isVoted;
    private long voteNumber = 0L;
    private long pointNumber = 0L;

    public long getPointNumber() {
        return pointNumber;
    }

    public void setPointNumber(long pointNumber) {
        this.pointNumber = pointNumber;
    }

    public void setVoted(boolean voted) {
        isVoted = voted;
    }

    public long getVoteNumber() {
        return voteNumber;
    }

    public void setVoteNumber(long voteNumber) {
        this.voteNumber = voteNumber;
    }

    public void setEnableVote(boolean enableVote) {
        this.enableVote = enableVote;
    }

    public boolean isVoted() {
        return isVoted;
    }

    public boolean isEnableVote() {
        return enableVote;
    }

    @SerializedName("start_time_mili")
    private Long startTime;

    /**
     * vodDuration is text: getDuration returns it and toCacheVideo copies it as the duration text.
     * The Integer tsDuration below is what toEpgModel uses as its duration.
     */
    @SerializedName("vod_duration")
    private String vodDuration;

    @SerializedName("duration")
    private Integer tsDuration;
    /**
     * firstItem and tsDuration are not written to the Parcel, so both are null after unparceling.
     */
    @SerializedName("first_item")
    private Integer firstItem;
    /**
     * Defaults to false and is carried through the Parcel as a single byte.
     */
    private boolean isLiveDigital = false;

    public boolean isLiveDigital() {
        return isLiveDigital;
    }

    public void setLiveDigital(boolean liveDigital) {
        isLiveDigital = liveDigital;
    }

    public Result() {
    }


    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    public Long getVodId() {
        return vodId;
    }

    /**
     * Unboxes vodId into a primitive long, so a Result whose JSON lacked vod_id throws
     * NullPointerException here rather than returning 0.
     */
    @Override
    public long getItemId() {
        return vodId;
    }

    public void setVodId(Long vodId) {
        this.vodId = vodId;
    }

    public String getVodTitle() {
        return vodTitle;
    }

    @Override
    public String getTitle() {
        return vodTitle;
    }

    @Override
    public String getDuration() {
        return vodDuration;
    }

    public void setVodTitle(String vodTitle) {
        this.vodTitle = vodTitle;
    }

    public String getVodImage() {
        return vodImage;
    }

    @Override
    public String getThumb() {
        return vodImage;
    }

    public void setVodImage(String vodImage) {
        this.vodImage = vodImage;
    }

    public String getVodDesc() {
        return vodDesc;
    }

    public void setVodDesc(String vodDesc) {
        this.vodDesc = vodDesc;
    }

    public Long getVodUpdate() {
        return vodUpdate;
    }

    public void setVodUpdate(Long vodUpdate) {
        this.vodUpdate = vodUpdate;
    }

    public Long getVodChannelid() {
        return vodChannelid;
    }

    public void setVodChannelid(Long vodChannelid) {
        this.vodChannelid = vodChannelid;
    }

    public Long getVodLike() {
        return vodLike;
    }

    public void setVodLike(Long vodLike) {
        this.vodLike = vodLike;
    }

    public Long getVodView() {
        return vodView;
    }

    public void setVodView(Long vodView) {
        this.vodView = vodView;
    }

    public Long getVodShare() {
        return vodShare;
    }

    public void setVodShare(Long vodShare) {
        this.vodShare = vodShare;
    }

    public String getContentCode() {
        return contentCode;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public String getVodTags() {
        return vodTags;
    }

    public void setVodTags(String vodTags) {
        this.vodTags = vodTags;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public String getVodDuration() {
        return vodDuration;
    }

    public void setVodDuration(String vodDuration) {
        this.vodDuration = vodDuration;
    }

    public Integer getChannelType() {
        return channelType;
    }

    public void setChannelType(Integer channelType) {
        this.channelType = channelType;
    }

    public String getLiveContentCode() {
        return liveContentCode;
    }

    public void setLiveContentCode(String liveContentCode) {
        this.liveContentCode = liveContentCode;
    }

    public String getVodLink() {
        return vodLink;
    }

    public void setVodLink(String vodLink) {
        this.vodLink = vodLink;
    }

    public String getVodOldTitle() {
        return vodOldTitle;
    }

    public void setVodOldTitle(String vodOldTitle) {
        this.vodOldTitle = vodOldTitle;
    }

    public String getVodOldDes() {
        return vodOldDes;
    }

    public void setVodOldDes(String vodOldDes) {
        this.vodOldDes = vodOldDes;
    }

    public String getVodType() {
        return vodType;
    }

    public void setVodType(String vodType) {
        this.vodType = vodType;
    }

    public String getVodCategoryName() {
        return vodCategoryName;
    }

    public void setVodCategoryName(String vodCategoryName) {
        this.vodCategoryName = vodCategoryName;
    }

    public Integer getVodCategoryId() {
        return vodCategoryId;
    }

    public void setVodCategoryId(Integer vodCategoryId) {
        this.vodCategoryId = vodCategoryId;
    }

    public String getVodPlaylistName() {
        return vodPlaylistName;
    }

    public void setVodPlaylistName(String vodPlaylistName) {
        this.vodPlaylistName = vodPlaylistName;
    }

    public Integer getVodPlaylistId() {
        return vodPlaylistId;
    }

    public void setVodPlaylistId(Integer vodPlaylistId) {
        this.vodPlaylistId = vodPlaylistId;
    }


    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public Integer getTsDuration() {
        return tsDuration;
    }

    public void setTsDuration(Integer tsDuration) {
        this.tsDuration = tsDuration;
    }

    public Integer getFirstItem() {
        return firstItem;
    }

    public void setFirstItem(Integer firstItem) {
        this.firstItem = firstItem;
    }

    public String getContentClass() {
        return contentClass;
    }

    public void setContentClass(String contentClass) {
        this.contentClass = contentClass;
    }

    /**
     * Returns 0 because nothing written by writeToParcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds a CacheVideo from the id, title, duration text and image of this entry, plus the
     * progress values supplied by the caller. For example, with contentType null, duration 120000
     * and currentPos 30000, the cached video gets content type 0, duration 120000 and position
     * 30000 unchanged. The three long arguments are stored as given, with no range check.
     */
    public CacheVideo toCacheVideo(long duration, long currentPos, long updateAt) {
        CacheVideo video = new CacheVideo();
        video.setId(this.vodId);
        video.setTitle(this.vodTitle);
        video.setDurationText(this.vodDuration);
        video.setImage(this.vodImage);
        // The ternary keeps a null contentType from being unboxed into the setter, mapping it to 0
        // instead.
        video.setContentType(this.contentType == null ? 0 : contentType);
        video.setDuration(duration);
        video.setCurrentPosition(currentPos);
        video.setUpdateAt(updateAt);

        return video;
    }

    /**
     * Builds an EpgModel for this entry. It takes the title from vodOldTitle, not vodTitle, and
     * the duration from the Integer tsDuration, not the text vodDuration. The detail comes from
     * vodDesc, and the id, content code, link, start time and content class are copied as they
     * are.
     */
    public EpgModel toEpgModel() {
        EpgModel epgModel = new EpgModel();

        epgModel.setContentCode(this.contentCode);
        epgModel.setId(this.vodId);
        epgModel.setDetail(this.vodDesc);
        epgModel.setDuration(this.tsDuration);
        epgModel.setTitle(this.vodOldTitle);
        epgModel.setVodLink(this.vodLink);
        epgModel.setStartTime(this.startTime);
        epgModel.setContentClass(this.contentClass);

        return epgModel;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one for one. A field
     * added here must be added at the same position there, or every later field is read into the
     * wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Boxed numbers go through writeValue, which records a type tag so null survives the round
        // trip. Strings go through writeString, which also accepts null.
        dest.writeValue(this.channelId);
        dest.writeString(this.channelName);
        dest.writeString(this.channelLogo);
        dest.writeValue(this.vodId);
        dest.writeString(this.vodTitle);
        dest.writeString(this.vodImage);
        dest.writeString(this.vodDesc);
        dest.writeValue(this.vodUpdate);
        dest.writeValue(this.vodChannelid);
        dest.writeValue(this.vodLike);
        dest.writeValue(this.vodView);
        dest.writeValue(this.vodShare);
        dest.writeString(this.contentCode);
        dest.writeString(this.vodTags);
        dest.writeValue(this.startTime);
        dest.writeString(this.vodDuration);
        dest.writeValue(this.channelType);
        dest.writeString(this.liveContentCode);
        dest.writeString(this.vodLink);
        dest.writeString(this.vodOldTitle);
        dest.writeString(this.vodOldDes);
        dest.writeString(this.vodType);
        dest.writeString(this.vodCategoryName);
        dest.writeValue(this.vodCategoryId);
        dest.writeString(this.vodPlaylistName);
        dest.writeValue(this.vodPlaylistId);
        dest.writeValue(this.contentType);
        // A boolean is stored as the byte 1 or 0, which the constructor turns back with readByte()
        // != 0.
        dest.writeByte(this.isLiveDigital ? (byte) 1 : (byte) 0);
        dest.writeString(this.contentClass);
    }

    /**
     * Mirrors writeToParcel step by step. Each readValue result is cast back to the boxed type
     * that was written at the same position, so reordering either side raises ClassCastException
     * or silently mixes up values.
     */
    protected Result(Parcel in) {
        this.channelId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.channelName = in.readString();
        this.channelLogo = in.readString();
        this.vodId = (Long) in.readValue(Long.class.getClassLoader());
        this.vodTitle = in.readString();
        this.vodImage = in.readString();
        this.vodDesc = in.readString();
        this.vodUpdate = (Long) in.readValue(Long.class.getClassLoader());
        this.vodChannelid = (Long) in.readValue(Long.class.getClassLoader());
        this.vodLike = (Long) in.readValue(Long.class.getClassLoader());
        this.vodView = (Long) in.readValue(Long.class.getClassLoader());
        this.vodShare = (Long) in.readValue(Long.class.getClassLoader());
        this.contentCode = in.readString();
        this.vodTags = in.readString();
        this.startTime = (Long) in.readValue(Long.class.getClassLoader());
        this.vodDuration = in.readString();
        this.channelType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.liveContentCode = in.readString();
        this.vodLink = in.readString();
        this.vodOldTitle = in.readString();
        this.vodOldDes = in.readString();
        this.vodType = in.readString();
        this.vodCategoryName = in.readString();
        this.vodCategoryId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.vodPlaylistName = in.readString();
        this.vodPlaylistId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.contentType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isLiveDigital = in.readByte() != 0;
        this.contentClass = in.readString();
    }

    /**
     * Android uses this static CREATOR field to rebuild Result objects and arrays of them from a
     * Parcel. newArray only allocates an array of the given size, with every slot null.
     */
    public static final Creator<Result> CREATOR = new Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel source) {
            return new Result(source);
        }

        @Override
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };
}
