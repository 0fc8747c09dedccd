/*
 * Runnable that starts the viewing-record request for one title, passing itself to
 * EpisodeLoadCallback so the response can update its PlayControl and reuse id and data.
 */
package com.altevel.obsfucated.player2;

import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;

// episode loader
class EpisodeLoader implements Runnable {
    final PlayControl playControl;
    final String id;
    final JsonWrapper data;
    EpisodeLoader(PlayControl playControl, String id, JsonWrapper data) { this.playControl = playControl; this.id = id; this.data = data; }

    @Override
    public void run() {
        ApiRequests.fetchVodRecords(DeviceInfo2.currentActivity, id, new EpisodeLoadCallback(this));
    }
}
