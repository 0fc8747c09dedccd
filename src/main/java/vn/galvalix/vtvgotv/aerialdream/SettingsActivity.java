/*
 * Shows the settings layout and, on each creation, writes the device MAC address from
 * DeviceConfig.info to the log at error level under the tag MAC.
 */
package vn.galvalix.vtvgotv.aerialdream;

import androidx.fragment.app.FragmentActivity;
import android.os.Bundle;
import android.util.Log;

import vn.galvalix.vtvgotv.DeviceConfig;
import vn.galvalix.vtvservices.LayoutRes;

public class SettingsActivity extends FragmentActivity {

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.settings_activity);
        Log.e("MAC" ,DeviceConfig.info.getMacAddress());
    }


}
