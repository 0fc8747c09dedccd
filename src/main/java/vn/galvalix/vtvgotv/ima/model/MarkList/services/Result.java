/*
 * Describes one record of ten fields, each marked @ApiField and given a snake_case key by
 * @ApiName, with plain getters and setters. No constructor is declared, so the default one builds
 * an empty instance whose long fields read 0 and whose String fields read null until the setters
 * run. Numeric identifiers, type and status are longs, while the service id, screenshot and both
 * timestamps are Strings.
 */
package vn.galvalix.vtvgotv.ima.model.MarkList.services;

import unnamed.ApiField;
import unnamed.ApiName;

public class Result {

    @ApiField
    @ApiName(value = "id")
    private long id;

    @ApiField
    @ApiName(value = "cl_objecttype")
    private long clObjecttype;

    @ApiField
    @ApiName(value = "cl_objectid")
    private long clObjectid;

    @ApiField
    @ApiName(value = "cl_account")
    private long clAccount;

    @ApiField
    @ApiName(value = "cl_accounttype")
    private long clAccounttype;

    /**
     * Kept as a String, unlike the other cl_ identifiers, so its value is held exactly as set with
     * no numeric conversion in this class.
     */
    @ApiField
    @ApiName(value = "cl_serviceid")
    private String clServiceid;

    @ApiField
    @ApiName(value = "cl_screenshot")
    private String clScreenshot;

    @ApiField
    @ApiName(value = "cl_status")
    private long clStatus;

    /**
     * Both timestamps are held as raw Strings; nothing in this class parses, orders or compares
     * them.
     */
    @ApiField
    @ApiName(value = "created_at")
    private String createdAt;

    @ApiField
    @ApiName(value = "updated_at")
    private String updatedAt;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getClObjecttype() {
        return clObjecttype;
    }

    public void setClObjecttype(long clObjecttype) {
        this.clObjecttype = clObjecttype;
    }

    public long getClObjectid() {
        return clObjectid;
    }

    public void setClObjectid(long clObjectid) {
        this.clObjectid = clObjectid;
    }

    public long getClAccount() {
        return clAccount;
    }

    public void setClAccount(long clAccount) {
        this.clAccount = clAccount;
    }

    public long getClAccounttype() {
        return clAccounttype;
    }

    public void setClAccounttype(long clAccounttype) {
        this.clAccounttype = clAccounttype;
    }

    public String getClServiceid() {
        return clServiceid;
    }

    public void setClServiceid(String clServiceid) {
        this.clServiceid = clServiceid;
    }

    public String getClScreenshot() {
        return clScreenshot;
    }

    public void setClScreenshot(String clScreenshot) {
        this.clScreenshot = clScreenshot;
    }

    public long getClStatus() {
        return clStatus;
    }

    public void setClStatus(long clStatus) {
        this.clStatus = clStatus;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
