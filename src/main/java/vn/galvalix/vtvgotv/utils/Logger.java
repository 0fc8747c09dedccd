package vn.galvalix.vtvgotv.utils;

import android.util.Log;

/**
 * The program's log, under one tag.
 */
public final class Logger {
    private static final String TAG = "vtvgotv";

    private Logger() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
