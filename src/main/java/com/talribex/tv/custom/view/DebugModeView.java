/*
 * Shows a panel of debug rows, each pairing a label (second text) with a value (first text).
 * initViews draws the separator and sets all labels once. updateDebugInfo then schedules a delayed
 * fill of the values from a UserDeviceInfo, the app's endpoints and the device ID. Each call
 * cancels the refresh still pending, so only the latest call's data is shown.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velrilio.entity.UserDeviceInfo;
import com.velrilio.model.DebugMode;
import com.velrilio.newbase.NewViewBinding;
import com.altevel.obsfucated.binding.DebugModeBinding;
import androidx.core.content.ContextCompat;
import com.altevel.obsfucated.drawing.ColorStops;
import com.altevel.obsfucated.drawing.CornerConfig;
import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.drawing.GradientStyle;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.player2.Endpoints;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.resources.ColorIds;
import com.altevel.obsfucated.resources.DimenIds;
import com.altevel.obsfucated.resources.StringIds;

public class DebugModeView extends NewViewBinding<DebugModeBinding> {
    /**
     * Holds the refresh that is still pending, so the next call can cancel it.
     */
    public Runnable updateRunnable;

    public DebugModeView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        Context context = binding.getRoot().getContext();
        // All three colour stops are the same colour, so the separator is a solid bar with corners
        // rounded by separatorRadius.
        DrawingUtils.applyGradientBackground(binding.separator, 0, new GradientStyle(new ColorStops(ContextCompat.getColor(context, ColorIds.separatorColor), ContextCompat.getColor(context, ColorIds.separatorColor), ContextCompat.getColor(context, ColorIds.separatorColor)), GradientStyle.GradientType.LINEAR, 0), new CornerConfig(context.getResources().getDimensionPixelSize(DimenIds.separatorRadius)));
        // The labels do not follow the row names: secondRow shows the launcher URL and fourthRow
        // the city.
        binding.firstRow.setSecondText(getContext().getString(StringIds.usernameLabel));
        binding.fifthRow.setSecondText(getContext().getString(StringIds.deviceIdLabel));
        binding.sixthRow.setSecondText(getContext().getString(StringIds.deviceNameLabel));
        binding.eighthRow.setSecondText(getContext().getString(StringIds.ispLabel));
        binding.seventhRow.setSecondText(getContext().getString(StringIds.ipAddressLabel));
        binding.fourthRow.setSecondText(getContext().getString(StringIds.cityLabel));
        binding.ninthRow.setSecondText(getContext().getString(StringIds.versionCodeLabel));
        binding.thirdRow.setSecondText(getContext().getString(StringIds.baseUrlLabel));
        binding.secondRow.setSecondText(getContext().getString(StringIds.launcherUrlLabel));
    }

    @Override
    protected DebugModeBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Passing true attaches the inflated layout to viewGroup.
        return DebugModeBinding.inflate(layoutInflater, viewGroup, true);
    }

    public void showDeviceInfo(final UserDeviceInfo userDeviceInfo) {
        // With no source or ads URL, DebugMode is built from two nulls.
        updateDebugInfo(null, null, userDeviceInfo);
    }

    public void updateDebugInfo(String sourceUrl, String adsUrl, UserDeviceInfo userDeviceInfo) {
        // Cancelling first means rapid calls leave one refresh, which runs 300 ms after the last
        // call.
        PlaybackUtils.getHandler().removeCallbacks(this.updateRunnable);
        this.updateRunnable = new Runnable() {
            @Override
            public void run() {
                // userDeviceInfo is read only when the runnable runs on the handler and is used
                // without a null check, so callers must pass a non-null value.
                PlaybackUtils.log("DebugModeView:update data: " + userDeviceInfo.getUsername());
                DebugMode debugMode = new DebugMode(sourceUrl, adsUrl);
                binding.setDebugMode(debugMode);
                binding.firstRow.setFirstText(userDeviceInfo.getUsername());
                binding.fifthRow.setFirstText(AppUtils.getAndroidId(getContext()));
                binding.sixthRow.setFirstText(userDeviceInfo.getDeviceName());
                binding.eighthRow.setFirstText(userDeviceInfo.getIsp());
                binding.seventhRow.setFirstText(userDeviceInfo.getIpAddress());
                binding.fourthRow.setFirstText(userDeviceInfo.getCity());
                binding.ninthRow.setFirstText(userDeviceInfo.getVersionCode());
                // The API domain and launcher URL are read at run time, so they show the endpoints
                // current 300 ms after the call.
                binding.thirdRow.setFirstText(Endpoints.getApiDomain());
                binding.secondRow.setFirstText(Endpoints.getUrl("getLauncher"));
            }
        };
        PlaybackUtils.getHandler().postDelayed(this.updateRunnable, 300L);
    }
}
