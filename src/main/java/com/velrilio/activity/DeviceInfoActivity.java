/*
 * Collects app name, app version, build manufacturer and model, Android ID, OS version and version
 * code into a DeviceInfo and hands it to the data-bound layout. initView sets up a close button
 * and picks one of two images depending on hasPackage().
 */
package com.velrilio.activity;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velrilio.model.DeviceInfo;
import com.velrilio.newbase.NewBaseViewActivity;
import com.altevel.obsfucated.binding.DeviceInfoBinding;
import com.altevel.obsfucated.player2.Endpoints;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.StringIds;

public class DeviceInfoActivity extends NewBaseViewActivity<DeviceInfoBinding> {
    @Override
    protected void initData() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setAppName(getString(StringIds.appName));
        // The version name here and the version code at setAppVersion come from two different
        // AppUtils calls and are shown separately.
        deviceInfo.setReleaseVersion(AppUtils.getAppVersionName(this));
        deviceInfo.setManufacture(Build.MANUFACTURER);
        deviceInfo.setDeviceModel(Build.MODEL);
        deviceInfo.setDeviceId(AppUtils.getAndroidId(this));
        deviceInfo.setOperatingSystem(AppUtils.getAndroidVersion());
        deviceInfo.setAppVersion(AppUtils.getVersionCode());

        binding.setDeviceInfo(deviceInfo);
    }

    @Override
    protected void initView() {
        // The close button is made non-focusable and then refreshed. Clicking it finishes the
        // activity.
        binding.button.setFocusable(false);
        binding.button.refresh();
        binding.button.setOnClick(v -> finish());
        binding.button.setTextStyle(5);

        // The result of hasPackage alone chooses which of the two device images is shown.
        if (!hasPackage()) {
            binding.imageView.setImageResource(ResourceIds.deviceImageNoPackage);
        } else {
            binding.imageView.setImageResource(ResourceIds.deviceImageWithPackage);
        }

    }

    @Override
    protected DeviceInfoBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Passing true attaches the inflated layout to the parent.
        return DeviceInfoBinding.inflate(inflater, parent, true);
    }

}
