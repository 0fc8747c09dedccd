/*
 * Builds and caches a small JSON description of the device through a lazy singleton. The
 * description holds the model name, an "id" flag of 1 with a "tclId" when TclIdReader returns a
 * non-empty key, or an "id" of 0 otherwise. The constructor fills it at once, getDeviceJson
 * refills only if it is null, and populate rebuilds it on demand. DeviceInfo2.currentActivity must
 * be set first because its content resolver is read.
 */
package com.altevel.obsfucated.playback;

import com.altevel.obsfucated.device.TclIdReader;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;

/**
 * Collects and holds static or semi-static information about the current Android device.
 */
public class DeviceInfoHolder {
    private static DeviceInfoHolder instance;
    private JsonWrapper deviceJson = null;
    private DeviceInfoHolder() {
        populate();
    }
    public static DeviceInfoHolder getInstance() {
        if (instance == null) {
            instance = new DeviceInfoHolder();
        }
        return instance;
    }
    public JsonWrapper getDeviceJson() {
        if(deviceJson == null) {
            populate();
        }
        return deviceJson;
    }

    public void populate() {
        // A fresh object is built on every call, so a tclId from an earlier run is dropped when
        // the key later comes back empty.
        deviceJson = new JsonWrapper("{}");

        // Model name
        deviceJson.putString("deviceName", AppUtils.getDeviceModel());

        // TCL device id
        new TclIdReader();
        String tclKey = TclIdReader.readTclId(DeviceInfo2.currentActivity.getContentResolver());
        // Both null and empty keys fall to the else branch and record id 0.
        if (tclKey != null && tclKey.length() > 0) {
            deviceJson.putInt("id", 1);
            deviceJson.putString("tclId", tclKey);
        }
        else {
            deviceJson.putInt("id", 0);
        }
    }
}
