/*
 * Builds the request values for a stream URL: content id and code, start time, content type and
 * account type codes, channel type, and premium and device strings, each tagged with @DataField
 * and its key name. The constructors fill the common subsets and convert enum choices to their
 * numbers. The setters let a caller fill or replace any single value afterward.
 * convertNumberToType goes the other way, from a stored number back to a CONTENT_TYPE.
 */
package vn.galvalix.vtvgotv.model.url.stream.param;

import vn.galvalix.vtvgotv.utils.DataField;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;

public class UrlStreamParamModel {
    /**
     * Numbers run 1 to 4 and are what conType stores; they differ from the enum of the same name
     * in model.stream.param, where VOD is 3.
     */
    public enum CONTENT_TYPE {
        LIVE(1),
        VOD_EPJ(2),
        NEWS(3),
        VOD(4);
        private final int value;

        CONTENT_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Maps a number back to its CONTENT_TYPE by switch, and any number outside 1 to 4 falls
     * through to LIVE. For example, convertNumberToType(4) gives VOD, while convertNumberToType(0)
     * or (7) gives LIVE. It reads no field, so the result depends only on the argument.
     */
    public CONTENT_TYPE convertNumberToType(int number) {
        switch (number) {
            case 1:
                return CONTENT_TYPE.LIVE;
            case 2:
                return CONTENT_TYPE.VOD_EPJ;
            case 3:
                return CONTENT_TYPE.NEWS;
            case 4:
                return CONTENT_TYPE.VOD;
        }
        return CONTENT_TYPE.LIVE;
    }

    /**
     * The constructors store getValue() in accType: 1 for FACEBOOK or 2 for GOOGLE_PLUS.
     */
    public enum ACCOUNT_TYPE {
        FACEBOOK(1),
        GOOGLE_PLUS(2);
        private final int value;

        ACCOUNT_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    @DataField(dataType = DATA_TYPE_VALIDATION.STRING, originalName = "content_code")
    private String contentCode;
    @DataField(dataType = DATA_TYPE_VALIDATION.LONG, originalName = "contentid")
    private long contentId;
    /**
     * startTime is stored as given; no constructor checks its range or unit.
     */
    @DataField(dataType = DATA_TYPE_VALIDATION.LONG, originalName = "start_time")
    private long startTime;
    @DataField(dataType = DATA_TYPE_VALIDATION.INT, originalName = "contenttype")
    private int conType;
    @DataField(dataType = DATA_TYPE_VALIDATION.INT, originalName = "acc_type")
    private int accType;
    @DataField(dataType = DATA_TYPE_VALIDATION.INT, originalName = "channel_type")
    private int channelType;
    /**
     * The four premium and device strings are set only through setters; every constructor leaves
     * them null.
     */
    @DataField(dataType = DATA_TYPE_VALIDATION.STRING, originalName = "PremiumCode")
    private String premiumCode;
    @DataField(dataType = DATA_TYPE_VALIDATION.STRING, originalName = "PremiumToken")
    private String premiumToken;
    @DataField(dataType = DATA_TYPE_VALIDATION.STRING, originalName = "DeviceId")
    private String deviceId;
    @DataField(dataType = DATA_TYPE_VALIDATION.STRING, originalName = "SysDeviceId")
    private String sysDeviceId;


    /**
     * Leaves the numbers at 0 and the strings at null; a conType of 0 would map to LIVE through
     * convertNumberToType.
     */
    public UrlStreamParamModel() {
        //default constructor
    }

    public int getAccType() {
        return accType;
    }

    public int getChannelType() {
        return channelType;
    }

    public int getConType() {
        return conType;
    }

    public String getContentCode() {
        return contentCode;
    }

    public long getContentId() {
        return contentId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPremiumCode() {
        return premiumCode;
    }

    public String getPremiumToken() {
        return premiumToken;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getSysDeviceId() {
        return sysDeviceId;
    }

    public void setAccType(int accType) {
        this.accType = accType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setConType(int conType) {
        this.conType = conType;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPremiumCode(String premiumCode) {
        this.premiumCode = premiumCode;
    }

    public void setPremiumToken(String premiumToken) {
        this.premiumToken = premiumToken;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSysDeviceId(String sysDeviceId) {
        this.sysDeviceId = sysDeviceId;
    }

    /**
     * channelId is stored in channelType. accType is fixed at FACEBOOK (1) and can be changed
     * afterward only through setAccType.
     */
    public UrlStreamParamModel(long contentId, CONTENT_TYPE contentType, long startTime, String contentCode, int channelId) {

        this.conType = contentType.getValue();
        this.contentId = contentId;
        this.startTime = startTime;
        this.contentCode = contentCode;
        this.channelType = channelId;
        this.accType = ACCOUNT_TYPE.FACEBOOK.getValue();
    }

    /**
     * Works like the enum constructor but takes conType as a raw int with no check. A value
     * outside 1 to 4 is stored as is, and convertNumberToType later turns it into LIVE.
     */
    public UrlStreamParamModel(long contentId, int conType, long startTime, String contentCode, int channelId) {

        this.conType = conType;
        this.contentId = contentId;
        this.startTime = startTime;
        this.contentCode = contentCode;
        this.channelType = channelId;
        this.accType = ACCOUNT_TYPE.FACEBOOK.getValue();
    }

    /**
     * Sets only the account type, content type and id; startTime and channelType stay 0 and
     * contentCode stays null. The int id is widened to long.
     */
    public UrlStreamParamModel(ACCOUNT_TYPE accountType, CONTENT_TYPE contentType, int id) {
        this.accType = accountType.getValue();
        this.conType = contentType.getValue();
        this.contentId = id;
    }
}
