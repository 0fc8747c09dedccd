package vn.galvalix.vtvservices;

import vn.galvalix.vtvgotv.R;

/**
 * Preference screens of the services module, resources of the one shared R.
 */
public final class PreferenceXmlRes {
    public static final int settings = R.xml.settings;

    private PreferenceXmlRes() {
    }
}
