package vn.galvalix.vtvgotv;

import com.google.android.gms.analytics.Tracker;

import vn.galvalix.vtvgotv.aerialdream.AerialDreamActivity;

/**
 * Screensaver that takes its values and analytics tracker from the {@link App} instance.
 */
public class ScreensaverActivity extends AerialDreamActivity {

    /**
     * Each getter reads the App singleton on every call, so later changes to its fields show up on
     * the next call.
     */
    @Override
    public String getDreamName() {
        return App.getInstance().dreamName;
    }

    @Override
    public String getDreamCode() {
        return App.getInstance().dreamCode;
    }

    @Override
    public String getDreamAccount() {
        return App.getInstance().dreamAccount;
    }

    @Override
    public Tracker getTracker() {
        return App.getInstance().getTracker();
    }
}
