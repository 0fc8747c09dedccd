/*
 * Parameter object for a related-videos page: page, vodId and vodType carry DataField metadata,
 * while postion and stopLoadData carry none and are plain state kept with the parameters. postion
 * is -1 unless the four-argument constructor or setPostion sets it.
 */
package vn.galvalix.vtvgotv.model.VODRelated.param;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;
import vn.galvalix.vtvgotv.utils.DataField;

public class VODRelatedParam {

    /**
     * Unlike the other two fields, no originalName is given here.
     */
    @DataField(dataType = DATA_TYPE_VALIDATION.INT)
    private int page;

    @DataField(dataType = DATA_TYPE_VALIDATION.LONG, originalName = "vod_id")
    private long vodId;

    @DataField(dataType = DATA_TYPE_VALIDATION.STRING, originalName = "vod_type")
    private String vodType;

    private int postion = -1;

    /**
     * Starts false and changes only through setStopLoadData; no constructor takes it.
     */
    private boolean stopLoadData;

    public VODRelatedParam(int page, long vodId, String vodType) {
        this.page = page;
        this.vodId = vodId;
        this.vodType = vodType;
    }

    /**
     * Same as the three-argument constructor plus an explicit postion, which replaces the -1
     * default.
     */
    public VODRelatedParam(int page, long vodId, String vodType, int postion) {
        this.page = page;
        this.vodId = vodId;
        this.vodType = vodType;
        this.postion = postion;
    }

    public int getPage() {
        return page;
    }

    public int getPostion() {
        return postion;
    }

    public long getVodId() {
        return vodId;
    }

    public String getVodType() {
        return vodType;
    }

    public boolean isStopLoadData() {
        return stopLoadData;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public void setStopLoadData(boolean stopLoadData) {
        this.stopLoadData = stopLoadData;
    }

    public void setVodId(long vodId) {
        this.vodId = vodId;
    }

    public void setVodType(String vodType) {
        this.vodType = vodType;
    }
}
