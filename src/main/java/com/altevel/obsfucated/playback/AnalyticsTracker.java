/*
 * Sends named events to two destinations: events on PlaybackUtils' internal list are posted as
 * JSON through ApiRequests, and events on its GA list go to Firebase Analytics with user
 * identifiers attached. One event can go to both, one, or neither. The tracker is a lazily created
 * singleton whose Firebase instance comes from DeviceInfo2.currentActivity, so that activity must
 * be set before the first getInstance call. A static flag makes a "Home_Click" also produce a
 * single "Home_First_Click" event until resetHomeClick clears it.
 */
package com.altevel.obsfucated.playback;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;

import java.nio.charset.StandardCharsets;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsTracker {
    private static AnalyticsTracker instance;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Static and shared by every caller; set by the first Home_Click that reaches Firebase and
     * cleared only by resetHomeClick.
     */
    private static boolean homeClicked = false;

    private AnalyticsTracker() {
        // Uses DeviceInfo2.currentActivity as the context, so it must hold an activity when the
        // singleton is first built.
        firebaseAnalytics = FirebaseAnalytics.getInstance(DeviceInfo2.currentActivity);
    }


    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    public static void resetHomeClick() {
        homeClicked = false;
    }

    // --- Logging event ---
    public void logEvent(String eventName, Bundle params) {
        // A null Bundle is replaced so that the platform key can still be added and both
        // destinations get a non-null params object.
        if (params == null) {
            params = new Bundle();
        }
        // Added before either destination, so both the JSON payload and the Firebase event carry
        // the platform.
        params.putString("platform", AppUtils.getAppPlatform());
        JSONObject data = new JSONObject();
        Set<String> keys = params.keySet();
        try {
            if (PlaybackUtils.isInInternalList(eventName)) {
                // put raw value → JSONObject.wrap() converts it to a JSON type
                for (String key : keys) {
                    // JSONObject.wrap turns each Bundle value into a JSON-compatible value, so
                    // Bundle values of mixed types can be copied without per-type code.
                    data.put(key, JSONObject.wrap(params.get(key)));
                }
                // The posted body has the form {"eventName": name, "data": {key: value, ...}},
                // with "platform" always among the data keys.
                JSONObject root = new JSONObject();
                root.put("eventName", eventName);
                root.put("data", data);


                // The listener only logs the response, so a failed post is neither retried nor
                // reported to the caller.
                ApiRequests.postJsonPayload(DeviceInfo2.currentActivity, root.toString().getBytes(StandardCharsets.UTF_8), new ResponseListener() {
                    @Override
                    public void onResponse(boolean success, int errorCode, ApiClient api, JsonWrapper responseData) {
                        PlaybackUtils.logDebug("checkParseJson: event-hub" + responseData);
                    }
                });
            }
        } catch (JSONException e) {
            // A JSON error only skips the internal post; the Firebase logging below still runs for
            // the same event.
            e.printStackTrace();
            PlaybackUtils.logDebug("checkParseJson: " + e.getMessage());
        }
        if (PlaybackUtils.isInGaList(eventName)) {
            // Example: the first Home_Click after a reset sends Home_First_Click and then
            // Home_Click; later clicks send only Home_Click.
            if (eventName.equals("Home_Click")) {
                if (!homeClicked) {
                    // This event receives params before the user keys below are added.
                    firebaseAnalytics.logEvent("Home_First_Click", params);
                }
                homeClicked = true;
            }
            // userId and eldevik_id are both set from the same stored "uid_tv" value; username is
            // blank unless PlaybackUtils.isLoggedIn() is true.
            params.putString("userId", AppUtils.getPrefString("uid_tv", ""));
            params.putString("eldevik_id", AppUtils.getPrefString("uid_tv", ""));
            params.putString("username", PlaybackUtils.isLoggedIn() ? AppUtils.getPrefString("username_tv", "") : "");
            firebaseAnalytics.setUserProperty("eldevik_id", AppUtils.getPrefString("uid_tv", ""));
            firebaseAnalytics.logEvent(eventName, params);
        }
    }

    // --- Custom properties user ---
    public void setUserProperty(String key, String value) {
        firebaseAnalytics.setUserProperty(key, value);
    }
}
