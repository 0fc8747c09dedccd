/*
 * A Gson model for the header of an error report. It holds device id and type, OS and OS version,
 * the requested source, and an error message and code, all as strings under lowercase keys. Each
 * field can be set in two ways: a plain setter returning void, or a with method that sets the same
 * field and returns this. With methods can be chained, as in new
 * ReportHeader().withDeviceid(id).withErrorcode("404"). That chain changes one object and makes no
 * copies, so reusing a header carries its earlier values forward.
 */
package vn.galvalix.vtvgotv.model.report.param;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportHeader {

    @SerializedName("deviceid")
    @Expose
    private String deviceid;
    @SerializedName("devicetype")
    @Expose
    private String devicetype;
    @SerializedName("os")
    @Expose
    private String os;
    @SerializedName("osversion")
    @Expose
    private String osversion;
    @SerializedName("requestedsrc")
    @Expose
    private String requestedsrc;
    @SerializedName("errormsg")
    @Expose
    private String errormsg;
    /**
     * Stored as text, so a numeric error code must be turned into a string before it is set, for
     * example 500 becomes "500".
     */
    @SerializedName("errorcode")
    @Expose
    private String errorcode;

    
    public String getDeviceid() {
        return deviceid;
    }

    public String getDevicetype() {
        return devicetype;
    }

    
    public String getErrorcode() {
        return errorcode;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public String getOs() {
        return os;
    }

    
    public String getOsversion() {
        return osversion;
    }

    
    public String getRequestedsrc() {
        return requestedsrc;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    
    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    
    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsversion(String osversion) {
        this.osversion = osversion;
    }

    
    public void setRequestedsrc(String requestedsrc) {
        this.requestedsrc = requestedsrc;
    }


    /**
     * Mutates this instance and returns it, so a chain of with calls builds one header; a field
     * set twice keeps the last value.
     */
    public ReportHeader withDeviceid(String deviceid) {
        this.deviceid = deviceid;
        return this;
    }

    public ReportHeader withDevicetype(String devicetype) {
        this.devicetype = devicetype;
        return this;
    }

    public ReportHeader withErrorcode(String errorcode) {
        this.errorcode = errorcode;
        return this;
    }

    public ReportHeader withErrormsg(String errormsg) {
        this.errormsg = errormsg;
        return this;
    }

    public ReportHeader withOs(String os) {
        this.os = os;
        return this;
    }

    public ReportHeader withOsversion(String osversion) {
        this.osversion = osversion;
        return this;
    }

    /**
     * The last link in a typical chain. The returned object is the same header that started the
     * chain, so it can be serialized directly.
     */
    public ReportHeader withRequestedsrc(String requestedsrc) {
        this.requestedsrc = requestedsrc;
        return this;
    }
}
