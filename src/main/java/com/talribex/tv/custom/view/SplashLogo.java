/*
 * A plain view whose background is the splash logo resource, set in both constructors.
 * cancelPendingHide clears the visible flag and removes hideTask from the shared playback handler;
 * hideTask itself only re-applies the same background.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.resources.ResourceIds;

public class SplashLogo extends View {
    private int state = 0;
    private boolean visible = true;

    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            applyBackground();
        }
    };

    private void applyBackground() {
        setBackgroundResource(ResourceIds.SPLASH_LOGO);
    }

    private void initBackground() {
        setBackgroundResource(ResourceIds.SPLASH_LOGO);
    }

    /**
     * removeCallbacks has no effect when hideTask is not queued, so calling this repeatedly is
     * harmless.
     */
    public void cancelPendingHide() {
        visible = false;
        PlaybackUtils.getHandler().removeCallbacks(hideTask);
    }

    public SplashLogo(Context context) {
        super(context);
        initBackground();
    }

    public SplashLogo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBackground();
    }
}
