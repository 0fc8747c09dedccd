/*
 * Decides retries and failover after API responses. handleApiResponse reads the "ec" code and the
 * request URL. A failing premium-domain request disables premium and retries through the callback.
 * A failing getConfig or getHome request is retried twice, and after that requestFailOver posts to
 * the failover endpoint. That reply, or the failOverSource saved from an earlier getConfig, gives
 * a URL that is opened in MPlayActivity after the current activity finishes. The static counters
 * are shared state: a success or a failover sets them to -1, which turns off retry handling for
 * that endpoint.
 */
package com.altevel.obsfucated.playback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velrilio.activity.MPlayActivity;
import com.altevel.obsfucated.player2.Endpoints;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.JsonWrapper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FailOverHandler {
    public interface RetryCallback {
        void onRetry();
    }

    // A negative count stops further retries
    public static int configRetryCount;
    /**
     * Works like configRetryCount but for getHome requests. Both counters start at 0.
     */
    public static int homeRetryCount;

    private static String failOverUrl;

    public static void handleApiResponse(Context context, String requestUrl, JsonWrapper jsonResp,  boolean status, RetryCallback retry) {
        // A missing "ec" reads as -1, which the failure test below treats like a server error.
        int errorCode = jsonResp.getInt("ec", -1);
        // The failure path runs only when status is false and the code is 404, 403, 500 or above,
        // or negative. Any other case goes to the URL-based branches further down.
        if (!status && (errorCode == 404 || (errorCode == 403) || errorCode >= 500 || errorCode < 0)) {
            // Premium fallback applies only while premium is still enabled and the stored
            // key_is_paid flag equals 1.
            if (!Endpoints.premiumDisabled && AppUtils.getPrefIntDefault("key_is_paid", -1) == 1) {
                String prePremiumAppConfig = AppUtils.getPrefString("key_premium_app_config", "");
                String prePremiumDomain = AppUtils.getPrefString("key_premium_domain", "");
                // Check both premium app config domain and premium domain
                if ((!prePremiumAppConfig.isEmpty() && requestUrl != null && requestUrl.startsWith(prePremiumAppConfig)) || 
                    (!prePremiumDomain.isEmpty() && requestUrl != null && requestUrl.startsWith(prePremiumDomain))) {
                    // Once set, this branch is skipped, so a later failure of the retried request
                    // is handled by the retry counters below.
                    Endpoints.premiumDisabled = true;
                    new StringBuilder().append("Premium domain failed in checkAPI, fallback to default domain for: ").append(requestUrl);
                    if (retry != null) {
                        retry.onRetry();
                    }
                    return;
                }
            }

            // Here the retry callback is called without a null check, so getConfig and getHome
            // callers must pass one.
            if (requestUrl.contains("/api/v1/getConfig") && configRetryCount >= 0) {
                // Pre-increment: the count goes 0 to 1 and retries, 1 to 2 and retries, then 2 to
                // 3 and fails over. That is two retries before failover.
                if (++configRetryCount <= 2) {
                    new StringBuilder().append("get config fail, retrying: ").append(requestUrl);
                    retry.onRetry();
                }
                else {
                    FailOverHandler.requestFailOver(context);
                }
            }
            else if (requestUrl.contains("/api/v1/getHome") && !requestUrl.contains("/getHomeCategory") && homeRetryCount >= 0) {
                if (++homeRetryCount <= 2) {
                    new StringBuilder().append("get home fail, retrying: ").append(requestUrl);
                    retry.onRetry();
                } else {
                    FailOverHandler.requestFailOver(context);
                }
            }
        }
        else if (requestUrl.contains("/api/v1/getConfig")) {
            if (jsonResp.has("data") && jsonResp.getJson("data").has("failOverSource")) {
                // Saved as a JSON string for onFailOverResponse to parse if the failover request
                // itself fails.
                AppUtils.putPrefString("failOverSource", jsonResp.getJson("data").getJson("failOverSource").toString());
            }
            // -1 makes later getConfig failures skip the retry branch entirely.
            configRetryCount = -1;
            new StringBuilder().append("get config success: ").append(requestUrl);
        }
        else if (requestUrl.contains("/api/v1/getHome") && !requestUrl.contains("/getHomeCategory")) {
            new StringBuilder().append("get home success: ").append(requestUrl).append(", data: ").append(jsonResp.toString());
            homeRetryCount = -1;
        }
    }

    private static void requestFailOver(Context context) {
        // Both counters are disabled before the request so further failures cannot start a second
        // failover.
        configRetryCount = -1;
        homeRetryCount = -1;
        ApiClient api = new ApiClient(0);
        Map<String, String>headers = new HashMap<>();
        // The header value is null when the token cannot be built.
        headers.put("Authorization", AuthToken.getAuthTokenOrNull());
        headers.put("Content-Type", "application/json; charset=utf-8");
        JSONObject body = new JSONObject();
        try {
            body.put("ContentCode", "vtv1");
            body.put("ContentType", "live");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        api.setHeaders(headers);
        // The response is handled asynchronously by onFailOverResponse with the same context.
        api.setListener(((responseSuccess, errorCode, apiClient, responseData) -> {
            FailOverHandler.onFailOverResponse(context, responseSuccess, errorCode, apiClient, responseData);
        }));

        api.post(context, Endpoints.getFailoverLiveUrl(), null, body.toString().getBytes(StandardCharsets.UTF_8), "", 3000);
    }

    private static void onFailOverResponse(Context context, boolean responseSuccess, int errorCode, ApiClient apiClient, JsonWrapper responseData) {
        if (responseSuccess) {
            if (responseData.has("data")) {
                JsonWrapper data = responseData.getJson("data");
                // The URL is the first element of the response's "data" array.
                FailOverHandler.failOverUrl = data.getStringAt(0);
                FailOverHandler.openFailOverUrl(context);
            }
        }
        else {
            // Fallback: the "url" of the saved failOverSource. If it has none, failOverUrl keeps
            // whatever value it held before.
            JsonWrapper jsonSrc = new JsonWrapper(AppUtils.getPrefString("failOverSource", ""));
            if (jsonSrc.has("url")) {
                FailOverHandler.failOverUrl = jsonSrc.getString("url");
            }
            FailOverHandler.openFailOverUrl(context);
        }
    }

    private static void openFailOverUrl(Context context) {
        // Without a URL nothing happens and the current screen stays open.
        if (FailOverHandler.failOverUrl == null || FailOverHandler.failOverUrl.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, MPlayActivity.class);
        intent.putExtra("url", FailOverHandler.failOverUrl);
        intent.putExtra("fail-over", true);

        // The context must be an Activity, or the cast throws. It is finished before the player
        // activity is started with the failover URL.
        Activity activity = (Activity)context;
        activity.finish();

        context.startActivity(intent);
    }
}
