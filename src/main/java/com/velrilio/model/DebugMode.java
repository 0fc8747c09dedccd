/*
 * Immutable pair of a source URL and an ads URL, both set in the constructor and only read back
 * afterwards.
 */
package com.velrilio.model;

public class DebugMode {
    private final String sourceUrl;

    private final String adsUrl;

    public DebugMode(String sourceUrl, String adsUrl) {
        this.sourceUrl = sourceUrl;
        this.adsUrl = adsUrl;
    }

    public String getAdsUrl() {
        return adsUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }
}
