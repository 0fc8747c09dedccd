/*
 * Carries a page number and an account type for a my-gallery request. Both are required by the
 * constructor and tagged with ParamValidation as "page" and "acc_type", of INT type.
 */
package vn.galvalix.vtvgotv.ima.model.mygallery.param;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;
import vn.galvalix.vtvgotv.utils.ParamValidation;

public class MyGalleryParamModel {
    @ParamValidation(type = DATA_TYPE_VALIDATION.INT, name = "page")
    private int page;

    /**
     * The account type comes first and the page second, the reverse of the order in which the
     * fields are declared.
     */
    public MyGalleryParamModel(int acc_type, int page) {
        this.acc_type = acc_type;
        this.page = page;
    }

    @ParamValidation(type = DATA_TYPE_VALIDATION.INT, name = "acc_type")
    private int acc_type;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getAcc_type() {
        return acc_type;
    }

    public void setAcc_type(int acc_type) {
        this.acc_type = acc_type;
    }
}
