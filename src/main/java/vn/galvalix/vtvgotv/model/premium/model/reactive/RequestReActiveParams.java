/*
 * Holds the three string values for a re-activation request: premium code, customer id and
 * register type. Each is marked with DataField under its capitalised key and validated as a
 * string.
 */
package vn.galvalix.vtvgotv.model.premium.model.reactive;

import vn.galvalix.vtvgotv.utils.DataField;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;

public class RequestReActiveParams {
    /**
     * Leaves all three fields null, so they must be filled through the setters.
     */
    public RequestReActiveParams() {
    }

    /**
     * The customerID argument is stored in CustomerId, whose key is CustomerId. No argument is
     * checked, so nulls are stored as given.
     */
    public RequestReActiveParams(String premiumCode, String customerID, String registerType) {
        PremiumCode = premiumCode;
        CustomerId = customerID;
        RegisterType = registerType;
    }

    @DataField( originalName = "PremiumCode", dataType = DATA_TYPE_VALIDATION.STRING )
    private String PremiumCode;

    @DataField( originalName = "CustomerId", dataType = DATA_TYPE_VALIDATION.STRING )
    private String CustomerId;

    @DataField( originalName = "RegisterType", dataType = DATA_TYPE_VALIDATION.STRING )
    private String RegisterType;

    public String getCustomerId() {
        return CustomerId;
    }

    public String getPremiumCode() {
        return PremiumCode;
    }

    public String getRegisterType() {
        return RegisterType;
    }

    public void setCustomerId(String customerId) {
        CustomerId = customerId;
    }

    public void setPremiumCode(String premiumCode) {
        PremiumCode = premiumCode;
    }

    public void setRegisterType(String registerType) {
        RegisterType = registerType;
    }
}
