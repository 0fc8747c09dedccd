/*
 * Tracks every live activity of the app in one shared list and uses it to close groups of screens
 * by type. A lifecycle callback registered in onCreate adds each created activity and removes each
 * destroyed one. On creation it also closes movie-detail screens when a home screen opens, player
 * screens when a non-quick login opens, and login screens once any other screen opens. Public
 * destroy and goTo methods let callers finish a chosen set of screens on demand. getActivityClass
 * turns an integer code into the activity class to launch.
 */
package com.talribex.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import com.velrilio.activity.GridCategoryActivity;
import com.velrilio.activity.MAccountActivity;
import com.velrilio.activity.MActivateActivity;
import com.velrilio.activity.MAppsActivity;
import com.velrilio.activity.MBlackActivity;
import com.velrilio.activity.MContentListActivity;
import com.velrilio.activity.MDeepCallActivity;
import com.velrilio.activity.MFootballActivity;
import com.velrilio.activity.MHomeActivity;
import com.velrilio.activity.MInstallActivity;
import com.velrilio.activity.MMovieActivity;
import com.velrilio.activity.MNotificationActivity;
import com.velrilio.activity.MPaymentActivity;
import com.velrilio.activity.MPlatformWebView;
import com.velrilio.activity.MPlayActivity;
import com.velrilio.activity.MRecommendActivity;
import com.velrilio.activity.MReels;
import com.velrilio.activity.MSettingActivity;
import com.velrilio.activity.MShareLoginActivity;
import com.velrilio.activity.MSplashActivity;
import com.velrilio.activity.MStopActivity;
import com.velrilio.activity.MTVShowMoreVodGrid;
import com.velrilio.activity.MTermAndPrivacyActivity;
import com.velrilio.activity.MTestPlayerActivity;
import com.velrilio.activity.MVODListActivity;
import com.velrilio.activity.PaymentPlansActivity;
import com.velrilio.activity.ProgramOverViewActivity;
import com.altevel.obsfucated.startup.ProtectionInitializer;
import com.altevel.obsfucated.playback.DrmSupport;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.player.VodPlayerActivity;
import com.altevel.obsfucated.player.LoginActivity;
import com.altevel.obsfucated.player.HomeActivity;
import com.altevel.obsfucated.player.PlayerActivity;
import com.altevel.obsfucated.player.QuickMenuActivity;
import com.altevel.obsfucated.player.MovieDetailActivity;
import com.altevel.obsfucated.appinfo.AppInfo;

import java.util.Vector;

public class TVApplication extends MultiDexApplication implements AppInfo {
    /**
     * Activities not yet destroyed, in creation order. The lifecycle callback fills and prunes it,
     * the destroy methods prune it, and every scan over it runs from the end.
     */
    private Vector<Activity> _listActivity = new Vector<>();
    /**
     * Set only through setFromOutApp and read through isFromOutApp; it starts false and nothing
     * here resets it.
     */
    private boolean _fromOutAppCommand = false;
    private boolean _peerGenerated = false;
    private boolean TINY_CREATED = false;


    @Override
    protected void attachBaseContext(Context base) {
        // The superclass call comes first so the base context is attached before
        // ProtectionInitializer.install receives this application; all of this runs before
        // onCreate.
        super.attachBaseContext(base);
        ProtectionInitializer.install(this);
    }

    public void checkAllActivity() {

    }

    /**
     * Each listed code returns a fixed class. Any other value, such as 1, 18 or 28, falls to the
     * default and yields MAccountActivity, so this never returns null.
     */
    @Override
    public Class<?> getActivityClass(int code) {
        switch (code) {
            case 11:
                return MSplashActivity.class;
            case 13:
                return MBlackActivity.class;
            case 12:
                return MStopActivity.class;
            case 5:
                return MHomeActivity.class;
            case 2:
                return MActivateActivity.class;
            case 10:
                return MSettingActivity.class;
            case 9:
                return MPlayActivity.class;
            case 6:
                return MMovieActivity.class;
            case 7:
                return MPaymentActivity.class;
            case 16:
                return MFootballActivity.class;
            case 14:
                return MInstallActivity.class;
            case 15:
                return MDeepCallActivity.class;
            case 3:
                return MAppsActivity.class;
            case 4:
                return MContentListActivity.class;
            case 8:
                return MPlatformWebView.class;
            case 19:
                return MRecommendActivity.class;
            case 20:
                return MVODListActivity.class;
            case 21:
                return MTVShowMoreVodGrid.class;
            case 22:
                return MNotificationActivity.class;
            case 23:
                return MShareLoginActivity.class;
            case 24:
                return MTestPlayerActivity.class;
            case 25:
                return MReels.class;

            case 26:
                return ProgramOverViewActivity.class;
            case 27:
                return GridCategoryActivity.class;
            case 17:
                return PaymentPlansActivity.class;

            case 29:
                return MTermAndPrivacyActivity.class;
            default:
                return MAccountActivity.class;
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs at each process start, before the lifecycle callback is registered and before any
        // activity is tracked.
        AppUtils.setPendingSync(false);
        DrmSupport.cacheDrmSupport(getApplicationContext());

        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Open quick-menu screens are told of the new activity before it is added, so a
                // newly created QuickMenuActivity is never notified about itself.
                for (int i = 0; i < _listActivity.size(); i++) {
                    if (_listActivity.get(i) instanceof QuickMenuActivity) {
                        ((QuickMenuActivity) _listActivity.get(i)).onStartNewActivity();
                    }
                }
                if (activity instanceof HomeActivity) {
                    destroyAllMovieActivity();
                }
                boolean isLoginActivity = activity instanceof LoginActivity;
                // getBooleanExtra returns false when the extra is missing, so only an intent
                // carrying quickLogin=true keeps existing players alive.
                if (isLoginActivity && !activity.getIntent().getBooleanExtra("quickLogin", false)) {
                    destroyAllPlayActivity();
                }

                _listActivity.add(activity);

                // Scanning from the end lets remove(i) run without shifting entries still to be
                // checked. As a result, a login screen stays tracked only until a non-login
                // activity is created.
                if (!isLoginActivity) {
                    for (int i = _listActivity.size() - 1; i >= 0; i--) {
                        if (_listActivity.get(i) instanceof LoginActivity) {
                            _listActivity.get(i).finish();
                            _listActivity.remove(i);
                        }
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removes by object; for an entry a destroy method already removed, this does
                // nothing.
                _listActivity.remove(activity);
            }
        });
    }

