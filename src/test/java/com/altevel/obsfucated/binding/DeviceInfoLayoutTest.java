package com.altevel.obsfucated.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altevel.obsfucated.resources.LayoutIds;
import com.velrilio.model.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The device-info screen's layout, bound by its binding: its views are found and show the device's facts. */
@RunWith(RobolectricTestRunner.class)
// TVAPP's Application (com.velrilio.activity.TVAPP) does not build yet: the plain Application stands in.
@Config(application = android.app.Application.class)
public class DeviceInfoLayoutTest {
    @Test
    public void deviceInfoLayoutBindsItsViewsAndShowsTheFacts() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(LayoutIds.deviceInfo, null, false);
        DeviceInfoBindingImpl binding = new DeviceInfoBindingImpl(null, root);
        assertNotNull(binding.button);
        assertNotNull(binding.imageView);
        assertNotNull(binding.layout);

        DeviceInfo info = new DeviceInfo();
        info.setAppName("TV");
        info.setDeviceModel("Model X");
        binding.setDeviceInfo(info);
        binding.executePendingBindings();
        // Slots 1 to 7 are the root's first children: the app name first, the device model fourth.
        assertEquals("TV", textOfChild(root, 0));
        assertEquals("Model X", textOfChild(root, 3));
    }

    private static String textOfChild(View root, int index) {
        return ((TextView) ((ViewGroup) root).getChildAt(index)).getText().toString();
    }
}
