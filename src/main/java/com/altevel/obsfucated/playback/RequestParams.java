package com.altevel.obsfucated.playback;

import com.altevel.obsfucated.request.JsonWrapper;

import java.lang.reflect.Field;

class RequestParams {
    String streamUrl;
    String contentToken;
    String contentKey;

    String channel     = ""; // Channel name or ID
    String program     = ""; // Program name
    String category    = "";
    String apiVersion  = "v1"; // API version
    String deviceId    = ""; // Device ID
    String locale      = ""; // Location info
    String region      = ""; // Country code
    String language    = ""; // Language code

    // Player options
    int bitrateLimit = -1;
    int maxHeight    = -1;

    String drmType        = "";
    String drmLicenseUrl  = "";

    JsonWrapper responseInfo;     // parsed response JSON

    // Network configuration
    int timeoutSeconds = 40;      // request timeout
    int retryCount     = 0;       // number of retry attempts

    String userAgent = "";           // custom user-agent string (empty = default)
    String referer   = "";           // HTTP Referer header (empty = none)

    int startOffset = -1;
    int flags       = 0;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.getClass().getSimpleName()).append("{\n");

        for (Field f : this.getClass().getDeclaredFields()) {
            f.setAccessible(true);
            try {
                sb.append("  ").append(f.getName()).append(" = ").append(f.get(this)).append("\n");
            } catch (IllegalAccessException e) {
                sb.append("  ").append(f.getName()).append(" = <access denied>\n");
            }
        }

        sb.append("}");
        return sb.toString();
    }
}
