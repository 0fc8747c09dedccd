/*
 * Parameter object holding one account-type integer; its DataField annotation records the type INT
 * and the name acc_type.
 */
package vn.galvalix.vtvgotv.model.MarkList.param;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;
import vn.galvalix.vtvgotv.utils.DataField;

public class MarkListParam {

    @DataField(dataType = DATA_TYPE_VALIDATION.INT, originalName = "acc_type")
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
