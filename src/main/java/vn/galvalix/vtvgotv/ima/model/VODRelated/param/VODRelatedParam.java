/*
 * Carries the page, vod_id and vod_type values marked with @ParamValidation, plus two unannotated
 * fields, stopLoadData and postion, kept alongside them. Both constructors set the three annotated
 * values; postion is set only by the four-argument one, and stopLoadData only by its setter.
 */
package vn.galvalix.vtvgotv.ima.model.VODRelated.param;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;
import vn.galvalix.vtvgotv.utils.ParamValidation;

public class VODRelatedParam {

    /**
     * Unannotated and set by no constructor, so it reads false until setStopLoadData is called.
     */
    private boolean stopLoadData;

    /**
     * Starts at -1, so an instance built with the three-argument constructor returns -1 from
     * getPostion until the setter changes it.
     */
    private int postion = -1;

    @ParamValidation(type = DATA_TYPE_VALIDATION.INT)
    private int page;

    @ParamValidation(type = DATA_TYPE_VALIDATION.LONG, name = "vod_id")
    private long vodId;

    @ParamValidation(type = DATA_TYPE_VALIDATION.STRING, name = "vod_type")
    private String vodType;

    public VODRelatedParam(int page, long vodId, String vodType) {
        this.page = page;
        this.vodId = vodId;
        this.vodType = vodType;
    }

    public VODRelatedParam(int page, long vodId, String vodType, int postion) {
        this.page = page;
        this.vodId = vodId;
        this.vodType = vodType;
        this.postion = postion;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public long getVodId() {
        return vodId;
    }

    public void setVodId(long vodId) {
        this.vodId = vodId;
    }

    public String getVodType() {
        return vodType;
    }

    public void setVodType(String vodType) {
        this.vodType = vodType;
    }

    public boolean isStopLoadData() {
        return stopLoadData;
    }

    public void setStopLoadData(boolean stopLoadData) {
        this.stopLoadData = stopLoadData;
    }
}
