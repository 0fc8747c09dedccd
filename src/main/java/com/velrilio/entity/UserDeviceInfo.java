package com.velrilio.entity;

import com.altevel.obsfucated.pd.a;
import com.altevel.obsfucated.pd.c;

public class UserDeviceInfo {

    @a
    @c("city")
    private String city;

    @a
    @c("deviceName")
    private String deviceName;

    @a
    @c("ipAddress")
    private String ipAddress;

    @a
    @c("isp")
    private String isp;

    @a
    @c("username")
    private String username;

    /**
     * Held as a String, so parse it before comparing numerically. As strings, "10" sorts before
     * "9".
     */
    @a
    @c("versionCode")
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