    /**
     * Unlike the other destroy methods, player screens are closed with doFinish(false) instead of
     * finish, after their player is released. The list is then cleared in one step rather than
     * entry by entry.
     */
    public void destroyAllActivity() {
        for (int i = _listActivity.size() - 1; i >= 0; i--) {
            if (_listActivity.get(i) instanceof PlayerActivity) {
                ((PlayerActivity) _listActivity.get(i)).releasePlayer();
                ((PlayerActivity) _listActivity.get(i)).doFinish(false);
            } else {
                _listActivity.get(i).finish();
            }
        }
        // finish only requests destruction, so entries are dropped here rather than left for
        // onActivityDestroyed.
        _listActivity.clear();
    }


    /**
     * Called from the lifecycle callback whenever a HomeActivity is created; removing from the end
     * keeps the indices still to visit valid.
     */
    public void destroyAllMovieActivity() {
        for (int i = _listActivity.size() - 1; i >= 0; i--) {
            if (_listActivity.get(i) instanceof MovieDetailActivity) {
                _listActivity.get(i).finish();
                _listActivity.remove(i);
            }
        }
    }

    /**
     * Releases each player before finishing it; called when a LoginActivity opens without
     * quickLogin.
     */
    public void destroyAllPlayActivity() {
        for (int i = _listActivity.size() - 1; i >= 0; i--) {
            if (_listActivity.get(i) instanceof PlayerActivity) {
                ((PlayerActivity) _listActivity.get(i)).releasePlayer();
                _listActivity.get(i).finish();
                _listActivity.remove(i);
            }
        }
    }

    /**
     * Compares by reference, so only the exact instance passed in survives. A first pass over the
     * full list releases every other player screen and closes it with doFinish(false); a second
     * pass then drops those entries. Passing null closes every player screen.
     */
    public void destroyAllPlayActivityButThis(Activity activity) {
        for (int i = _listActivity.size() - 1; i >= 0; i--) {
            if (_listActivity.get(i) instanceof PlayerActivity && _listActivity.get(i) != activity) {
                ((PlayerActivity) _listActivity.get(i)).releasePlayer();
                ((PlayerActivity) _listActivity.get(i)).doFinish(false);
            }
        }
        for (int i = _listActivity.size() - 1; i >= 0; i--) {
            if (_listActivity.get(i) instanceof PlayerActivity && _listActivity.get(i) != activity) {
                _listActivity.remove(i);
            }
        }
    }

    /**
     * Same pattern for VodPlayerActivity: release the player, finish, then remove.
     */
    public void destroyAllReelActivity() {
        for (int i = _listActivity.size() - 1; i >= 0; i--) {
            if (_listActivity.get(i) instanceof VodPlayerActivity) {
                ((VodPlayerActivity) _listActivity.get(i)).releasePlayer();
                ((VodPlayerActivity) _listActivity.get(i)).finish();
                _listActivity.remove(i);
            }
        }
    }

    public void destroyAllProgramOverviewActivity() {
        for (int i = _listActivity.size() - 1; i >= 0; i--) {
            if (_listActivity.get(i) instanceof ProgramOverViewActivity) {
                _listActivity.get(i).finish();
                _listActivity.remove(i);
            }
        }
    }

    /**
     * Keeps every HomeActivity entry, including several if more than one exists; with none
     * tracked, every entry is finished and the list ends empty.
     */
    public void goToHomeActivity() {
        for (int i = _listActivity.size() - 1; i >= 0; i--) {
            if (!(_listActivity.get(i) instanceof HomeActivity)) {
                _listActivity.get(i).finish();
                _listActivity.remove(i);
            }
        }
    }

    @Override
    public String getDtId() {

        return AppUtils.getDeviceTypeId();
    }

    @Override
    public String getSpId() {

        return AppUtils.getSpid();
    }

    public boolean isFromOutApp() {
        return _fromOutAppCommand;
    }

    public void setFromOutApp(boolean fromOutCmd) {
        _fromOutAppCommand = fromOutCmd;
    }

}
