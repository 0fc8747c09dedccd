/*
 * Keeps server-supplied configuration and session state in static fields and shared preferences,
 * and sends the app's API calls as GET (doRequest) or POST (requestFull) with token headers and
 * automatic query parameters. applyConfig stores the config sections, while applyLoginData and
 * applyUserData store a guest or signed-in session. When an untagged request gets 401,
 * ensureGuestSession renews the session and the request is resent once with retry off; a tagged
 * temp-token request gets 401 and goes through refreshTemporarySession instead. Concurrent callers
 * of either renewal share one in-flight request through the successCallbacks or tempUserCallbacks
 * queue. Failed premium-host calls may be resent once to another host chosen by resolveRetryUrl.
 */
package com.altevel.obsfucated.playback;

import android.content.Context;
import android.os.Bundle;

import com.altevel.obsfucated.player.HomeActivity;
import com.altevel.obsfucated.player.QuickMenuActivity;
import com.altevel.obsfucated.player.DebugInfoOverlay;
import com.altevel.obsfucated.player2.Endpoints;
import com.altevel.obsfucated.popup.MessageDialog;
import com.altevel.obsfucated.popup.PopupChannelList;
import com.altevel.obsfucated.popup.PopupManager;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;
import com.altevel.obsfucated.resources.StringIds;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Used only through its static members; being abstract it cannot be instantiated, and all state
 * below is shared by every caller in the process.
 */
public abstract class SessionManager {

    // Session/auth config
    private static JsonWrapper paymentConfig;
    /**
     * These section objects, like paymentConfig above, start null and are replaced by applyConfig
     * only when the config carries that section, so a config without a section keeps the previous
     * one; every getter checks for null and falls back to an empty string, false, 0 or the V1
     * value.
     */
    private static JsonWrapper featureConfig;
    private static JsonWrapper authConfig;
    private static JsonWrapper commonConfig;
    private static JsonWrapper accountMenuConfig;
    private static JsonWrapper webviewConfig;
    /**
     * Set to false by applyLoginData and recomputed by applyUserData, which also mirrors it into
     * the "is_temp_user" preference as "1" or "0".
     */
    public static boolean isTempUser;
    public static boolean isInReview;
    /**
     * Listeners waiting on the single request started by ensureGuestSession; a non-empty queue
     * means that request is still pending, and each listener is called once before the queue is
     * cleared.
     */
    private static Vector<ResponseListener> successCallbacks = new Vector<>();
    /**
     * Same queueing for refreshTemporarySession, but without a staleness timeout, so the queue
     * empties only when that refresh answers.
     */
    private static Vector<ResponseListener> tempUserCallbacks = new Vector<>();
    /**
     * Start time of the pending ensureGuestSession request; a queue still non-empty more than
     * 60000 ms after it is dropped so a new request can start.
     */
    private static long lastCallbackTime = 0;
    private static String savedSessionKey = "";

    public static boolean isEnabled() {
        return true;
    }

    /**
     * Both this and getHotline return an empty string until a webviewConfig or common section has
     * been applied, or when it lacks the key.
     */
    public static String getFontUrl() {
        return webviewConfig == null ? "" : webviewConfig.getString("fontUrl", "");
    }

    public static String getHotline() {
        return commonConfig == null ? "" : commonConfig.getString("hotline", "");
    }

    /**
     * Substring match: true when url contains any of the seven endpoint URLs, with the loop
     * stopping at the first hit; url must be non-null or contains throws. doRequest and
     * onRequestResponse check this before isPremiumUrl, so a URL matching both is timed only as an
     * API call.
     */
    public static boolean isPrivilegedUrl(String url) {
        List privilegedUrls = Arrays.asList(
            Endpoints.getChannelSourceUrl(),
            Endpoints.getClipSourceUrl(),
            Endpoints.getChannelV2Url(),
            Endpoints.getSuggestSourceUrl(),
            Endpoints.getChannelsRootUrl(),
            Endpoints.getChannelV2ListUrl(),
            Endpoints.getSourceUrl("")
        );
        boolean found = false;
        for (int i = 0; i < privilegedUrls.size(); i++) {
            String priv = (String) privilegedUrls.get(i);
            if (url.contains(priv)) { found = true; break; }
        }
        return found;
    }

    /**
     * True only when url is non-empty, the ads host is non-empty and url contains it; a null url
     * returns false before any contains call. Matching URLs have their start and end stamped as ad
     * timings.
     */
    public static boolean isPremiumUrl(String url) {
        return url != null && !url.isEmpty()
            && !AppUtils.getAdsHost().isEmpty()
            && url.contains(AppUtils.getAdsHost());
    }

    /**
     * Returns marketplace.errorMessage from featureConfig, and an empty string when the section,
     * the marketplace object or the message key is missing.
     */
    public static String getMarketplaceError() {
        if (featureConfig == null || !featureConfig.has("marketplace")) return "";
        JsonWrapper marketplace = featureConfig.getJson("marketplace");
        if (marketplace.has("errorMessage")) {
            return featureConfig.getJson("marketplace").getString("errorMessage", "");
        }
        return "";
    }

    public static String getAvatarUrl() {
        return authConfig == null ? "" : authConfig.getString("avatarUrl", "");
    }

    public static boolean isForceDefaultAvatar() {
        return authConfig == null ? false : authConfig.getBoolean("isForceDefaultAvatar", false);
    }

    /**
     * Collapses every stored value other than purchaseFlowV2 to purchaseFlowV1: a stored 3 returns
     * 1, a stored 2 returns 2, and a missing key or missing paymentConfig returns 1.
     */
    public static int getPurchaseFlowVersion() {
        if (paymentConfig == null) {
            return PurchaseConfigKeys.purchaseFlowV1;
        }
        int v = paymentConfig.has(PurchaseConfigKeys.keyPurchaseFlow) ? paymentConfig.getInt(PurchaseConfigKeys.keyPurchaseFlow) : PurchaseConfigKeys.purchaseFlowV1;
        if (v != PurchaseConfigKeys.purchaseFlowV2) {
            return PurchaseConfigKeys.purchaseFlowV1;
        }
        return v;
    }

    /**
     * Because getPurchaseFlowVersion returns only V1 or V2, this and isPurchaseFlowV1 give
     * opposite answers as long as the two constants differ.
     */
    public static boolean isPurchaseFlowV2() {
        return getPurchaseFlowVersion() == PurchaseConfigKeys.purchaseFlowV2;
    }

    public static boolean isPurchaseFlowV1() {
        return getPurchaseFlowVersion() == PurchaseConfigKeys.purchaseFlowV1;
    }

    /**
     * The policy entry may be an object holding "text"; when it is not, the policy value is read
     * directly as a string, which covers a config that gives policy as a plain string.
     */
    public static String getPolicyText() {
        if (paymentConfig == null) return "";
        if (paymentConfig.has(PurchaseConfigKeys.keyPolicy)
                && paymentConfig.getJson(PurchaseConfigKeys.keyPolicy).has(PurchaseConfigKeys.keyText)) {
            return paymentConfig.getJson(PurchaseConfigKeys.keyPolicy).getString(PurchaseConfigKeys.keyText, "");
        }
        return paymentConfig.getString(PurchaseConfigKeys.keyPolicy, "");
    }

    /**
     * Same shape as getPolicyText but reads tempText from the policy object, with the same string
     * fallback to the policy entry itself.
     */
    public static String getTempText() {
        if (paymentConfig == null) return "";
        if (paymentConfig.has(PurchaseConfigKeys.keyPolicy)
                && paymentConfig.getJson(PurchaseConfigKeys.keyPolicy).has(PurchaseConfigKeys.keyTempText)) {
            return paymentConfig.getJson(PurchaseConfigKeys.keyPolicy).getString(PurchaseConfigKeys.keyTempText, "");
        }
        return paymentConfig.getString(PurchaseConfigKeys.keyPolicy, "");
    }

