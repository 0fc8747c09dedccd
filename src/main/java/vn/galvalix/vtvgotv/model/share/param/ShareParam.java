/*
 * Carries a content type and a content id, both longs, as a mutable pair. The @DataField
 * annotations tag each field with a LONG type and a lower-case key name. Values given to the
 * constructor can be replaced later through the setters.
 */
package vn.galvalix.vtvgotv.model.share.param;

import vn.galvalix.vtvgotv.utils.DataField;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;

/**
 * Class use to share transfer objects .
 */

public class ShareParam {
    @DataField(dataType = DATA_TYPE_VALIDATION.LONG,originalName = "contenttype")
    private long contenttype;

    @DataField(dataType = DATA_TYPE_VALIDATION.LONG, originalName = "contentid")
    private long contentid;

    public ShareParam(long contenttype, long contentid) {
        this.contenttype = contenttype;
        this.contentid = contentid;
    }

    public long getContentid() {
        return contentid;
    }

    public long getContenttype() {
        return contenttype;
    }

    public void setContentid(long contentid) {
        this.contentid = contentid;
    }

    public void setContenttype(long contenttype) {
        this.contenttype = contenttype;
    }
}
