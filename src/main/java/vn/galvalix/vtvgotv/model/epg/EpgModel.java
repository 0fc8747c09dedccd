/*
 * A guide entry filled through setters; only the title and the start time can be read back. Every
 * field is a boxed type, so anything never set stays null.
 */
package vn.galvalix.vtvgotv.model.epg;

/**
 * One programme of a channel's guide (vod.services.Result.toEpgModel).
 */
public class EpgModel {
    private String contentCode;
    private Long id;
    private String detail;
    private Integer duration;
    private String title;
    private String vodLink;
    private Long startTime;
    private String contentClass;

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVodLink(String vodLink) {
        this.vodLink = vodLink;
    }

    /**
     * Returns the boxed value as stored, so a caller that unboxes it to long throws
     * NullPointerException when the start time was never set.
     */
    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setContentClass(String contentClass) {
        this.contentClass = contentClass;
    }
}
