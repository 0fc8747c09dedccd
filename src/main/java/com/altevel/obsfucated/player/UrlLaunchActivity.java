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
        // Started from DeviceInfo2.currentActivity rather than this activity.
        DeviceInfo2.currentActivity.startActivity(intent);
        super.finish();
    }


    /**
     * The body is empty, so other calls of finish on this class leave the activity open; onCreated
     * closes it through the base finish once the URL is handed on.
     */
    @Override
    public void finish() {
    }
}
