/*
 * When memory is trimmed at level 15 or above, forces garbage collection through PlaybackUtils; at
 * exactly level 20 it first clears the activity stack.
 */
package com.velrilio.activity;

import com.talribex.application.TVApplication;
import com.altevel.obsfucated.manager.ActivityStackManager;
import com.altevel.obsfucated.playback.PlaybackUtils;

public class TVAPP extends TVApplication {
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level >= 15) {
            if (level == 20) {
                ActivityStackManager.getInstance().clear();
            }
            PlaybackUtils.runGarbageCollection();
        }
    }
}
