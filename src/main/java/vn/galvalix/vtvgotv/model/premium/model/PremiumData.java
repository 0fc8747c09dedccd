package vn.galvalix.vtvgotv.model.premium.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson fills these fields from JSON keys that start with a capital letter, such as ActiveTime and
 * PackBenefit. The keys must match exactly, including case, because Gson matches field names
 * case-sensitively. The accessors read and write the stored values directly, with no checks or
 * conversions.
 */
public class PremiumData {
    /**
     * activeTime, autoRenew and expiredTime are ints, so each JSON value must be a whole number
     * within the int range or Gson fails to parse it.
     */
    @SerializedName("ActiveTime")
    @Expose
    private int activeTime;
    /**
     * Kept as a number rather than a boolean, so a JSON value of true or false would not parse
     * into this field.
     */
    @SerializedName("AutoRenew")
    @Expose
    private int autoRenew;
    @SerializedName("ExpiredTime")
    @Expose
    private int expiredTime;
    /**
     * Stays null when the key is absent or the JSON value is null, so a caller must check for null
     * before iterating.
     */
    @SerializedName("PackBenefit")
    @Expose
    private List<String> packBenefit = null;
    @SerializedName("PackGroupDes")
    @Expose
    private String packGroupDes;
    @SerializedName("PackGroupId")
    @Expose
    private String packGroupId;
    @SerializedName("PackGroupName")
    @Expose
    private String packGroupName;
    @SerializedName("PackId")
    @Expose
    private String packId;
    @SerializedName("PackName")
    @Expose
    private String packName;
    @SerializedName("PremiumCode")
    @Expose
    private String premiumCode;
    @SerializedName("PremiumToken")
    @Expose
    private String premiumToken;

    public int getActiveTime() {
        return activeTime;
    }

    public int getAutoRenew() {
        return autoRenew;
    }

    public int getExpiredTime() {
        return expiredTime;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it also change this
     * object.
     */
    public List<String> getPackBenefit() {
        return packBenefit;
    }

    public String getPackGroupDes() {
        return packGroupDes;
    }

    public String getPackGroupId() {
        return packGroupId;
    }

    public String getPackGroupName() {
        return packGroupName;
    }

    public String getPackId() {
        return packId;
    }

    public String getPackName() {
        return packName;
    }

    public String getPremiumCode() {
        return premiumCode;
    }

    public String getPremiumToken() {
        return premiumToken;
    }

    public void setActiveTime(int activeTime) {
        this.activeTime = activeTime;
    }

    public void setAutoRenew(int autoRenew) {
        this.autoRenew = autoRenew;
    }

    public void setExpiredTime(int expiredTime) {
        this.expiredTime = expiredTime;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list are visible here.
     */
    public void setPackBenefit(List<String> packBenefit) {
        this.packBenefit = packBenefit;
    }

    public void setPackGroupDes(String packGroupDes) {
        this.packGroupDes = packGroupDes;
    }

    public void setPackGroupId(String packGroupId) {
        this.packGroupId = packGroupId;
    }

    public void setPackGroupName(String packGroupName) {
        this.packGroupName = packGroupName;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public void setPremiumCode(String premiumCode) {
        this.premiumCode = premiumCode;
    }

    /**
     * The token is stored as given. No method here checks or changes it.
     */
    public void setPremiumToken(String premiumToken) {
        this.premiumToken = premiumToken;
    }
}
