package com.altevel.obsfucated.request;

import android.app.Activity;

/**
 * The launch settings of the program: the extras (spid, dtid, low) that the starting screen was
 * opened with.
 */
public class ActivityHelper {
    private static Activity launchActivity;

    public static void registerActivity(Activity activity) {
        launchActivity = activity;
    }

    public static String getConfig(String key, String defaultValue) {
        if (launchActivity == null || launchActivity.getIntent() == null) {
            return defaultValue;
        }
        String value = launchActivity.getIntent().getStringExtra(key);
        return value == null || value.isEmpty() ? defaultValue : value;
    }
}
