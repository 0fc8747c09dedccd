/*
 * Holds one app entry from a service response: a numeric id, an image string and a URL string,
 * each tagged with its server key. With only the implicit constructor, instances start at id 0
 * with null strings until set.
 */
package vn.galvalix.vtvgotv.ima.model.otherapp.services;

import unnamed.Exposed;
import unnamed.ServerName;

public class Result {
    @Exposed
    @ServerName(name = "app_id")
    private long   appId;
    @Exposed
    @ServerName(name = "app_image")
    private String appImage;
    @Exposed
    @ServerName(name = "app_url")
    private String appUrl;

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public String getAppImage() {
        return appImage;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }
}
