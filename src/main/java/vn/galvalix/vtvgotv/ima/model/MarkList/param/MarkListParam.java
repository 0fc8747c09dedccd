/*
 * Holds the single acc_type value of a parameter object; the annotation declares it as INT under
 * the external name acc_type, and both the constructor and the setter write this one field.
 */
package vn.galvalix.vtvgotv.ima.model.MarkList.param;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;
import vn.galvalix.vtvgotv.utils.ParamValidation;

public class MarkListParam {
    @ParamValidation(type = DATA_TYPE_VALIDATION.INT, name = "acc_type")
    private int acc_type;

    public MarkListParam(int acc_type) {
        this.acc_type = acc_type;
    }

    public int getAcc_type() {
        return acc_type;
    }

    public void setAcc_type(int acc_type) {
        this.acc_type = acc_type;
    }
}
