package com.altevel.obsfucated.player2;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.exoplayer2.ExoPlayer;

/**
 * Base of the on-screen playback controller: holds the player and the controller's root view,
 * and hides the controller hideDelayMs after it was last shown.
 */
public class MovieControl {
    public ExoPlayer player;
    public View rootView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public long hideDelayMs = 5000L;
    /** Told of a back press that closes the controller (the host may set it). */
    public View.OnClickListener clickListener;

    private final Runnable autoHideTask = new Runnable() {
        @Override
        public void run() {
            updateCloseController();
        }
    };

    /** Hides the controller now. */
    public void updateCloseController() {
        handler.removeCallbacks(autoHideTask);
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    /** Schedules the controller to hide after hideDelayMs; any earlier schedule is replaced. */
    public boolean hideAfterDelay() {
        handler.removeCallbacks(autoHideTask);
        return handler.postDelayed(autoHideTask, hideDelayMs);
    }

    public void stopAutoHide() {
        handler.removeCallbacks(autoHideTask);
    }

    public boolean isControllerShown() {
        return rootView != null && rootView.getVisibility() == View.VISIBLE;
    }

    /** Refreshes the progress display; the controller subclass draws it. */
    public void refreshProgress() {
    }

    /** A key the controller does not handle is left to the caller. */
    public boolean onKeyDown(int keyCode) {
        return false;
    }

    /** Closes a shown controller; returns true when the press was used for that. */
    public boolean onBackPressed() {
        if (!isControllerShown()) {
            return false;
        }
        updateCloseController();
        return true;
    }

    /** Stops the auto-hide and lets go of the player. */
    public void destroy() {
        stopAutoHide();
        player = null;
    }
}
