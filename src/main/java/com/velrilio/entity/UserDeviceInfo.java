/*
 * Gson model of one device record: city, device name, IP address, ISP, username and version code,
 * all as plain strings exposed only through getters.
 */
package com.velrilio.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserDeviceInfo {

    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("deviceName")
    private String deviceName;

    @Expose
    @SerializedName("ipAddress")
    private String ipAddress;

    @Expose
    @SerializedName("isp")
    private String isp;

    @Expose
    @SerializedName("username")
    private String username;

    /**
     * versionCode is a String, so Gson reads a JSON number such as 105 as the text "105" rather
     * than rejecting it.
     */
    @Expose
    @SerializedName("versionCode")
    private String versionCode;

    public String getCity() {
        return city;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getIsp() {
        return isp;
    }

    public String getUsername() {
        return username;
    }

    public String getVersionCode() {
        return versionCode;
    }
}