    /**
     * Note text of featureConfig.voucher; empty when featureConfig or its voucher section is
     * absent.
     */
    public static String getVoucherNote() {
        if (featureConfig != null && featureConfig.has("voucher")) {
            JsonWrapper voucherConfig = featureConfig.getJson("voucher");
            return voucherConfig.getString("note", "");
        }
        return "";
    }

    /**
     * True only when getEvoucherFlowVersion returns evoucherFlowV2.
     */
    public static boolean isEvoucherFlow() {
        return getEvoucherFlowVersion() == PurchaseConfigKeys.evoucherFlowV2;
    }

    /**
     * Same collapsing as getPurchaseFlowVersion: any stored value other than evoucherFlowV2, or a
     * missing key, gives evoucherFlowV1.
     */
    public static int getEvoucherFlowVersion() {
        if (paymentConfig == null) {
            return PurchaseConfigKeys.evoucherFlowV1;
        }
        int v = paymentConfig.has(PurchaseConfigKeys.keyEvoucherFlow) ? paymentConfig.getInt(PurchaseConfigKeys.keyEvoucherFlow) : PurchaseConfigKeys.evoucherFlowV1;
        if (v != PurchaseConfigKeys.evoucherFlowV2) {
            return PurchaseConfigKeys.evoucherFlowV1;
        }
        return v;
    }

    /**
     * Presence check only; callers can use it to tell a real target of 0 from the 0 that
     * getServicePackageTarget returns when the section is missing.
     */
    public static boolean hasServicePackageTarget() {
        if (featureConfig == null) {
            return false;
        }
        return featureConfig.has("servicePackageTarget");
    }

    /**
     * Reads the target number from featureConfig.servicePackageTarget, with 0 when the section is
     * absent.
     */
    public static int getServicePackageTarget() {
        if (featureConfig != null && featureConfig.has("servicePackageTarget")) {
            JsonWrapper sptConfig = featureConfig.getJson("servicePackageTarget");
            return sptConfig.getInt("target");
        }
        return 0;
    }

    /**
     * Display block id from the same section, empty when the section is absent.
     */
    public static String getServicePackageBlockId() {
        if (featureConfig != null && featureConfig.has("servicePackageTarget")) {
            JsonWrapper sptConfig = featureConfig.getJson("servicePackageTarget");
            return sptConfig.getString("displayBlockId");
        }
        return "";
    }

    /**
     * Resends through the GET path with an empty tag and the original retry flag; FailOverHandler
     * calls this through its RetryCallback.
     */
    private static void retryRequest(Context context, String url, HashMap params, ResponseListener listener, boolean retry) {
        requestNoRetry(context, url, params, listener, retry);
    }

