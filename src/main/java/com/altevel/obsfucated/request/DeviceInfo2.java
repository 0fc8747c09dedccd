package com.altevel.obsfucated.request;

import android.os.Build;
import android.util.DisplayMetrics;

import com.altevel.obsfucated.base.BaseActivity;

import java.io.File;

/**
 * The current screen (set by each BaseActivity in onCreate and onResume) and the device facts the
 * screens and requests ask for. Sizes are designed for a 1080 pixel high screen: scale() maps a
 * design size to this screen's pixels.
 */
public class DeviceInfo2 {
    public static BaseActivity currentActivity;
    public static int screenWidth;
    public static int screenHeight;
    /** True while a mouse pointer hovers the screen. */
    public static boolean pointerEnabled;

    public static void init(BaseActivity activity) {
        currentActivity = activity;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static int scale(int size) {
        return Math.round(size * screenHeight / 1080f);
    }

    /** Only the current screen may start others (also as it closes for the next, as a player does). */
    public static boolean isForeground(BaseActivity activity) {
        return activity == currentActivity;
    }

    public static void setEnabled(boolean enabled) {
        pointerEnabled = enabled;
    }

    /** True when the device is rooted: a test-keys build or an su binary on the path. */
    public static boolean isVerified() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/su/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
    }
}
