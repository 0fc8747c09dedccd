/*
 * Mutable holder for seven strings describing the app and the device: app name and version, device
 * id, model, manufacturer, operating system and release version. It is filled one field at a time
 * through setters after construction. No value is checked, trimmed or converted, so each getter
 * returns exactly what was stored, or null if its setter was never called.
 */
package com.velrilio.model;

public class DeviceInfo {
    private String appName;
    private String appVersion;
    private String deviceId;
    private String deviceModel;
    private String manufacture;
    private String operatingSystem;
    private String releaseVersion;

    /**
     * The no-argument constructor leaves every field null until its setter is called.
     */
    public DeviceInfo() {
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getManufacture() {
        return manufacture;
    }

    public String getOperatingSystem() {
        return operatingSystem;
    }

    public String getReleaseVersion() {
        return releaseVersion;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setManufacture(String manufacture) {
        this.manufacture = manufacture;
    }

    public void setOperatingSystem(String operatingSystem) {
        this.operatingSystem = operatingSystem;
    }

    public void setReleaseVersion(String releaseVersion) {
        this.releaseVersion = releaseVersion;
    }
}
