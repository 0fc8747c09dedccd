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

    /** A value's text, under the program's tag. */
    public static void log(long value) {
        Log.d(TAG, String.valueOf(value));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }
}
