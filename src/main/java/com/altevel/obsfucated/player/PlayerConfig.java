package com.altevel.obsfucated.player;

import com.altevel.obsfucated.media.Preferences;
import com.altevel.obsfucated.media.TrackSelector;

/**
 * Pairs a TrackSelector with a PreferenceOption; both are fixed at construction.
 */
public class PlayerConfig {
    private final TrackSelector store;
    private final Preferences.PreferenceOption options;

    public PlayerConfig(TrackSelector store, Preferences.PreferenceOption options) {
        this.store = store;
        this.options = options;
    }
}
