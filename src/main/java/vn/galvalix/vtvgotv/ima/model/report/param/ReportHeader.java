/*
 * Gathers device details (id, type, OS, OS version) and an error (code, message, requested source)
 * as seven strings, each tagged with the server key it is sent under. Every field has a getter, a
 * void setter and a with-method that assigns and returns this. A header can therefore be filled in
 * one chain, such as new ReportHeader().withOs(os).withErrorcode(code), and any field never set
 * stays null.
 */
package vn.galvalix.vtvgotv.ima.model.report.param;

import unnamed.Exposed;
import unnamed.ServerName;

public class ReportHeader {
    @Exposed
    @ServerName(name = "deviceid")
    private String deviceid;
    @Exposed
    @ServerName(name = "devicetype")
    private String devicetype;
    @Exposed
    @ServerName(name = "os")
    private String os;
    @Exposed
    @ServerName(name = "osversion")
    private String osversion;
    @Exposed
    @ServerName(name = "errorcode")
    private String errorcode;
    @Exposed
    @ServerName(name = "errormsg")
    private String errormsg;
    @Exposed
    @ServerName(name = "requestedsrc")
    private String requestedsrc;

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    /**
     * Mutates this instance and returns it rather than a copy, so every step of a chain writes to
     * the same object and earlier references see the change.
     */
    public ReportHeader withDeviceid(String deviceid) {
        this.deviceid = deviceid;
        return this;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public ReportHeader withDevicetype(String devicetype) {
        this.devicetype = devicetype;
        return this;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public ReportHeader withOs(String os) {
        this.os = os;
        return this;
    }

    public String getOsversion() {
        return osversion;
    }

    public void setOsversion(String osversion) {
        this.osversion = osversion;
    }

    public ReportHeader withOsversion(String osversion) {
        this.osversion = osversion;
        return this;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    /**
     * The error code is kept as a String, so a numeric code has to be turned into text by the
     * caller before it is passed in.
     */
    public ReportHeader withErrorcode(String errorcode) {
        this.errorcode = errorcode;
        return this;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    public ReportHeader withErrormsg(String errormsg) {
        this.errormsg = errormsg;
        return this;
    }

    public String getRequestedsrc() {
        return requestedsrc;
    }

    public void setRequestedsrc(String requestedsrc) {
        this.requestedsrc = requestedsrc;
    }

    public ReportHeader withRequestedsrc(String requestedsrc) {
        this.requestedsrc = requestedsrc;
        return this;
    }


}
