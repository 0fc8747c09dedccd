/*
 * Holds the inputs for a video-info request: a content type and a content id, both tagged LONG
 * under "contenttype" and "contentid". It also carries two untagged values, a position and a
 * stopLoadData flag, as plain state set by the caller. The two-argument constructor is the
 * three-argument one with position fixed at 0.
 */
package vn.galvalix.vtvgotv.model.infovideo.param;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;
import vn.galvalix.vtvgotv.utils.DataField;

public class InfoVideoParam {
    @DataField(dataType = DATA_TYPE_VALIDATION.LONG, originalName = "contenttype")
    private long conType;
    @DataField(dataType = DATA_TYPE_VALIDATION.LONG, originalName = "contentid")
    private long contentId;
    /**
     * Untagged. It defaults to 0 in both constructors unless one is given explicitly.
     */
    private int position = 0;
    /**
     * Untagged. No constructor sets it, so it is false until setStopLoadData is called.
     */
    private boolean stopLoadData;

    public InfoVideoParam(long conType, long contentId, int position) {
        this.conType = conType;
        this.contentId = contentId;
        this.position = position;
    }

    public InfoVideoParam(long conType, long contentId) {
        this.conType = conType;
        this.contentId = contentId;
        this.position =0;
    }

    public long getConType() {
        return conType;
    }

    public long getContentId() {
        return contentId;
    }

    public int getPosition() {
        return position;
    }

    public boolean isStopLoadData() {
        return stopLoadData;
    }

    public void setConType(long conType) {
        this.conType = conType;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setStopLoadData(boolean stopLoadData) {
        this.stopLoadData = stopLoadData;
    }
}
