package com.altevel.obsfucated.player;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

/**
 * ExoPlayer's event log (analytics events with the selected tracks), also taken as a player
 * listener, as the players register it both ways.
 */
public class EventLogger extends com.google.android.exoplayer2.util.EventLogger implements Player.Listener {
    public EventLogger(MappingTrackSelector trackSelector) {
        super(trackSelector);
    }
}
