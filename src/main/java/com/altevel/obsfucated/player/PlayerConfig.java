package com.altevel.obsfucated.player;

import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;

/**
 * Pairs a TrackSelector with an ExoTrackSelection.Factory; both are fixed at construction.
 */
public class PlayerConfig {
    private final TrackSelector store;
    private final ExoTrackSelection.Factory options;

    public PlayerConfig(TrackSelector store, ExoTrackSelection.Factory options) {
        this.store = store;
        this.options = options;
    }
}
