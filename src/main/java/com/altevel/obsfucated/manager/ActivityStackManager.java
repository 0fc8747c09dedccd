package com.altevel.obsfucated.manager;

import com.talribex.application.TVApplication;
import com.altevel.obsfucated.request.DeviceInfo2;

/** The stack of open screens, which TVApplication keeps; clear() closes them all. */
public final class ActivityStackManager {
    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    /** Finishes every tracked screen (players are released first). Before any screen, there is none. */
    public void clear() {
        if (DeviceInfo2.currentActivity != null) {
            ((TVApplication) DeviceInfo2.currentActivity.getApplication()).destroyAllActivity();
        }
    }
}
