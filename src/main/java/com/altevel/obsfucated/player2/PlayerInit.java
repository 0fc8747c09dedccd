package com.altevel.obsfucated.player2;

import com.altevel.obsfucated.playback.DrmSupport;
import com.altevel.obsfucated.request.DeviceInfo2;

/** Prepares playback for a detail page: the DRM support is read again (it may have been updated). */
public class PlayerInit {
    public static void initialize() {
        DrmSupport.cacheDrmSupport(DeviceInfo2.currentActivity);
    }
}
