/*
 * Builds the request values for a stream URL: a content id, a content type code and an account
 * type code, each stored as a plain number tagged with @DataField. The two nested enums turn named
 * choices into those codes, and the constructors read the codes out when the object is built.
 */
package vn.galvalix.vtvgotv.model.stream.param;

import vn.galvalix.vtvgotv.utils.DataField;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;

public class UrlStreamParamModel {
    /**
     * These codes differ from the enum of the same name in model.url.stream.param, where 3 is NEWS
     * and VOD is 4.
     */
    public enum CONTENT_TYPE {
        LIVE(1),
        VOD_EPJ(2),
        VOD(3);
        private final int value;

        CONTENT_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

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

    @DataField(dataType = DATA_TYPE_VALIDATION.LONG, originalName = "contentid")
    private long contentId;
    @DataField(dataType = DATA_TYPE_VALIDATION.INT, originalName = "contenttype")
    private int conType;
    @DataField(dataType = DATA_TYPE_VALIDATION.INT, originalName = "acc_type")
    private int accType;

    /**
     * Leaves every field at 0, so accType matches neither ACCOUNT_TYPE value.
     */
    public UrlStreamParamModel() {

    }

    public int getAccType() {
        return accType;
    }

    public int getConType() {
        return conType;
    }

    public long getContentId() {
        return contentId;
    }

    public UrlStreamParamModel(long contentId, CONTENT_TYPE contentType) {

        this.contentId = contentId;
        this.conType = contentType.getValue();
        this.accType = ACCOUNT_TYPE.FACEBOOK.getValue();
    }

    /**
     * id is an int widened to long, so ids above Integer.MAX_VALUE cannot pass through this
     * constructor.
     */
    public UrlStreamParamModel(ACCOUNT_TYPE accountType, CONTENT_TYPE contentType, int id) {
        this.accType = accountType.getValue();
        this.conType = contentType.getValue();
        this.contentId = id;
    }
}
