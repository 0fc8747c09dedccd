package com.altevel.obsfucated.request;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * The launch settings of the program: the extras (spid, dtid, low) that the starting screens
 * (the launcher, the login screen) were opened with; a later screen's value replaces an earlier.
 */
public class ActivityHelper {
    private static final Map<String, String> config = new HashMap<>();

    public static void registerActivity(Activity activity) {
        if (activity.getIntent() == null) {
            return;
        }
        for (String key : new String[] {"spid", "dtid", "low"}) {
            String value = activity.getIntent().getStringExtra(key);
            if (value != null && !value.isEmpty()) {
                config.put(key, value);
            }
        }
    }

    public static String getConfig(String key, String defaultValue) {
        return config.getOrDefault(key, defaultValue);
    }
}
