/*
 * Static check of whether a runtime permission has been granted.
 */
package vn.galvalix.vtvgotv;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Whether the app holds a runtime permission.
 */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    /**
     * True only for PERMISSION_GRANTED; a denied permission gives false, and nothing is requested
     * from the user.
     */
    public static boolean hasPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
