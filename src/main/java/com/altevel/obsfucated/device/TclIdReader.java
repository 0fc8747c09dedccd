package com.altevel.obsfucated.device;

import android.content.ContentResolver;
import android.provider.Settings;

/** The device id that TCL televisions keep in the global settings; null on other devices. */
public class TclIdReader {
    public static String readTclId(ContentResolver resolver) {
        return Settings.Global.getString(resolver, "tcl_device_id");
    }
}
