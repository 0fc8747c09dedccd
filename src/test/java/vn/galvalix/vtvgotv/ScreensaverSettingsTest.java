/*
 * Checks that clicking the "system_options" preference in the screensaver SettingsActivity starts
 * the generic system settings action. This happens when no dedicated screensaver settings screen
 * is available.
 */
package vn.galvalix.vtvgotv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vn.galvalix.vtvgotv.aerialdream.SettingsActivity;

/**
 * The screensaver settings: "system_options" opens the system settings where the device has no
 * screensaver settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensaverSettingsTest {

    @Test
    public void systemOptionsFallsBackToTheSystemSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager()
                .findFragmentById(R.id.settings_fragment);
        Preference systemOptions = fragment.findPreference("system_options");

        // The click runs the preference's own handler. The intent it tries to start is recorded by
        // the shadow activity rather than launched.
        systemOptions.performClick();
        // Only the action is compared. Settings.ACTION_SETTINGS is the general fallback screen.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
    }
}
