package vn.galvalix.vtvgotv.aerialdream;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import vn.galvalix.vtvservices.PreferenceXmlRes;

/**
 * Settings screen whose "system_options" entry opens the daydream settings if available, or the system settings if
 * not. The package manager decides which one.
 */
public class SettingsFragment extends PreferenceFragmentCompat
    implements Preference.OnPreferenceClickListener {

  @Override
  public boolean onPreferenceClick(Preference preference) {
    Intent settingsIntent = new Intent(Settings.ACTION_DREAM_SETTINGS);
    // Needs an attached fragment, because getActivity() supplies the package manager.
    PackageManager manager = getActivity().getPackageManager();
    // An empty list means no installed activity handles the daydream settings action, so the
    // general settings screen is opened instead.
    if (manager.queryIntentActivities(settingsIntent, 0).isEmpty()) {
      // No daydream settings on this device
      settingsIntent = new Intent(Settings.ACTION_SETTINGS);
    }
    startActivity(settingsIntent);

    // True marks the click as handled.
    return true;
  }

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    setPreferencesFromResource(PreferenceXmlRes.settings, rootKey);

    // If the XML lacks this key, findPreference returns null and the next line throws.
    Preference advanced = findPreference("system_options");
    advanced.setOnPreferenceClickListener(this);
  }
}
