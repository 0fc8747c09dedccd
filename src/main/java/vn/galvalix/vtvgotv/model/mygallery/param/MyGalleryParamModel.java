/*
 * Holds the two request values for a gallery page, an account type and a page number, each tagged
 * with DataField as an INT under the same name as its field.
 */
package vn.galvalix.vtvgotv.model.mygallery.param;

import vn.galvalix.vtvgotv.utils.DataField;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;

public class MyGalleryParamModel {

    @DataField(dataType = DATA_TYPE_VALIDATION.INT, originalName = "acc_type")
    private int acc_type;

    @DataField(dataType = DATA_TYPE_VALIDATION.INT, originalName = "page")
    private int page;

    /**
     * This is the only constructor, so both values must be given when the object is made.
     */
    public MyGalleryParamModel(int acc_type, int page) {
        this.acc_type = acc_type;
        this.page = page;
    }

    public int getAcc_type() {
        return acc_type;
    }

    public int getPage() {
        return page;
    }

    public void setAcc_type(int acc_type) {
        this.acc_type = acc_type;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
