/*
 * Hosts a details screen whose fragment type comes from the launching intent: the "typeVideo"
 * extra picks video or movie details, and the "Movie" bundle becomes the fragment's arguments.
 * Every key release sends a "SHOWKEYBROAD" broadcast, and play/pause also toggles the current
 * player session. Back first leaves fullscreen, then pops the fragment back stack, and only then
 * leaves the activity.
 */
package vn.galvalix.vtvgotv;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import unnamed.BaseActivity;
import unnamed.BaseDetailsFragment;
import unnamed.PlayerManager;

import vn.galvalix.vtvgotv.ima.mediaframework.layeredvideo.ControlLayer;
import vn.galvalix.vtvgotv.utils.Logger;
import vn.galvalix.vtvgotv.view.fragment.MovieDetailsFragment;
import vn.galvalix.vtvgotv.view.fragment.VideoDetailsFragment;

public class DetailsActivity extends BaseActivity implements ControlLayer.FullscreenListener {

    private BaseDetailsFragment detailsFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        boolean typeVideo = getIntent().getBooleanExtra("typeVideo", false);
        Bundle bundle = getIntent().getBundleExtra("Movie");

        // After recreation the fragment manager restores the previous fragment, so a new one is
        // added only when none is found; otherwise two would share the container.
        if (savedInstanceState != null) {
            detailsFragment = (BaseDetailsFragment) getFragmentManager().findFragmentById(R.id.details_fragment);
            if (detailsFragment != null)
                return;
        }

        if (typeVideo) {
            detailsFragment = new VideoDetailsFragment();
        } else {
            detailsFragment = new MovieDetailsFragment();
        }
        if (bundle != null)
            detailsFragment.setArguments(bundle);
        getFragmentManager().beginTransaction().add(R.id.details_fragment, detailsFragment).commitAllowingStateLoss();
    }

    @Override
    public void onEnterFullscreen() {

    }

    @Override
    public void onExitFullscreen() {

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Logger.log(keyCode + "");
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                try {
                    // Any exception in this chain, such as a null link, is only logged, so the
                    // broadcast below still goes out.
                    PlayerManager.getInstance().getCurrentSession().getVideoPlayer().getControls().togglePlayPause();
                } catch (Exception e) {
                    Logger.log("e : " + e.getMessage());
                }
                break;
        }
        sendBroadcast(new Intent("SHOWKEYBROAD"));
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back only leaves fullscreen and keeps the activity open.
        if (detailsFragment != null && detailsFragment.isFullscreen()) {
            handleBack("DevUser");
            detailsFragment.exitFullscreen();
        } else if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else
            super.onBackPressed();

    }
}
