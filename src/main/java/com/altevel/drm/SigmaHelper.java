/*
 * Keeps process-wide DRM request settings in a lazily created singleton, and loads two native
 * libraries when the class is first used. configure and the setters store the merchant, app, user
 * and session ids. getCustomData packs them into Base64 JSON and setCustomDataBase64 unpacks the
 * same format, so the two form a round trip. Device identifiers, HDCP support and request info
 * come from DeviceInfo2 and NativeHelper. The authentication token comes from the IdSource passed
 * to setAdapter.
 */
package com.altevel.drm;

import android.util.Base64;

import com.google.android.exoplayer2.ExoPlayerLibraryInfo;
import com.altevel.obsfucated.crypto.DeviceInfo2;
import com.altevel.obsfucated.crypto.IdSource;

import org.json.JSONObject;

public class SigmaHelper {
    static {
        // Runs once at class initialization, before any instance exists; the module registration
        // does not depend on whether the libraries below load.
        ExoPlayerLibraryInfo.registerModule("goog.exo.hls");
        // A load failure is only logged, so class initialization still succeeds; if the first
        // library throws, the second is not attempted.
        try {
            System.loadLibrary("sigmaott");
            System.loadLibrary("drmpacker");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            e.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        }
    }

    /**
     * Created on the first instance() call and reused afterwards.
     */
    private static SigmaHelper sInstance;

    /**
     * Null until setAdapter runs; getAuthenToken returns null while it is.
     */
    private IdSource tokenProvider = null;

    private String appId;
    private String userId = null;
    private String sessionId = null;
    private String merchantId = null;
    /**
     * SIGMA unless setEncryptionMethod replaces it.
     */
    private HlsEncryptionMethod encryptionMethod = HlsEncryptionMethod.SIGMA;

    /**
     * Lazy creation: init runs right after construction, and each later call returns the same
     * object.
     */
    public static final SigmaHelper instance() {
        if (null == sInstance) {
            sInstance = new SigmaHelper();
            sInstance.init();
        }
        return sInstance;
    }

    public void init() {
    }

    public void setAdapter(IdSource provider) {
        this.tokenProvider = provider;
    }

    public void configure(String merchantId) {
        this.configure(merchantId, null);
    }



    public void configure(String merchantId, String appId) {
        this.configure(merchantId, appId, null);
    }

    public void configure(String merchantId, String appId, String userId) {

    }

    /**
     * Assigns all four ids unconditionally, so passing null for one clears any earlier value
     * rather than keeping it.
     */
    public void configure(String merchantId, String appId, String userId, String sessionId) {
        this.setMerchantId(merchantId);
        this.setAppId(appId);
        this.setUserId(userId);
        this.setSessionId(sessionId);
    }

    /**
     * These static getters delegate straight to DeviceInfo2 and need neither an instance nor a
     * prior configure call.
     */
    public static String getAllMacAddresses() {
        return DeviceInfo2.getInterfaceMacs();
    }

    public static String getEthMacAddress() {
        return DeviceInfo2.getEthMac();
    }

    public static String getFingerprintId() {
        return DeviceInfo2.getFingerprint();
    }

    public static String getMacAddress() {
        return DeviceInfo2.getMac();
    }

    public static String getSigmaDeviceId() {
        return DeviceInfo2.getSigmaDeviceId();
    }

    public static String getWlanMacAddress() {
        return DeviceInfo2.getWlanMac();
    }

    /**
     * Delegates to NativeHelper, as getRequestInfo does.
     */
    public static String hdcpLevelSupported() {
        return NativeHelper.getHdcpLevelSupport();
    }


    /**
     * Asks the adapter on every call; no token is cached here.
     */
    public String getAuthenToken() {
        if (tokenProvider != null) {
            return tokenProvider.getId();
        }
        return null;
    }

    /**
     * Reads the ids from the singleton rather than from this object and adds only the non-null
     * ones. Example: with merchantId "m1" and the rest null, {"merchantId":"m1"} is Base64 encoded
     * without line breaks; with every id null, "{}" is encoded. Any exception yields the empty
     * string.
     */
    public String getCustomData() {
        JSONObject object = new JSONObject();
        String rs = "";
        try {
            if (SigmaHelper.instance().getMerchantId() != null) {
                object.put("merchantId", SigmaHelper.instance().getMerchantId());
            }
            if (SigmaHelper.instance().getAppId() != null) {
                object.put("appId", SigmaHelper.instance().getAppId());
            }
            if (SigmaHelper.instance().getSessionId() != null) {
                object.put("sessionId", SigmaHelper.instance().getSessionId());
            }
            if (SigmaHelper.instance().getUserId() != null) {
                object.put("userId", SigmaHelper.instance().getUserId());
            }
            // getBytes here and the String constructor in setCustomDataBase64 both use the
            // platform default charset.
            rs = Base64.encodeToString(object.toString().getBytes(), Base64.NO_WRAP);
        } catch (Exception ex) {
        }
        return rs;
    }

    public String getRequestInfo() {
        return NativeHelper.generateRequestInfo();
    }


    public HlsEncryptionMethod getEncryptionMethod() {
        return encryptionMethod;
    }

    public String getAppId() {
        return appId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Only keys present in the JSON overwrite fields, and absent keys keep their earlier values,
     * unlike the four-argument configure. Malformed Base64 or JSON is caught and only logged.
     */
    public void setCustomDataBase64(String base64) {
        try {
            String rs = new String(Base64.decode(base64, Base64.NO_WRAP));
            JSONObject customData = new JSONObject(rs);
            if (customData.has("merchantId")) {
                setMerchantId(customData.getString("merchantId"));
            }
            if (customData.has("appId")) {
                setAppId(customData.getString("appId"));
            }
            if (customData.has("userId")) {
                setUserId(customData.getString("userId"));
            }
            if (customData.has("sessionId")) {
                setSessionId(customData.getString("sessionId"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setEncryptionMethod(HlsEncryptionMethod encryptionMethod) {
        this.encryptionMethod = encryptionMethod;
    }


    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
