package vn.galvalix.vtvgotv.model.MarkList.services;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson fills these fields from the JSON keys named in SerializedName. A key missing from the
 * response leaves 0 for longs and null for strings.
 */
public class Result {

    @SerializedName("id")
    @Expose
    private long id;

    /**
     * Renaming a Java field is harmless because SerializedName fixes the key. Editing the
     * annotation value breaks the mapping.
     */
    @SerializedName("cl_account")
    @Expose
    private long clAccount;

    @SerializedName("cl_accounttype")
    @Expose
    private long clAccounttype;

    @SerializedName("cl_objecttype")
    @Expose
    private long clObjecttype;

    @SerializedName("cl_objectid")
    @Expose
    private long clObjectid;

    /**
     * A String, unlike the other ids, which are longs. Keep each type in step with the JSON,
     * because Gson fails on a non-numeric value in a long field.
     */
    @SerializedName("cl_serviceid")
    @Expose
    private String clServiceid;

    @SerializedName("cl_status")
    @Expose
    private long clStatus;

    @SerializedName("cl_screenshot")
    @Expose
    private String clScreenshot;

    /**
     * Both timestamps are kept as the raw strings from the server and are not parsed here.
     */
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    @SerializedName("created_at")
    @Expose
    private String createdAt;

    /**
     * No-argument constructor that Gson can use to create instances before filling fields.
     */
    public Result() {

    }

    /**
     *
     * @return
     * The id
     */
    public long getId() {
        return id;
    }

    /**
     *
     * @param id
     * The id
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     *
     * @return
     * The clAccount
     */
    public long getClAccount() {
        return clAccount;
    }

    /**
     *
     * @param clAccount
     * The cl_account
     */
    public void setClAccount(long clAccount) {
        this.clAccount = clAccount;
    }

    /**
     *
     * @return
     * The clAccounttype
     */
    public long getClAccounttype() {
        return clAccounttype;
    }

    /**
     *
     * @param clAccounttype
     * The cl_accounttype
     */
    public void setClAccounttype(long clAccounttype) {
        this.clAccounttype = clAccounttype;
    }

    /**
     *
     * @return
     * The clObjecttype
     */
    public long getClObjecttype() {
        return clObjecttype;
    }

    /**
     *
     * @param clObjecttype
     * The cl_objecttype
     */
    public void setClObjecttype(long clObjecttype) {
        this.clObjecttype = clObjecttype;
    }

    /**
     *
     * @return
     * The clObjectid
     */
    public long getClObjectid() {
        return clObjectid;
    }

    /**
     *
     * @param clObjectid
     * The cl_objectid
     */
    public void setClObjectid(long clObjectid) {
        this.clObjectid = clObjectid;
    }

    /**
     *
     * @return
     * The clServiceid
     */
    public String getClServiceid() {
        return clServiceid;
    }

    /**
     *
     * @param clServiceid
     * The cl_serviceid
     */
    public void setClServiceid(String clServiceid) {
        this.clServiceid = clServiceid;
    }

    /**
     *
     * @return
     * The clStatus
     */
    public long getClStatus() {
        return clStatus;
    }

    /**
     *
     * @param clStatus
     * The cl_status
     */
    public void setClStatus(long clStatus) {
        this.clStatus = clStatus;
    }

    /**
     *
     * @return
     * The clScreenshot
     */
    public String getClScreenshot() {
        return clScreenshot;
    }

    /**
     *
     * @param clScreenshot
     * The cl_screenshot
     */
    public void setClScreenshot(String clScreenshot) {
        this.clScreenshot = clScreenshot;
    }

    /**
     *
     * @return
     * The updatedAt
     */
    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     *
     * @param updatedAt
     * The updated_at
     */
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     *
     * @return
     * The createdAt
     */
    public String getCreatedAt() {
        return createdAt;
    }

    /**
     *
     * @param createdAt
     * The created_at
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

}
