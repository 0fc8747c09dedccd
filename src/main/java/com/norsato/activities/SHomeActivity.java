/*
 * Home screen reached from the terms screen. It records the app version and terms acceptance, runs
 * the base setup, and then either routes the link that opened the app or refreshes the home-screen
 * channel and arms the hourly alarm. It also installs a force-update handler.
 */
package com.norsato.activities;

import android.net.Uri;

import com.velrilio.activity.MHomeActivity;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.player.HomeActivity;
import com.altevel.obsfucated.player2.BuildFlags;
import com.altevel.obsfucated.player2.Endpoints;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.JsonWrapper;

public class SHomeActivity extends MHomeActivity {
    @Override
    protected void onCreated() {
        PlaybackUtils.logDebug("SHomeActivity=>checkTime1");
        // Both values are set ahead of super.onCreated(), so they are already in place while the
        // base setup runs.
        BuildFlags.setAppVersion("12.6.29");
        AppUtils.setTermsAccepted(true);
        PlaybackUtils.logDebug("SHomeActivity=>checkTime2");
        PlaybackUtils.logDebug("setVersionApp: 12.6.29");
        super.onCreated();
        PlaybackUtils.logDebug("SHomeActivity=>checkTime3");
        
        // A launch from a link only routes that link; the channel refresh and alarm scheduling run
        // only on a plain launch.
        if (getIntent().getParcelableExtra("uri") != null) {
            SChannelTV.processProgram((Uri) getIntent().getParcelableExtra("uri"));
            PlaybackUtils.logDebug("SHomeActivity=>checkTime4");
        } else {
            PlaybackUtils.logDebug("checkMainChannel: " + Endpoints.getLauncherUrl());
            SChannelTV.checkAddMainChannel(this);

            SChannelTV.setSchedule(this);
            PlaybackUtils.logDebug("SHomeActivity=>checkTime5");
        }

        forceUpdateListener = new HomeActivity.ForceUpdateListener() {
            @Override
            public void onUpdate(JsonWrapper data) {
                PlaybackUtils.logDebug("forceUpdateListener: " + data);
                // getDtId must return a numeric string; otherwise parseInt throws inside the
                // listener.
                final int platform = Integer.parseInt(PlaybackUtils.getDtId());
                PlaybackUtils.checkForceUpdate(platform, data);
            }
        };
        PlaybackUtils.logDebug("SHomeActivity=>checkTime6");
    }

    @Override
    protected void onDestroy() {
        // The executor is static, so shutting it down here also stops later alarm refreshes until
        // the process restarts.
        SChannelTV.getExecutor().shutdown();
        super.onDestroy();
    }
}
