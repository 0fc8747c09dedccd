/*
 * Holds the ExoPlayer track selector together with a track-selection factory. The constructor
 * stores both references exactly as they are passed, with no null checks.
 */
package com.altevel.obsfucated.player;

import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;

/**
 * Pairs a TrackSelector with an ExoTrackSelection.Factory; both are fixed at construction.
 */
public class PlayerConfig {
    private final TrackSelector trackSelector;
    private final ExoTrackSelection.Factory trackSelectionFactory;

    public PlayerConfig(TrackSelector trackSelector, ExoTrackSelection.Factory trackSelectionFactory) {
        this.trackSelector = trackSelector;
        this.trackSelectionFactory = trackSelectionFactory;
    }
}