    /**
     * Completion handler for doRequest. Order matters: the host failover is tried first and, if
     * used, this response is dropped; then timings are stamped, untagged results go to
     * FailOverHandler, the query params are attached to body, and finally the listener is chosen
     * by success, tag and status code.
     */
    private static void onRequestResponse(final String url, Context context, HashMap params, ResponseListener listener,
                                          boolean retry, String tag, boolean isTempToken, final boolean success, final int statusCode,
                                          final ApiClient client, final JsonWrapper body) {
        // Fall back to the non-premium host when a premium request fails
        String failoverUrl = resolveRetryUrl(url, success, statusCode);
        // The same params, listener, retry flag and tag are reused for the new URL;
        // resolveRetryUrl has already set premiumDisabled, so a second failure from the new host
        // is not rerouted again.
        if (failoverUrl != null) {
            doRequest(context, failoverUrl, params, listener, retry, tag);
            return;
        }

        // End stamps pairing with the start stamps set in doRequest, so the overlay can show how
        // long the call took.
        if (isPrivilegedUrl(url)) {
            DebugInfoOverlay.apiCallEndTime = System.currentTimeMillis();
        } else if (isPremiumUrl(url)) {
            DebugInfoOverlay.adEndTime = System.currentTimeMillis();
        }

        // Only untagged requests reach FailOverHandler; tagged requests never go through its retry
        // path.
        if (tag.isEmpty()) {
            FailOverHandler.handleApiResponse(context, url, body, success, new FailOverHandler.RetryCallback() {
                @Override
                public void onRetry() {
                    retryRequest(context, url, params, listener, retry);
                }
            });
        }

        // Every param is copied into body.queryParams, including the verified, low-memory and
        // platform keys doRequest added, so listeners can see what was sent. Each value is cast to
        // String, so any non-String value throws ClassCastException here.
        JsonWrapper qParams = new JsonWrapper("{}");
        if (params != null && !params.isEmpty()) {
            for (String key : (Set<String>) params.keySet()) {
                qParams.putString(key, (String) params.get(key));
            }
        }
        // body is written without a null check on this path, so the client must supply a body even
        // when the request failed.
        body.putJson("queryParams", qParams);
        // The 497 status is copied into body under "ec" as well, and the response then continues
        // to the normal branches.
        if (statusCode == 497) {
            body.putInt("ec", statusCode);
        }

        if (success) {
            // With "x-socket" = "1", the listener is called only after the push socket connects or fails,
            // and the call is posted to the playback handler.
            if (client.getHeader("x-socket").equals("1")) {
                // onFailed simply calls onConnected, so the listener is delivered whether the
                // socket connects or not, always on the playback handler's thread; the tag is
                // handed to the socket as its token.
                PushSocketManager.getInstance().connectWithToken(new PushSocketManager.ConnectionListener() {
                    @Override
                    public void onConnected() {
                        PlaybackUtils.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onResponse(success, statusCode, client, body);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailed() {
                        onConnected();
                    }
                }, tag);
            } else if (client.getHeader("x-socket").equals("2")) {
                // With "2" the socket connect is started without a listener and the response is
                // delivered at once on the current thread.
                PushSocketManager.getInstance().connectWithToken(null, tag);
                if (listener != null) {
                    listener.onResponse(success, statusCode, client, body);
                }
            } else if (listener != null) {
                listener.onResponse(success, statusCode, client, body);
            }
        } else if (!tag.isEmpty()) {
            if (isTempToken && statusCode == 401) {
                // After the temp session refresh returns 200, the request is resent with the new
                // temp access token as tag, which makes isTempToken true again; any other status
                // is passed on to listener without a null check.
                refreshTemporarySession(context, new ResponseListener() {
                    @Override
                    public void onResponse(boolean success, int statusCode, ApiClient client, JsonWrapper body) {
                        if (statusCode == 200) {
                            doRequest(context, url, params, listener, false, AppUtils.getAccessTokenFromTemp());
                        } else {
                            listener.onResponse(false, statusCode, client, body);
                        }
                    }
                });
            } else if (listener != null) {
                listener.onResponse(success, statusCode, client, body);
            }
        } else if (statusCode == 403) {
            PlaybackUtils.openMessageScreen(body.getString("message"));
        } else if (statusCode == 401) {
            if (retry) {
                ensureGuestSession(context, new ResponseListener() {
                    @Override
                    public void onResponse(boolean success, int statusCode, ApiClient client, JsonWrapper body) {
                        if (statusCode == 200) {
                            doRequest(context, url, params, listener, false, "");
                        } else {
                            listener.onResponse(false, statusCode, client, body);
                        }
                    }
                });
            } else {
                listener.onResponse(false, statusCode, client, body);
            }
        } else if (listener != null) {
            listener.onResponse(success, statusCode, client, body);
        }
    }

    /**
     * A missing status reads as 0, so only bodies with a non-zero status and a non-empty message
     * raise the dialog, shown on DeviceInfo2.currentActivity.
     */
    private static void showErrorMessage(JsonWrapper body) {
        if (body.getInt("status", 0) != 0) {
            String msg = body.getString("message");
            if (msg != null && !msg.isEmpty()) {
                MessageDialog dialog = new MessageDialog(DeviceInfo2.currentActivity, AppUtils.getStringRes(StringIds.dialogTitle), msg);
                dialog.setButtonText(AppUtils.getStringRes(StringIds.dialogButton));
                dialog.show();
            }
        }
    }

    /**
     * Result handler for the signed refresh in ensureGuestSession. Only HTTP 200 with status 0
     * counts as success: it applies the user data and passes the original success flag to each
     * queued listener. For example, 200 with {"status":5,"message":"m"} shows dialog "m", ends the
     * signed-in session and sends false with 200 to every listener; a 500 only sends false,
     * without dialog or sign-out.
     */
    public static void dispatchConfigResponse(final boolean success, final int statusCode, JsonWrapper body, final ApiClient client) {
        if (statusCode == 200) {
            if (body.has("status")) {
                if (body.getInt("status") == 0) {
                    applyUserData(body);
                    for (int i = 0; i < successCallbacks.size(); i++) {
                        successCallbacks.get(i).onResponse(success, statusCode, client, body);
                    }
                } else {
                    showErrorMessage(body);
                    PlaybackUtils.endSignedInSession();
                    for (int i = 0; i < successCallbacks.size(); i++) {
                        successCallbacks.get(i).onResponse(false, statusCode, client, body);
                    }
                }
            } else {
                showErrorMessage(body);
                PlaybackUtils.endSignedInSession();
                for (int i = 0; i < successCallbacks.size(); i++) {
                    successCallbacks.get(i).onResponse(false, statusCode, client, body);
                }
            }
        } else if (statusCode == 401) {
            showErrorMessage(body);
            PlaybackUtils.endSignedInSession();
            for (int i = 0; i < successCallbacks.size(); i++) {
                successCallbacks.get(i).onResponse(false, statusCode, client, body);
            }
        } else {
            for (int i = 0; i < successCallbacks.size(); i++) {
                successCallbacks.get(i).onResponse(false, statusCode, client, body);
            }
        }
        // Clearing at the end marks the shared request as finished, so the next ensureGuestSession
        // call starts a fresh one.
        successCallbacks.clear();
    }

    /**
     * Distributes one config object into static fields and preferences. Sections stored as fields
     * are replaced only when present, while many preference keys are reset to an empty string or a
     * fixed default when their section or key is absent, so repeated calls reflect the latest
     * config for those keys.
     */
    public static void applyConfig(JsonWrapper config) {
        JsonWrapper userValidation = config.getJson("userValidation");
        final JsonWrapper home = config.getJson("home");
        JsonWrapper hboGoConfig = config.getJson("HBOGoConfig");
        JsonWrapper payment = config.getJson("paymentConfig");
        JsonWrapper auth = config.getJson("authConfig");
        JsonWrapper feature = config.getJson("featureConfig");
        JsonWrapper accountMenu = config.getJson("accountMenuConfig");
        JsonWrapper apiConfig = config.getJson("apiConfig");
        // Each apiConfig key is written only when present, so a missing key keeps the stored
        // value; key_premium_domain and key_premium_app_config are the prefixes resolveRetryUrl
        // later matches.
        if (apiConfig != null) {
            if (apiConfig.has("premiumDomain")) {
                AppUtils.putPrefString("key_premium_domain", apiConfig.getString("premiumDomain"));
            }
            if (apiConfig.has("premiumCDNCache")) {
                AppUtils.putPrefString("key_premium_cdn_cache", apiConfig.getString("premiumCDNCache"));
            }
            if (apiConfig.has("freeCDNCache")) {
                AppUtils.putPrefString("key_free_cdn_cache", apiConfig.getString("freeCDNCache"));
            }
            if (apiConfig.has("premiumAppConfig")) {
                AppUtils.putPrefString("key_premium_app_config", apiConfig.getString("premiumAppConfig"));
            }
        }
        // A null section leaves the earlier field untouched, so a config without paymentConfig
        // does not reset the purchase flow version.
        if (payment != null) paymentConfig = payment;
        if (auth != null) authConfig = auth;
        if (feature != null) featureConfig = feature;
        if (accountMenu != null) accountMenuConfig = accountMenu;
        JsonWrapper webviewConfigJson = config.getJson("webviewConfig");
        if (webviewConfigJson != null) webviewConfig = webviewConfigJson;
        // Only the value 1 sets the in-review flag; a missing key clears it.
        if (config.has("isInReview")) {
            PlaybackUtils.setInReview(config.getInt("isInReview") == 1);
        } else {
            PlaybackUtils.setInReview(false);
        }
        String limitScreenBaseUrl = null;
        final String maxDeviceMessage;
        // A missing HBOGoConfig clears both the limit screen's base URL and its message.
        if (hboGoConfig != null) {
            limitScreenBaseUrl = hboGoConfig.getString("limitScreenBaseUrl");
            maxDeviceMessage = hboGoConfig.getString("maxDeviceMessage");
            PlaybackUtils.setLimitScreenBaseUrl(limitScreenBaseUrl);
            PlaybackUtils.setMaxDeviceMessage(maxDeviceMessage);
        } else {
            PlaybackUtils.setLimitScreenBaseUrl("");
            PlaybackUtils.setMaxDeviceMessage("");
        }
        // A missing key in home stores an empty string, so the "#F0000000" menu color default is
        // reachable only when menuColor is present; refreshTime is stored as text, for example 30
        // becomes "30", and a missing one becomes "-1".
        if (home != null) {
            AppUtils.putPrefString("KEY_ABOUT", home.has("about") ? home.getString("about", "") : "");
            AppUtils.putPrefString("KEY_HOME_BACKGROUND", home.has("homeBackground") ? home.getString("homeBackground", "") : "");
            AppUtils.putPrefString("KEY_MENU_BACKGROUND", home.has("menuBackground") ? home.getString("menuBackground", "") : "");
            AppUtils.putPrefString("KEY_MENU_COLOR", home.has("menuColor") ? home.getString("menuColor", "#F0000000") : "");
            AppUtils.putPrefString("KEY_PROFILE_IMAGE", home.has("profileImage") ? home.getString("profileImage", "") : "");
            AppUtils.putPrefString("KEY_PRIVACY", home.has("privacy") ? home.getString("privacy", "") : "");
            AppUtils.putPrefString("KEY_REFRESH_TIME", home.has("refreshTime") ? "" + home.getInt("refreshTime", -1) : "-1");
            AppUtils.putPrefInt(DeviceInfo2.currentActivity, "KEY_MAX_CHANNEL_NUMBER", home.has("maxChannelNumber") ? home.getInt("maxChannelNumber", 0) : 0);
        }
        // currentCollection becomes null whenever playerConfig is absent, and the event hub config
        // is stored as its JSON text or an empty string.
        AppUtils.currentCollection = config.has("playerConfig") ? config.getJson("playerConfig") : null;
        AppUtils.putPrefString("KEY_EVENT_HUB_CONFIG", config.has("eventHubConfig") ? config.getJson("eventHubConfig").toString() : "");

        // key_host_ads is rebuilt from the current API domain on every config apply, and both
        // branches store the same path.
        if (config.has("adsServerHostV2")) {
            AppUtils.putPrefString("key_host_ads", Endpoints.getApiDomain() + "/ads-client/api/v1/advertisement");
        } else {
            AppUtils.putPrefString("key_host_ads", Endpoints.getApiDomain() + "/ads-client/api/v1/advertisement");
        }

        // An empty or missing websocketConfig.baseUrl falls back to Endpoints.getSocketUrl().
        if (config.has("websocketConfig") && config.getJson("websocketConfig").has("baseUrl")) {
            String wsUrl = config.getJson("websocketConfig").getString("baseUrl", "");
            if (wsUrl.isEmpty()) {
                AppUtils.putPrefString("key_socket_domain", Endpoints.getSocketUrl());
            } else {
                AppUtils.putPrefString("key_socket_domain", wsUrl);
            }
        } else {
            AppUtils.putPrefString("key_socket_domain", Endpoints.getSocketUrl());
        }

        // The premium socket domain uses the same fallback, to the non-premium socket URL, when
        // premiumBaseUrl is empty or missing.
        if (config.has("websocketConfig") && config.getJson("websocketConfig").has("premiumBaseUrl")) {
            String premiumUrl = config.getJson("websocketConfig").getString("premiumBaseUrl", "");
            if (premiumUrl.isEmpty()) {
                AppUtils.putPrefString("key_socket_premium_domain", Endpoints.getSocketUrl());
            } else {
                AppUtils.putPrefString("key_socket_premium_domain", premiumUrl);
            }
        } else {
            AppUtils.putPrefString("key_socket_premium_domain", Endpoints.getSocketUrl());
        }

        // cdnbye is cleared first, then the first array item with type "cdnbye" and a key sets it
        // along with key_top_box and key_min_rate, stored as text. If no item matches, cdnbye
        // stays empty while those two keys keep older values.
        if (config.has("p2p")) {
            JsonWrapper p2p = config.getJson("p2p");
            if (p2p.isArray()) {
                AppUtils.putPrefString("cdnbye", "");
                for (int i = 0; i < p2p.arrayLength(); i++) {
                    JsonWrapper p2pItem = p2p.getJsonAt(i);
                    if (p2pItem.has("type") && p2pItem.getString("type").equals("cdnbye") && p2pItem.has("key")) {
                        AppUtils.putPrefString("cdnbye", p2pItem.getString("key"));
                        AppUtils.putPrefString("key_top_box", p2pItem.getInt("isSetTopBox", 0) + "");
                        AppUtils.putPrefString("key_min_rate", p2pItem.getInt("minFreeMemRate", 0) + "");
                        break;
                    }
                }
            } else {
                AppUtils.putPrefString("cdnbye", "");
            }
        } else {
            AppUtils.putPrefString("cdnbye", "");
        }

        // Username input title and button label are written only when a username section exists;
        // they are not reset when it is missing.
        if (userValidation != null) {
            JsonWrapper usernameConfig = userValidation.getJson("username");
            if (usernameConfig != null) {
                AppUtils.putPrefString("KEY_REGEX_USERNAME", usernameConfig.has("regexJava") ? usernameConfig.getString("regexJava") : "");
                AppUtils.putPrefString("KEY_REGEX_USER_NAME_FAIL_MESS", usernameConfig.has("failMessage") ? usernameConfig.getString("failMessage") : "");
                AppUtils.putPrefString("KEY_REGEX_USER_NAME_TITLE_INPUT", usernameConfig.has("inputTitle") ? usernameConfig.getString("inputTitle") : "");
                AppUtils.putPrefString("KEY_REGEX_USER_NAME_BUTTON_LABEL", usernameConfig.has("buttonLabel") ? usernameConfig.getString("buttonLabel") : "");
            } else {
                AppUtils.putPrefString("KEY_REGEX_USERNAME", "");
                AppUtils.putPrefString("KEY_REGEX_USER_NAME_FAIL_MESS", "");
            }
            JsonWrapper passwordConfig = userValidation.getJson("password");
            if (passwordConfig != null) {
                AppUtils.putPrefString("KEY_REGEX_PASS", passwordConfig.has("regexJava") ? passwordConfig.getString("regexJava") : "");
                AppUtils.putPrefString("KEY_REGEX_PASS_FAIL_MESS", passwordConfig.has("failMessage") ? passwordConfig.getString("failMessage") : "");
            } else {
                AppUtils.putPrefString("KEY_REGEX_PASS_FAIL_MESS", "");
                AppUtils.putPrefString("KEY_REGEX_PASS", "");
            }
        } else {
            AppUtils.putPrefString("KEY_REGEX_USERNAME", "");
            AppUtils.putPrefString("KEY_REGEX_USER_NAME_FAIL_MESS", "");
            AppUtils.putPrefString("KEY_REGEX_PASS_FAIL_MESS", "");
            AppUtils.putPrefString("KEY_REGEX_PASS", "");
        }

        // Listeners are notified only when showName is present, since only then does the displayed
        // name change here.
        if (config.has("userInfo")) {
            if (config.getJson("userInfo").has("showName")) {
                AppUtils.putPrefString("displayUsername", config.getJson("userInfo").getString("showName"));
                PlaybackUtils.notifyUsernameListeners();
            }
            if (config.getJson("userInfo").has("uid")) {
                AppUtils.putPrefString("uid_tv", config.getJson("userInfo").getString("uid"));
            }
        }

        // KEY_PILOT is cleared when the config has no spilotPartnerId.
        if (config.has("spilotPartnerId")) {
            AppUtils.putPrefString("KEY_PILOT", config.getString("spilotPartnerId"));
        } else {
            AppUtils.putPrefString("KEY_PILOT", "");
        }

        // waitNextAdChannel and key_timeout_ads fall back to "0" and "6000" when their keys are
        // missing; the other common keys keep their stored values, and their 0 or 300 defaults
        // apply only when the key exists.
        JsonWrapper commonConfigJson = config.getJson("common");
        if (commonConfigJson != null) {
            commonConfig = commonConfigJson;
            if (commonConfigJson.has("hotline")) {
                AppUtils.putPrefString("hotline", commonConfigJson.getString("hotline"));
            }
            if (commonConfigJson.has("waitNextAdTime")) {
                AppUtils.putPrefString("waitNextAdTime", commonConfigJson.getInt("waitNextAdTime", 0) + "");
            }
            if (commonConfigJson.has("waitNextAdTimeForChannel")) {
                AppUtils.putPrefString("waitNextAdChannel", commonConfigJson.getInt("waitNextAdTimeForChannel", 0) + "");
            } else {
                AppUtils.putPrefString("waitNextAdChannel", "0");
            }
            if (commonConfigJson.has("waitNextNotificationTime")) {
                AppUtils.putPrefString("waitNextNotificationTime", commonConfigJson.getInt("waitNextNotificationTime", 300) + "");
            }
            if (commonConfigJson.has("waitNextNotificationShowDelay")) {
                AppUtils.putPrefString("waitNextNotificationShowDelay", commonConfigJson.getInt("waitNextNotificationShowDelay", 300) + "");
            }
            if (commonConfigJson.has("ignoreAdsTime")) {
                AppUtils.putPrefString("key_timeout_ads", commonConfigJson.getInt("ignoreAdsTime", 6000) + "");
            } else {
                AppUtils.putPrefString("key_timeout_ads", "6000");
            }
            if (commonConfigJson.has("isShowBuyPackage")) {
                AppUtils.putPrefString("isShowBuyPackage", String.valueOf(commonConfigJson.getBoolean("isShowBuyPackage")));
            }
        }

        // Descriptions are stored under the "vi" and "en" preference keys, and a hotline here
        // overwrites the common hotline written just above, because this section is applied later.
        if (config.has("fastLoginConfig")) {
            JsonWrapper fastLogin = config.getJson("fastLoginConfig");
            if (fastLogin.has("description")) {
                JsonWrapper descJson = fastLogin.getJson("description");
                if (descJson.has("vi")) {
                    AppUtils.putPrefString("vi", descJson.getString("vi"));
                }
                if (descJson.has("en")) {
                    AppUtils.putPrefString("en", descJson.getString("en"));
                }
            }
            if (fastLogin.has("hotline")) {
                AppUtils.putPrefString("hotline", fastLogin.getString("hotline"));
            }
        }

        // These three sections are copied as text values whenever present and are not cleared when
        // absent.
        if (config.has("homeBannerConfig")) {
            AppUtils.putPrefString("homeBannerConfig", config.getString("homeBannerConfig"));
        }

        if (config.has("samsungSsoConfig")) {
            JsonWrapper ssoConfig = config.getJson("samsungSsoConfig");
            AppUtils.putPrefString("webviewUrl", ssoConfig.getString("webviewUrl"));
            AppUtils.putPrefString("query", ssoConfig.getString("query"));
        }

        if (config.has("cdnApiConfig")) {
            JsonWrapper cdnApiConfig = config.getJson("cdnApiConfig");
            AppUtils.putPrefString("getLauncher", cdnApiConfig.getString("getLauncher"));
            AppUtils.putPrefString("getCurrentProgram", cdnApiConfig.getString("getCurrentProgram"));
            AppUtils.putPrefString("getChannelProgram", cdnApiConfig.getString("getChannelProgram"));
            AppUtils.putPrefString("getProgramOverview", cdnApiConfig.getString("getProgramOverview"));
            AppUtils.putPrefString("getDisplayBlock", cdnApiConfig.getString("getDisplayBlock"));
        }
    }

    /**
     * Stores the result of a guest login; nothing happens without a data object. The returned
     * token becomes the guest token and the access token is cleared, and the push socket is
     * restarted. Stored credentials are then cleared, recent channels are cleared, and cached
     * channel and popup data is dropped.
     */
    public static void applyLoginData(JsonWrapper response) {
        JsonWrapper data = response.getJson("data");
        if (data != null) {
            isTempUser = false;
            PlaybackUtils.clearUserPackageInfo();
            String accessToken = data.getString("accessToken");
            AppUtils.setAccessToken("");
            AppUtils.setGuestToken(accessToken);
            PushSocketManager.getInstance().restart();
            if (data.has("tokenExpire")) {
                // tokenExpire is in seconds; multiplying by 1000L does the math in long, so
                // 3000000 seconds gives 3000000000 ms, which would overflow int. For example, 3600
                // at time T stores T+3600000.
                long expireTime = System.currentTimeMillis() + data.getInt("tokenExpire") * 1000L;
                AppUtils.putPrefString("keyExpireToken", expireTime + "");
            } else {
                AppUtils.putPrefString("keyExpireToken", "0");
            }
            AppUtils.putPrefString("username_tv", "");
            JsonWrapper userInfo = data.getJson("userInfo");
            if (userInfo != null) {
                // guestId reads id without a has check, while uid_tv below is written only when id
                // is present.
                AppUtils.putPrefString("guestId", userInfo.getString("id"));
                if (userInfo.has("username")) {
                    AppUtils.putPrefString("username_tv", userInfo.getString("username"));
                }
                if (userInfo.has("showName")) {
                    AppUtils.putPrefString("displayUsername", userInfo.getString("showName"));
                } else {
                    AppUtils.putPrefString("displayUsername", "");
                }
                if (userInfo.has("id")) {
                    AppUtils.putPrefString("uid_tv", userInfo.getString("id"));
                }
                if (userInfo.has("userCollections")) {
                    AppUtils.setCollections(userInfo.getJson("userCollections"));
                } else {
                    AppUtils.setCollections(null);
                }
                PlaybackUtils.notifyUsernameListeners();
            }
            // Stored login credentials are wiped. With refreshtoken_tv cleared, the next
            // ensureGuestSession takes the guest-login path.
            AppUtils.putPrefString("otp_tv", "");
            AppUtils.putPrefString("session_tv", "");
            AppUtils.putPrefString("refreshtoken_tv", "");
            AppUtils.setPassword("");

            if (data.has("clientId")) {
                AppUtils.setClientId(data.getString("clientId"));
            }
            if (data.has("config")) {
                JsonWrapper dataConfig = data.getJson("config");
                if (dataConfig.has("baseImageUrl")) {
                    AppUtils.setBaseImage(dataConfig.getString("baseImageUrl"));
                }
            }
            ChannelStore.clearRecent();
            refreshAllData();
        }
    }

    /**
     * Stores a signed-in session and runs only for a body with status 0 and a data object. Keeping
     * refreshtoken_tv non-empty makes the next ensureGuestSession take the signed refresh path
     * instead of a guest login.
     */
    public static void applyUserData(JsonWrapper response) {
        if (response == null) return;
        if (!response.has("status") || response.getInt("status") != 0) return;

        JsonWrapper data = response.getJson("data");
        if (data == null) return;

        isTempUser = PlaybackUtils.isTempUser(response);
        AppUtils.putPrefString("is_temp_user", isTempUser ? "1" : "0");
        AppUtils.setAccessToken(data.getString("accessToken"));
        PushSocketManager.getInstance().restart();
        AppUtils.putPrefString("refreshtoken_tv", data.getString("refreshToken"));

        // The expiry is computed before the presence check; when tokenExpire is missing the
        // computed value is discarded and "0" is stored.
        long expireTime = System.currentTimeMillis() + data.getInt("tokenExpire") * 1000L;
        String expireStr = expireTime + "";

        if (data.has("tokenExpire")) {
            AppUtils.putPrefString("keyExpireToken", expireStr);
        } else {
            AppUtils.putPrefString("keyExpireToken", "0");
        }

        if (data.has("clientId")) {
            AppUtils.setClientId(data.getString("clientId"));
        }

        // Besides the preferences, user fields are sent to AnalyticsTracker both as user
        // properties and as extras of one "user_login" event; zone goes into the bundle as an int
        // but into the properties as a string.
        JsonWrapper userInfo = data.getJson("userInfo");
        if (userInfo != null) {
            if (userInfo.has("username")) {
                AppUtils.putPrefString("username_tv", userInfo.getString("username"));
            }
            if (userInfo.has("displayName")) {
                AppUtils.putPrefString("displayUsername", userInfo.getString("displayName"));
                AnalyticsTracker.getInstance().setUserProperty("username", userInfo.getString("displayName"));
            } else {
                AppUtils.putPrefString("displayUsername", "");
            }
            if (userInfo.has("id")) {
                AppUtils.putPrefString("uid_tv", userInfo.getString("id"));
            }
            if (userInfo.has("userCollections")) {
                AppUtils.setCollections(userInfo.getJson("userCollections"));
            } else {
                AppUtils.setCollections(null);
            }
            PlaybackUtils.notifyUsernameListeners();

            Bundle extras = new Bundle();
            extras.putString("username", userInfo.getString("displayName"));
            extras.putString("device_id", AppUtils.getAndroidId(DeviceInfo2.currentActivity));
            extras.putString("platform", AppUtils.getAppPlatform());
            if (userInfo.has("phone")) {
                extras.putString("phone", userInfo.getString("phone"));
                AnalyticsTracker.getInstance().setUserProperty("mobile", userInfo.getString("phone"));
            }
            if (userInfo.has("gender")) {
                extras.putString("gender", userInfo.getString("gender"));
                AnalyticsTracker.getInstance().setUserProperty("gender", userInfo.getString("gender"));
            }
            if (userInfo.has("birthday")) {
                extras.putString("birthday", userInfo.getString("birthday"));
                AnalyticsTracker.getInstance().setUserProperty("birthday", userInfo.getString("birthday"));
            }
            if (userInfo.has("city")) {
                extras.putString("city", userInfo.getString("city"));
                AnalyticsTracker.getInstance().setUserProperty("city", userInfo.getString("city"));
            }
            if (userInfo.has("zone")) {
                extras.putInt("zone", userInfo.getInt("zone"));
                AnalyticsTracker.getInstance().setUserProperty("zone", userInfo.getString("zone"));
            }

            // planExpireKeys is an array of field names; each name that also exists in userInfo is
            // copied into extras and user properties. For example, ["a","b"] with only a in
            // userInfo copies just a.
            if (userInfo.has("planExpireKeys")) {
                JsonWrapper expireKeys = userInfo.getJson("planExpireKeys");
                for (int i = 0; i < expireKeys.arrayLength(); i++) {
                    if (userInfo.has(expireKeys.getStringAt(i))) {
                        extras.putString(expireKeys.getStringAt(i), userInfo.getString(expireKeys.getStringAt(i)));
                        AnalyticsTracker.getInstance().setUserProperty(expireKeys.getStringAt(i), userInfo.getString(expireKeys.getStringAt(i)));
                    }
                }
            }
            AnalyticsTracker.getInstance().logEvent("user_login", extras);

            // hasPackage counts as true only when it equals 1.
            if (userInfo.has("hasPackage")) {
                boolean hasPackage = userInfo.getInt("hasPackage") == 1;
                // Package and paid flags are applied only when the current activity is a
                // QuickMenuActivity; otherwise they are ignored.
                if (DeviceInfo2.currentActivity instanceof QuickMenuActivity) {
                    ((QuickMenuActivity) DeviceInfo2.currentActivity).saveHasPackage(userInfo.getInt("hasPackage"));
                    ((QuickMenuActivity) DeviceInfo2.currentActivity).updateAllLogo(hasPackage);
                }
            }
            if (userInfo.has("isPaid")) {
                if (DeviceInfo2.currentActivity instanceof QuickMenuActivity) {
                    ((QuickMenuActivity) DeviceInfo2.currentActivity).saveIsPaid(userInfo.getInt("isPaid"));
                }
            }
            if (userInfo.has("username")) {
                AppUtils.putPrefString("username_tv", userInfo.getString("username"));
            }
        }
        // Same tail as applyLoginData, so switching from a guest to a signed-in user also clears
        // recent channels and cached channel and popup data.
        ChannelStore.clearRecent();
        refreshAllData();
    }

    /**
     * Coalesces concurrent session renewals into one request. The first caller starts it, using
     * the signed refresh when refreshtoken_tv is set and a guest login otherwise, and later
     * callers only join the queue. For example, three requests hitting 401 together cause one
     * renewal, and all three listeners are called from its answer.
     */
    public static void ensureGuestSession(Context context, final ResponseListener callback) {
        // A queue older than 60000 ms is dropped without calling its listeners. For example, a
        // request starts at T; a call at T+61000 that finds the queue still non-empty clears it
        // and sends a new request.
        if (!successCallbacks.isEmpty() && System.currentTimeMillis() - lastCallbackTime > 60000L) {
            successCallbacks.clear();
        }
        if (successCallbacks.isEmpty()) {
            lastCallbackTime = System.currentTimeMillis();
            savedSessionKey = AppUtils.getAnyToken();
            if (!AppUtils.getPrefString("refreshtoken_tv", "").isEmpty()) {
                ApiRequests.submitSignedRequest(context, AppUtils.getPrefString("username_tv", ""), AppUtils.getPrefString("refreshtoken_tv", ""), new ResponseListener() {
                    @Override
                    public void onResponse(boolean success, int statusCode, ApiClient client, JsonWrapper body) {
                        dispatchConfigResponse(success, statusCode, body, client);
                    }
                });
            } else {
                ApiRequests.fetchVersionInfo(context, false, new ResponseListener() {
                    @Override
                    public void onResponse(boolean success, int statusCode, ApiClient client, JsonWrapper body) {
                        // For the guest login only the HTTP status is checked; body.status is not
                        // checked before applyLoginData.
                        if (statusCode == 200) {
                            applyLoginData(body);
                            for (int i = 0; i < successCallbacks.size(); i++) {
                                successCallbacks.get(i).onResponse(success, statusCode, client, body);
                            }
                        } else {
                            for (int i = 0; i < successCallbacks.size(); i++) {
                                successCallbacks.get(i).onResponse(false, statusCode, client, body);
                            }
                            // Queued callbacks are notified before the error dialog. Playback is
                            // reset only when the current activity is not a HomeActivity.
                            if (statusCode == 401) {
                                showErrorMessage(body);
                                if (!(DeviceInfo2.currentActivity instanceof HomeActivity)) {
                                    PlaybackUtils.endSignedInSession();
                                }
                            }
                        }
                        successCallbacks.clear();
                    }
                });
            }
        }
        successCallbacks.add(callback);
    }

    /**
     * The same queueing for temp-user sessions: a signed refresh with the stored username and
     * refresh token, and on success the whole body is saved as text under "user-temporary". On any
     * other answer PlaybackUtils.fetchUserTemporary is tried, with one listener for its success
     * and one that reports false.
     */
    public static void refreshTemporarySession(final Context context, final ResponseListener callback) {
        if (tempUserCallbacks.isEmpty()) {
            ApiRequests.submitSignedRequest(context, AppUtils.getUsername(), AppUtils.getRefreshToken(), new ResponseListener() {
                @Override
                public void onResponse(boolean success, int statusCode, ApiClient client, JsonWrapper body) {
                    if (statusCode == 200
                            && body.has("status")
                            && body.getInt("status") == 0) {
                        AppUtils.putPrefString("user-temporary", body.toString());
                        for (int i = 0; i < tempUserCallbacks.size(); i++) {
                            tempUserCallbacks.get(i).onResponse(success, statusCode, client, body);
                        }
                        tempUserCallbacks.clear();
                    } else {
                        PlaybackUtils.fetchUserTemporary(new ResponseListener() {
                            @Override
                            public void onResponse(boolean success, int statusCode, ApiClient client, JsonWrapper body) {
                                for (int i = 0; i < tempUserCallbacks.size(); i++) {
                                    tempUserCallbacks.get(i).onResponse(success, statusCode, client, body);
                                }
                                tempUserCallbacks.clear();
                            }
                        }, new ResponseListener() {
                            @Override
                            public void onResponse(boolean success, int statusCode, ApiClient client, JsonWrapper body) {
                                for (int i = 0; i < tempUserCallbacks.size(); i++) {
                                    tempUserCallbacks.get(i).onResponse(false, statusCode, client, body);
                                }
                                tempUserCallbacks.clear();
                            }
                        }, 2, false, true);
                    }
                }
            });
        }
        tempUserCallbacks.add(callback);
    }

    /**
     * When true, doRequest and requestFull add no automatic params; the flag stays set for all
     * later requests until setBypassParams changes it.
     */
    private static boolean bypassParams;

    public static void setBypassParams(boolean bypass) {
        bypassParams = bypass;
    }

    /**
     * False for the guest login, config and privacy URLs, which may be sent without a token; any
     * other URL with no token fails at once in doRequest and requestFull.
     */
    public static boolean isRetryableUrl(String url) {
        return !url.contains(Endpoints.getGuestLoginUrl())
                && !url.contains(Endpoints.getConfigPath())
                && !url.contains(Endpoints.getPrivacyUrl());
    }

    /**
     * GET with retry on and no tag, so a 401 triggers one session renewal and a resend.
     */
    public static void request(Context context, String url, HashMap params, ResponseListener listener) {
        requestNoRetry(context, url, params, listener, true);
    }

    /**
     * Passes its retry flag through unchanged, with an empty tag so the stored token is used.
     */
    public static void requestNoRetry(Context context, String url, HashMap params, ResponseListener listener, boolean retry) {
        doRequest(context, url, params, listener, retry, "");
    }

    /**
     * GET entry point. params must be a non-null mutable map unless bypassParams is set, since
     * keys are put into it. The token header comes from tag first, then the stored token; with
     * neither, only guest login, config and privacy URLs are sent, and others get a made-up
     * (false, 401, null client) answer that never reaches onRequestResponse.
     */
    public static void doRequest(final Context context, final String url, final HashMap params, final ResponseListener listener, final boolean retry, final String tag) {
        if (!bypassParams) {
            params.put(Endpoints.getVerifiedParamKey(), DeviceInfo2.isVerified() ? "1" : "0");
            params.put(Endpoints.getLowMemoryParamKey(), AppUtils.lowMemory ? "1" : "0");
            params.put(Endpoints.getPlatformParamKey(), PlaybackUtils.getPlatformInfo());
        }

        HashMap headers = new HashMap();
        boolean isTempToken = false;
        String token = AppUtils.getAnyToken();
        // Marks the request as using the temp-user token, which routes a later 401 to
        // refreshTemporarySession rather than ensureGuestSession.
        if (!tag.isEmpty() && tag.equals(AppUtils.getAccessTokenFromTemp())) {
            isTempToken = true;
        }

        if (!tag.isEmpty()) {
            headers.put(Endpoints.getTokenHeaderKey(), tag);
        } else if (!token.isEmpty()) {
            headers.put(Endpoints.getTokenHeaderKey(), token);
        } else if (isRetryableUrl(url)) {
            listener.onResponse(false, 401, null, new JsonWrapper("{}"));
            return;
        }

        final boolean finalIsTempToken = isTempToken;
        // Each call gets its own client, so headers and listener never leak between requests.
        final ApiClient client = new ApiClient(0);
        client.setHeaders(headers);
        client.setListener((success, statusCode, apiClient, body) -> {
            onRequestResponse(url, context, params, listener, retry, tag, finalIsTempToken,
                    success, statusCode, apiClient, body);
        });

        if (isPrivilegedUrl(url)) {
            DebugInfoOverlay.apiCallStartTime = System.currentTimeMillis();
        } else if (isPremiumUrl(url)) {
            DebugInfoOverlay.adStartTime = System.currentTimeMillis();
        }
        client.get(context, url, params);
    }

    /**
     * GET that authenticates with tag as the token, with retry on; a failure takes the tagged
     * branches of onRequestResponse.
     */
    public static void requestWithSession(Context context, String url, HashMap params, ResponseListener listener, String tag) {
        doRequest(context, url, params, listener, true, tag);
    }

    /**
     * POST with no body; requestWithFlag fills in retry on, a 15000 ms timeout, an empty content
     * type and an empty tag before reaching requestFull.
     */
    public static void requestNoBody(Context context, String url, HashMap params, ResponseListener listener) {
        requestWithFlag(context, url, params, listener, null, true);
    }

    /**
     * Same chain as requestNoBody, with cacheBuffer sent as the POST body.
     */
    public static void requestWithBody(Context context, String url, HashMap params, ResponseListener listener, byte[] cacheBuffer) {
        requestWithFlag(context, url, params, listener, cacheBuffer, true);
    }

    /**
     * Adds an empty tag, so the stored token is used.
     */
    public static void requestWithTimeout(Context context, String url, HashMap params, ResponseListener listener, byte[] cacheBuffer, String contentType, boolean retry, int timeout) {
        requestWithTag(context, url, params, listener, cacheBuffer, contentType, retry, timeout, "");
    }

    /**
     * Passes skipAutoParams as false, so the automatic params are added unless bypassParams is
     * set.
     */
    public static void requestWithTag(Context context, String url, HashMap params, ResponseListener listener, byte[] cacheBuffer, String contentType, boolean retry, int timeout, String tag) {
        requestFull(context, url, params, listener, cacheBuffer, contentType, retry, timeout, tag, false);
    }

    /**
     * POST counterpart of doRequest with its response handling inline. Unlike the GET path it adds
     * no queryParams to body, does not call FailOverHandler, sets no debug timings, and checks
     * body for null before writing 497. It also clears package info after a successful logout or
     * guest login, and reports tagged temp-token failures other than 401 as false.
     */
    public static void requestFull(final Context context, final String url, final HashMap params, final ResponseListener listener,
                                   final byte[] cacheBuffer, final String contentType, final boolean retry, final int timeout,
                                   final String tag, final boolean skipAutoParams) {
        if (!bypassParams && !skipAutoParams) {
            params.put(Endpoints.getVerifiedParamKey(), DeviceInfo2.isVerified() ? "1" : "0");
            params.put(Endpoints.getLowMemoryParamKey(), AppUtils.lowMemory ? "1" : "0");
            params.put(Endpoints.getPlatformParamKey(), PlaybackUtils.getPlatformInfo());
        }

        HashMap headers = new HashMap();
        boolean isTempToken = false;
        if (!tag.isEmpty() && tag.equals(AppUtils.getAccessTokenFromTemp())) {
            isTempToken = true;
        }
        if (!tag.isEmpty()) {
            headers.put(Endpoints.getTokenHeaderKey(), tag);
        } else if (!AppUtils.getAnyToken().isEmpty()) {
            headers.put(Endpoints.getTokenHeaderKey(), AppUtils.getAnyToken());
        } else if (isRetryableUrl(url)) {
            listener.onResponse(false, 401, null, new JsonWrapper("{}"));
            return;
        }

        final boolean finalIsTempToken = isTempToken;
        ApiClient client = new ApiClient(0);
        client.setHeaders(headers);
        client.setListener(new ResponseListener() {
            @Override
            public void onResponse(boolean success, int statusCode, ApiClient client, JsonWrapper body) {
                // Fall back to the non-premium host when a premium request fails
                String failoverUrl = resolveRetryUrl(url, success, statusCode);
                if (failoverUrl != null) {
                    // The failover resend keeps every original argument, including skipAutoParams,
                    // only swapping the host.
                    requestFull(context, failoverUrl, params, listener, cacheBuffer, contentType, retry, timeout, tag, skipAutoParams);
                    return;
                }
                if (statusCode == 497 && body != null) {
                    body.putInt("ec", statusCode);
                }
                if (success) {
                    if (client.getHeader("x-socket").equals("1")) {
                        PushSocketManager.getInstance().connectWithToken(new PushSocketManager.ConnectionListener() {
                            @Override
                            public void onConnected() {
                                PlaybackUtils.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onResponse(success, statusCode, client, body);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailed() {
                                onConnected();
                            }
                        }, tag);
                    } else if (client.getHeader("x-socket").equals("2")) {
                        PushSocketManager.getInstance().connectWithToken(null, tag);
                        if (listener != null) {
                            listener.onResponse(success, statusCode, client, body);
                        }
                    } else if (listener != null) {
                        listener.onResponse(success, statusCode, client, body);
                    }

                    // Runs after the listener has been given the response, and only for an exact
                    // URL match with the logout or guest login endpoint.
                    if (url.equals(Endpoints.getLogoutUrl()) || url.equals(Endpoints.getGuestLoginUrl())) {
                        PlaybackUtils.clearUserPackageInfo();
                    }
                } else if (!tag.isEmpty()) {
                    // A 401 refreshes the temp session and resends once with the new temp token
                    // and retry off; if the refresh does not return 200, its status and body are
                    // sent to the listener.
                    if (finalIsTempToken) {
                        if (statusCode == 401) {
                            refreshTemporarySession(context, (ok, code, api, json) -> {
                                if (code == 200) {
                                    requestFull(context, url, params, listener, cacheBuffer, contentType, false, timeout, AppUtils.getAccessTokenFromTemp(), skipAutoParams);
                                } else {
                                    listener.onResponse(false, code, api, json);
                                }
                            });
                        } else {
                            listener.onResponse(false, statusCode, client, body);
                        }
                    } else if (listener != null) {
                        listener.onResponse(success, statusCode, client, body);
                    }
                } else if (statusCode == 403) {
                    PlaybackUtils.openMessageScreen(body.getString("message"));
                } else if (statusCode == 401) {
                    // Renews the session and resends once with retry off and an empty tag, keeping
                    // the timeout, body and content type.
                    if (retry) {
                        ensureGuestSession(context, (ok, code, api, json) -> {
                            if (code == 200) {
                                requestFull(context, url, params, listener, cacheBuffer, contentType, false, timeout, "", skipAutoParams);
                            } else {
                                listener.onResponse(false, code, api, json);
                            }
                        });
                    } else {
                        listener.onResponse(false, statusCode, client, body);
                    }
                } else if (listener != null) {
                    listener.onResponse(success, statusCode, client, body);
                }
            }
        });
        // Params go as the query, cacheBuffer as the body with the given content type, and timeout
        // is handed to the client unchanged.
        client.post(context, url, params, cacheBuffer, contentType, timeout);
    }

    /**
     * Default POST settings: empty content type, empty tag and a 15000 ms timeout.
     */
    public static void requestWithFlag(Context context, String url, HashMap params, ResponseListener listener, byte[] cacheBuffer, boolean retry) {
        requestWithTimeout(context, url, params, listener, cacheBuffer, "", retry, 15000);
    }

    /**
     * Same as requestWithTag; requestWithSkip below is the only overload that lets callers turn
     * off the automatic params for a single request.
     */
    public static void requestRaw(Context context, String url, HashMap params, ResponseListener listener, byte[] cacheBuffer, String contentType, boolean retry, int timeout, String tag) {
        requestFull(context, url, params, listener, cacheBuffer, contentType, retry, timeout, tag, false);
    }

    public static void requestWithSkip(Context context, String url, HashMap params, ResponseListener listener, byte[] cacheBuffer, String contentType, boolean retry, int timeout, String tag, boolean skipAutoParams) {
        requestFull(context, url, params, listener, cacheBuffer, contentType, retry, timeout, tag, skipAutoParams);
    }

    /**
     * Drops cached channel data and popups so nothing from the previous session stays on screen;
     * applyLoginData and applyUserData call it after storing a new session.
     */
    public static void refreshAllData() {
        ChannelStore.getInstance().invalidate();
        PopupChannelList.dismissInstance();
        PopupManager.getInstance().cancelScheduledTasks();
        PopupManager.getInstance().clearCache();
    }
    /**
     * Both getters return the stored object itself, or null until applyConfig has provided that
     * section.
     */
    public static JsonWrapper getAccountMenuConfig() {
        return accountMenuConfig;
    }

    public static JsonWrapper getAuthConfig() {
        return authConfig;
    }

    /**
     * The derived fields are copied when the class initializes and are not final, so statusCodeB
     * is 3 and externalPaymentType is 4; later changes to codeThree or codeFour do not carry over.
     */
    public abstract static class StatusCodes {
        public static int codeThree = 3;
        public static int codeFour = 4;
        /** Plan type of a plan that only shows its message and is not bought here. */
        public static int statusCodeB = codeThree;
        /** Plan type of a plan paid outside the program. */
        public static int externalPaymentType = codeFour;
    }

    /**
     * Copies statusCodeB at PlanType's initialization, giving 3.
     */
    public abstract static class PlanType {
        public static int infoOnly = StatusCodes.statusCodeB;
    }

    /**
     * Field name under which a plan's message is stored, "messageContent" via MessageKeys.
     */
    public abstract static class PlanKeys {
        public static String message = MessageKeys.keyMessageContent;
    }

    /**
     * Key names read from paymentConfig and the version numbers they are compared against;
     * getPurchaseFlowVersion and getEvoucherFlowVersion treat any value other than the V2 number
     * as V1.
     */
    public abstract static class PurchaseConfigKeys {
        public static String keyPurchaseFlow = "purchaseFlowVersion";
        public static int purchaseFlowV1 = 1;
        public static int purchaseFlowV2 = 2;
        public static String keyEvoucherFlow = "evoucherFlowVersion";
        public static int evoucherFlowV1 = 1;
        public static int evoucherFlowV2 = 2;
        public static String keyPolicy = "policy";
        public static String keyText = "text";
        public static String keyTempText = "tempText";
    }

    public abstract static class MessageKeys {
        public static String keyMessageContent = "messageContent";
    }

    // --- Failover helpers ---

    static String resolveRetryUrl(String url, boolean success, int statusCode) {
        // Returns null, meaning no failover, for a success; for any status from 0 to 499 except
        // 403 and 404; once premiumDisabled is set; or when key_is_paid is not 1. So 500, 503,
        // 403, 404 and negative codes are eligible, while 401 is not.
        if (success || (statusCode != 404 && statusCode != 403 && statusCode < 500 && statusCode >= 0)
                || Endpoints.premiumDisabled
                || AppUtils.getPrefIntDefault("key_is_paid", -1) != 1) {
            return null;
        }
        // The URL must start with the stored premium app config or premium domain; an empty stored
        // value never matches.
        String pAppConfig = AppUtils.getPrefString("key_premium_app_config", "");
        String pDomain = AppUtils.getPrefString("key_premium_domain", "");
        boolean hasPremium = !pAppConfig.isEmpty() && url != null && url.startsWith(pAppConfig)
                || !pDomain.isEmpty() && url != null && url.startsWith(pDomain);
        if (!hasPremium) {
            return null;
        }
        // Set before returning a URL, so every later call returns null at the first check while it
        // stays true, and each request path fails over at most once.
        Endpoints.premiumDisabled = true;

        // The app-config prefix is swapped for the staging or develop domain, or for a fixed base
        // in production mode; replace swaps every occurrence of the prefix, not only the leading
        // one.
        if (!pAppConfig.isEmpty() && url.startsWith(pAppConfig)) {
            String safeBase = Endpoints.stagingMode ? Endpoints.getStagingDomain() :
                    Endpoints.developMode ? Endpoints.getDevelopDomain() :
                            "https://fallback.example";
            return url.replace(pAppConfig, safeBase);
        }

        // Otherwise the premium domain is swapped for the staging, develop or production domain,
        // so pDomain + "/path" becomes newDomain + "/path" with the rest of the URL unchanged.
        String newDomain = Endpoints.stagingMode ? Endpoints.getStagingDomain() :
                Endpoints.developMode ? Endpoints.getDevelopDomain() : Endpoints.getProductionDomain();
        return url.replace(pDomain, newDomain);

    }
}
