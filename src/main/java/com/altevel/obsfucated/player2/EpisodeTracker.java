/*
 * Logs VOD seek and pause events to analytics, attaching the context string that was saved for the
 * same VOD id. saveContext fills a process-wide map, and each event bundle reads from it. The
 * context therefore appears only for events logged after saveContext was called for that id.
 */
package com.altevel.obsfucated.player2;

import android.os.Bundle;

import com.altevel.obsfucated.playback.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a viewer's seeks and pauses in a VOD episode to analytics, with the recommendation
 * context (contextString) that the episode was opened from.
 */
final class EpisodeTracker {
    /**
     * Keyed by VOD id alone. Entries are only added or replaced, never removed.
     */
    private static final Map<String, String> contexts = new HashMap<>();

    private EpisodeTracker() {
    }

    static void saveContext(String id, int episodeNumber, String contextString) {
        // The episode number is not stored, so a later call for the same id replaces its context
        // for every episode.
        contexts.put(id, contextString);
    }

    static void trackSeek(String vodId, int episodeNumber, String categoryId, int fromSecond, int toSecond) {
        Bundle bundle = bundle(vodId, episodeNumber, categoryId);
        bundle.putInt("from", fromSecond);
        bundle.putInt("to", toSecond);
        AnalyticsTracker.getInstance().logEvent("seek_vod", bundle);
    }

    static void trackPause(String vodId, int episodeNumber, String categoryId) {
        AnalyticsTracker.getInstance().logEvent("pause_vod", bundle(vodId, episodeNumber, categoryId));
    }

    private static Bundle bundle(String vodId, int episodeNumber, String categoryId) {
        Bundle bundle = new Bundle();
        bundle.putString("vod_id", vodId);
        bundle.putInt("episode", episodeNumber);
        bundle.putString("category_id", categoryId);
        // With no saved context the key is simply left out of the bundle.
        String context = contexts.get(vodId);
        if (context != null) {
            bundle.putString("context", context);
        }
        return bundle;
    }
}
