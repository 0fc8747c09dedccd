/*
 * Holds the query for related videos: page, video id and content type. Each is marked with
 * DataField, and the page has no originalName. Two more fields, position and stopLoadData, carry
 * no DataField mark. Their values come only from the constructor or the setters.
 */
package vn.galvalix.vtvgotv.model.related.param;

import vn.galvalix.vtvgotv.utils.DataField;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;

public class VodRelatedParam {
    /**
     * Unlike the other two annotated fields, this one gives no originalName.
     */
    @DataField( dataType = DATA_TYPE_VALIDATION.INT )
    private int page;

    @DataField( originalName = "vod_id", dataType = DATA_TYPE_VALIDATION.LONG )
    private long vodId;

    @DataField( originalName = "content_type", dataType = DATA_TYPE_VALIDATION.INT )
    private int contentType;

    /**
     * Starts at -1 and keeps that value unless the four-argument constructor or setPosition
     * changes it.
     */
    private int position = -1;

    public int getContentType() {
        return contentType;
    }

    public int getPage() {
        return page;
    }

    public int getPosition() {
        return position;
    }

    public long getVodId() {
        return vodId;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setVodId(long vodId) {
        this.vodId = vodId;
    }

    /**
     * Leaves position at -1 and stopLoadData at false.
     */
    public VodRelatedParam(int page, long vodId, int contentType) {
        this.page = page;
        this.vodId = vodId;
        this.contentType = contentType;
    }

    public VodRelatedParam(int page, long vodId, int contentType, int position) {
        this.page = page;
        this.vodId = vodId;
        this.contentType = contentType;
        this.position = position;
    }

    /**
     * Defaults to false, and only setStopLoadData changes it.
     */
    public boolean isStopLoadData() {
        return stopLoadData;
    }

    public void setStopLoadData(boolean stopLoadData) {
        this.stopLoadData = stopLoadData;
    }

    private boolean stopLoadData;
}
