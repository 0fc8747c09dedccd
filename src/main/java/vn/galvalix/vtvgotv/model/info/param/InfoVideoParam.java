/*
 * Holds the request values for looking up one video: a content type, a content id and a list
 * position, plus a stopLoadData flag that callers set and read. Only conType and contentId carry
 * DataField entries, which name them contenttype and contentid as LONG values.
 */
package vn.galvalix.vtvgotv.model.info.param;

import vn.galvalix.vtvgotv.utils.DataField;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;

public class InfoVideoParam {
    @DataField(dataType = DATA_TYPE_VALIDATION.LONG, originalName = "contenttype")
    private long conType;
    @DataField(dataType = DATA_TYPE_VALIDATION.LONG, originalName = "contentid")
    private long contentId;
    /**
     * Has no DataField entry, so position is kept beside the request values; the two-argument
     * constructor sets it to 0.
     */
    private int position;

    /**
     * Starts false by Java default because no constructor sets it.
     */
    private boolean stopLoadData;

    public InfoVideoParam(long conType, long contentId, int position) {
        this.conType = conType;
        this.contentId = contentId;
        this.position = position;
    }
    public InfoVideoParam(long conType, long contentId){
        this.conType = conType;
        this.contentId = contentId;
        this.position = 0;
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
