/*
 * Holds the premium code and the OTP for verifying a re-activation. The OTP text is turned into an
 * Integer so that it matches the INT validation on the Otp key.
 */
package vn.galvalix.vtvgotv.model.premium.model.reactive;

import vn.galvalix.vtvgotv.utils.DataField;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;

public class VerifyReActiveParams {
    /**
     * Leaves otp null, unlike the parsing constructor, which always sets a number.
     */
    public VerifyReActiveParams() {
    }


    public VerifyReActiveParams(String premiumCode, String OTP) {
        this.premiumCode = premiumCode;
        // Integer.valueOf throws NumberFormatException for null, non-digit or out-of-range text,
        // and otp then becomes 0. For example "12a4" gives 0, while "007" gives 7 and loses its
        // leading zeros.
        try {
            this.otp = Integer.valueOf(OTP);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            otp = 0;
        }
    }

    @DataField( originalName = "PremiumCode", dataType = DATA_TYPE_VALIDATION.STRING )
    private String premiumCode;

    @DataField( originalName = "Otp", dataType = DATA_TYPE_VALIDATION.INT )
    private Integer otp;

    public Integer getOtp() {
        return otp;
    }

    public String getPremiumCode() {
        return premiumCode;
    }

    public void setOtp(Integer otp) {
        this.otp = otp;
    }

    public void setPremiumCode(String premiumCode) {
        this.premiumCode = premiumCode;
    }
}
