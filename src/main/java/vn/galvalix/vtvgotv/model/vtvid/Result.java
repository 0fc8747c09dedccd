/*
 * Holds one user account record that Gson reads from a JSON object with PascalCase keys such as
 * "FullName" or "AndroidTV_ActiveCode". Each key is mapped onto a camelCase field by
 * @SerializedName. Every field except balance is a String, so dates, ids and phone numbers are
 * kept exactly as sent, without parsing or checking.
 */
package vn.galvalix.vtvgotv.model.vtvid;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("AdID")
    @Expose
    private String adID;
    @SerializedName("Address")
    @Expose
    private String address;
    /**
     * The key here is "AndroidTV_ActiveCode", with an underscore, whereas VTVIdParams gives its
     * matching field the originalName "AndroidTVActiveCode", without one.
     */
    @SerializedName("AndroidTV_ActiveCode")
    @Expose
    private String androidTVActiveCode;
    /**
     * This is the only numeric field. A missing "Balance" key leaves it at 0, which cannot be told
     * apart from a real zero balance, and a non-integer value makes Gson throw
     * JsonSyntaxException.
     */
    @SerializedName("Balance")
    @Expose
    private int balance;
    /**
     * Birthday and CreatedTime stay as raw Strings in whatever format the JSON holds.
     */
    @SerializedName("Birthday")
    @Expose
    private String birthday;
    @SerializedName("CreatedTime")
    @Expose
    private String createdTime;
    @SerializedName("DeviceID")
    @Expose
    private String deviceID;
    @SerializedName("DeviceType")
    @Expose
    private String deviceType;
    @SerializedName("Email")
    @Expose
    private String email;
    /**
     * FacebookAvatar and FacebookID stay null when the account JSON omits them.
     */
    @SerializedName("FacebookAvatar")
    @Expose
    private String facebookAvatar;
    @SerializedName("FacebookID")
    @Expose
    private String facebookID;
    @SerializedName("FullName")
    @Expose
    private String fullName;
    @SerializedName("MobilePhone")
    @Expose
    private String mobilePhone;

    public String getAdID() {
        return adID;
    }

    public String getAddress() {
        return address;
    }

    public String getAndroidTVActiveCode() {
        return androidTVActiveCode;
    }

    public int getBalance() {
        return balance;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebookAvatar() {
        return facebookAvatar;
    }

    public String getFacebookID() {
        return facebookID;
    }

    public String getFullName() {
        return fullName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setAdID(String adID) {
        this.adID = adID;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAndroidTVActiveCode(String androidTVActiveCode) {
        this.androidTVActiveCode = androidTVActiveCode;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFacebookAvatar(String facebookAvatar) {
        this.facebookAvatar = facebookAvatar;
    }

    public void setFacebookID(String facebookID) {
        this.facebookID = facebookID;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}
