/*
 * Builds the request parameters for account functions: func names the function to call, and the
 * other fields carry user details, each tagged with @DataField, the STRING type and an outgoing
 * name. The two constants supply func values. The two constructors set func alone or func together
 * with an active code, and the remaining fields are filled through setters.
 */
package vn.galvalix.vtvgotv.model.vtvid;

import vn.galvalix.vtvgotv.utils.DataField;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;

public class VTVIdParams {

    /**
     * These are values for func; for example, new VTVIdParams(GET_USER_BY_ANDROID_TV_CODE, code)
     * sets func to "GetUserByAndroidTVCode" and androidTVActiveCode to code.
     */
    public static final String GET_ANDROID_ACTIVE_CODE = "GetAndroidActiveCode";
    public static final String GET_USER_BY_ANDROID_TV_CODE = "GetUserByAndroidTVCode";

    @DataField(dataType = DATA_TYPE_VALIDATION.STRING, originalName = "Address")
    private String address;
    @DataField(dataType = DATA_TYPE_VALIDATION.STRING, originalName = "AndroidTVActiveCode")
    private String androidTVActiveCode;
    @DataField(dataType = DATA_TYPE_VALIDATION.STRING, originalName = "Birthday")
    private String birthday;
    @DataField(dataType = DATA_TYPE_VALIDATION.STRING, originalName = "DeviceID")
    private String deviceID;
    @DataField(dataType = DATA_TYPE_VALIDATION.STRING, originalName = "Email")
    private String email;
    @DataField(dataType = DATA_TYPE_VALIDATION.STRING, originalName = "FacebookID")
    private String facebookID;
    @DataField(dataType = DATA_TYPE_VALIDATION.STRING, originalName = "FullName")
    private String fullName;
    /**
     * Its originalName is lowercase "func", unlike the capitalized names of the other fields.
     */
    @DataField(dataType = DATA_TYPE_VALIDATION.STRING, originalName = "func")
    private String func;
    /**
     * The Java field is named image but its originalName is "FacebookAvatar", so getImage and
     * setImage carry the avatar value under that outgoing name.
     */
    @DataField(dataType = DATA_TYPE_VALIDATION.STRING, originalName = "FacebookAvatar")
    private String image;
    @DataField(dataType = DATA_TYPE_VALIDATION.STRING, originalName = "MobilePhone")
    private String mobilePhone;

    /**
     * Leaves every field except func null; passed GET_ANDROID_ACTIVE_CODE, it builds a request
     * holding only the function name.
     */
    public VTVIdParams(String func){
        this.func = func;
    }

    /**
     * Sets only func and androidTVActiveCode; the user detail fields stay null until their setters
     * run.
     */
    public VTVIdParams(String func,String androidTVActiveCode){
        this.func = func;
        this.androidTVActiveCode = androidTVActiveCode;
    }

    public String getAddress() {
        return address;
    }

    public String getAndroidTVActiveCode() {
        return androidTVActiveCode;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebookID() {
        return facebookID;
    }

    public String getFullName() {
        return fullName;
    }

    public String getFunc() {
        return func;
    }

    public String getImage() {
        return image;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAndroidTVActiveCode(String androidTVActiveCode) {
        this.androidTVActiveCode = androidTVActiveCode;
    }


    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }


    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setEmail(String email) {
        this.email = email;
    }


    public void setFacebookID(String facebookID) {
        this.facebookID = facebookID;
    }


    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}
