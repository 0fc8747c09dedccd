package com.altevel.obsfucated.player;

import android.content.Intent;
import android.net.Uri;

import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.LayoutIds;

/**
 * Opens the "url" extra with a VIEW intent in the default category.
 */
public abstract  class UrlLaunchActivity extends QuickMenuActivity {


    @Override
    public int layoutId() {
        return LayoutIds.activityUrlLaunch;
    }

    @Override
    protected void onCreated() {
        String url = getIntent().getStringExtra("url");
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        intent.addCategory("android.intent.category.DEFAULT");
        // Started from DeviceInfo2.sdkConfig rather than this activity.
        DeviceInfo2.sdkConfig.startActivity(intent);
        finish();
    }


    /**
     * The body is empty, so calling finish on this class, including from onCreated, does not close
     * the activity.
     */
    @Override
    public void finish() {
    }
}
