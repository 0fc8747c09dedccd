package vn.galvalix.vtvservices;

import vn.galvalix.vtvgotv.R;

/**
 * Layout ids of the services module, resources of the one shared R.
 */
public final class LayoutRes {
    public static final int settings_activity = R.layout.settings_activity;

    private LayoutRes() {
    }
}
