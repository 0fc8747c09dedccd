package com.altevel.obsfucated.startup;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

/**
 * The app's protection, installed first thing in TVApplication.attachBaseContext: the program
 * refuses to run from a debuggable build or with a debugger attached. Nothing turns it off.
 */
public final class ProtectionInitializer {
    private ProtectionInitializer() {
    }

    public static void install(Application application) {
        boolean debuggable = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (debuggable || Debug.isDebuggerConnected()) {
            throw new SecurityException("Ứng dụng không chạy được trong chế độ gỡ lỗi");
        }
    }
}
