/*
 * Holds the premium code and premium token for a verification request. Both are marked with
 * DataField under their own capitalised names and validated as strings.
 */
package vn.galvalix.vtvgotv.model.premium.model.verify;

import vn.galvalix.vtvgotv.utils.DataField;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;

public class VerifyCodeParams {

    /**
     * Leaves both fields null until the setters are called.
     */
    public VerifyCodeParams() {
    }

    /**
     * Stores both values as given, with no null or empty check.
     */
    public VerifyCodeParams(String PremiumCode, String PremiumToken) {
        this.PremiumCode = PremiumCode;
        this.PremiumToken = PremiumToken;
    }

    @DataField( originalName = "PremiumCode", dataType = DATA_TYPE_VALIDATION.STRING )
    private String PremiumCode;

    @DataField( originalName = "PremiumToken", dataType = DATA_TYPE_VALIDATION.STRING )
    private String PremiumToken;


    public String getPremiumCode() {
        return PremiumCode;
    }

    public String getPremiumToken() {
        return PremiumToken;
    }

    public void setPremiumCode(String PremiumCode) {
        this.PremiumCode = PremiumCode;
    }

    public void setPremiumToken(String PremiumToken) {
        this.PremiumToken = PremiumToken;
    }

}
