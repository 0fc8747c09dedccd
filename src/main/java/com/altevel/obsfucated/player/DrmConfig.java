package com.altevel.obsfucated.player;

import android.util.Base64;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayerLibraryInfo;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The player's name and version that reports carry, and the DRM session managers of the test player:
 * a license server given by URL (Widevine, or PlayReady when the URL names it) and DRMtoday.
 */
public class DrmConfig {
    public static final String playerName = "ExoPlayer";
    public static final String playerVersion = ExoPlayerLibraryInfo.VERSION;
    static final String DRM_TODAY_URL = "https://lic.drmtoday.com/license-proxy-widevine/cenc/";

    /**
     * Throws UnsupportedDrmException when this device has no DRM of the URL's scheme.
     */
    public static DrmSessionManager createLicenseSession(String drmUrl, String userId, String sessionId, String merchantId, String appId) throws UnsupportedDrmException {
        UUID scheme = drmUrl.toLowerCase().contains("playready") ? C.PLAYREADY_UUID : C.WIDEVINE_UUID;
        if (!FrameworkMediaDrm.isCryptoSchemeSupported(scheme)) {
            throw new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME);
        }
        return build(scheme, drmUrl, userId, sessionId, merchantId);
    }

    public static DrmSessionManager createDrmTodaySession(String userId, String sessionId, String merchantId, String appId) {
        return build(C.WIDEVINE_UUID, DRM_TODAY_URL, userId, sessionId, merchantId);
    }

    /** The license requests carry the user, session and merchant as DRMtoday's custom data. */
    private static DrmSessionManager build(UUID scheme, String url, String userId, String sessionId, String merchantId) {
        HttpMediaDrmCallback callback = new HttpMediaDrmCallback(url, new DefaultHttpDataSource.Factory());
        try {
            String customData = new JSONObject().put("userId", userId).put("sessionId", sessionId)
                    .put("merchant", merchantId).toString();
            callback.setKeyRequestProperty("x-dt-custom-data",
                    Base64.encodeToString(customData.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        } catch (JSONException ignored) {
        }
        return new DefaultDrmSessionManager.Builder()
                .setUuidAndExoMediaDrmProvider(scheme, FrameworkMediaDrm.DEFAULT_PROVIDER)
                .build(callback);
    }
}
