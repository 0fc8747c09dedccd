/*
 * Holds the one premium code used in an activation request, marked with DataField as key
 * PremiumCode and validated as a string.
 */
package vn.galvalix.vtvgotv.model.premium.model.activate;

import vn.galvalix.vtvgotv.utils.DataField;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;

public class ActivateCodeParams {

    public ActivateCodeParams(String PremiumCode) {
        this.PremiumCode = PremiumCode;
    }

	@DataField( originalName = "PremiumCode", dataType = DATA_TYPE_VALIDATION.STRING )
    private String PremiumCode;


    public String getPremiumCode() {
        return PremiumCode;
    }

    public void setPremiumCode(String PremiumCode) {
        this.PremiumCode = PremiumCode;
    }

}
