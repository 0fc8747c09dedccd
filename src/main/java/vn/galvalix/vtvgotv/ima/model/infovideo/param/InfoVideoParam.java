/*
 * Carries the content type and content id for a video info request, together with a position and a
 * stopLoadData flag. Only conType and contentId have ParamValidation tags, named "contenttype" and
 * "contentid".
 */
package vn.galvalix.vtvgotv.ima.model.infovideo.param;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;
import vn.galvalix.vtvgotv.utils.ParamValidation;

public class InfoVideoParam {
    @ParamValidation(type = DATA_TYPE_VALIDATION.LONG, name = "contenttype")
    private long conType;
    @ParamValidation(type = DATA_TYPE_VALIDATION.LONG, name = "contentid")
    private long contentId;


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Holds -1 when no position is given; the two-argument constructor also sets it to -1
     * explicitly.
     */
    private int position = -1;

    public InfoVideoParam(long conType, long contentId) {
        this.conType = conType;
        this.contentId = contentId;
        position = -1;
    }
    /**
     * Use this form when the caller has a position to keep; for example, passing 3 makes
     * getPosition return 3.
     */
    public InfoVideoParam(long conType, long contentId,int position) {
        this.conType = conType;
        this.contentId = contentId;
        this.position = position;
    }

    public long getConType() {
        return conType;
    }

    public void setConType(long conType) {
        this.conType = conType;
    }

    public boolean isStopLoadData() {
        return stopLoadData;
    }

    public void setStopLoadData(boolean stopLoadData) {
        this.stopLoadData = stopLoadData;
    }

    /**
     * Stays false until setStopLoadData is called, because no constructor sets it.
     */
    private boolean stopLoadData;


    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }
}
