/*
 * Carries a channel id and a date for an EPG request, both set by the constructor. ParamValidation
 * tags name them "channel_id" and "today", with the LONG and DATE types.
 */
package vn.galvalix.vtvgotv.ima.model.epg.param;

import java.util.Date;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;
import vn.galvalix.vtvgotv.utils.ParamValidation;

public class EpgHeaderModel {
    @ParamValidation(type = DATA_TYPE_VALIDATION.LONG, name = "channel_id")
    private long chanelId;

    /**
     * The Date is kept by reference as given, so later changes to that Date object show through
     * getDate.
     */
    @ParamValidation(type = DATA_TYPE_VALIDATION.DATE, name = "today")
    private Date date;


    public EpgHeaderModel(long chanelId, Date date) {
        this.chanelId = chanelId;
        this.date = date;
    }

    public long getChanelId() {
        return chanelId;
    }

    public void setChanelId(int chanelId) {
        this.chanelId = chanelId;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
