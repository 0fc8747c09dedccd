/*
 * A mutable record of one started video. Either the empty constructor plus setters or the full
 * constructor sets its eight fields, and getters read them back. All fields except the three
 * strings are primitives, so unset numbers read as zero.
 */
package vn.galvalix.vtvgotv.model.vod;

/**
 * Room entity of the CacheVideo table: a video the user has started, with where playback stopped;
 * the home feed's "continue" row lists these.
 */
public class CacheVideo {
    private long id;
    private String title;
    private String image;
    private long currentPosition;
    private long duration;
    /**
     * Display text kept beside the numeric duration; nothing here keeps the two in agreement, so a
     * caller that sets one must set the other.
     */
    private String durationText;
    private int contentType;
    private long updateAt;

    /**
     * Leaves every number at zero and every string null until the setters run.
     */
    public CacheVideo() {
    }

    /**
     * Arguments follow field order; id, currentPosition, duration and updateAt are all long, so
     * swapping two of them still compiles and only shows up as wrong data.
     */
    public CacheVideo(long id, String title, String image, long currentPosition, long duration,
                      String durationText, int contentType, long updateAt) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.currentPosition = currentPosition;
        this.duration = duration;
        this.durationText = durationText;
        this.contentType = contentType;
        this.updateAt = updateAt;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public long getDuration() {
        return duration;
    }

    public String getDurationText() {
        return durationText;
    }

    public int getContentType() {
        return contentType;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setDurationText(String durationText) {
        this.durationText = durationText;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }
}
