/*
 * Wraps a home request as a Runnable: running it logs a debug marker and then calls doRequestHome
 * on the HomeActivity it was built with. This lets the request be scheduled wherever a Runnable is
 * accepted.
 */
package com.altevel.obsfucated.player;

import com.altevel.obsfucated.playback.PlaybackUtils;

class RequestHomeTask implements Runnable {
    final HomeActivity homeActivity;
    
    RequestHomeTask(HomeActivity ac) {
        homeActivity = ac;
    }
    

    @Override
    public void run() {
        PlaybackUtils.logDebug("doRequestHome: 4");
        homeActivity.doRequestHome();
	}


	
}
