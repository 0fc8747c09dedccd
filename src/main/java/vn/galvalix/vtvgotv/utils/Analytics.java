package vn.galvalix.vtvgotv.utils;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

import analytics.api.search.model.SearchResultLog;
import vn.galvalix.vtvgotv.App;

/**
 * The app's analytics events, sent through the application's tracker.
 */
public final class Analytics {
    private Analytics() {
    }

    public static final class EventTracker {
        private final Tracker tracker;

        private EventTracker(Tracker tracker) {
            this.tracker = tracker;
        }

        public static EventTracker from(App app) {
            return new EventTracker(app.getTracker());
        }

        /** Opens a session: the screen that holds this tracker is shown. */
        public void start() {
            tracker.send(new HitBuilders.EventBuilder().setCategory("Session").setAction("start").build());
        }

        /** One event: its category, and what it was about as the action. */
        public void sendEvent(String category, String action) {
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
        }

        /** A content opened: its type, id and position as the label, where it was opened from as the action. */
        public void trackView(long contentId, int position, String type, String source) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("View")
                    .setAction(source)
                    .setLabel(type + "|" + contentId + "|" + position)
                    .build());
        }

        /** Closes the session that start opened. */
        public void stop() {
            tracker.send(new HitBuilders.EventBuilder().setCategory("Session").setAction("end").build());
        }

        /**
         * One "Search" event per logged result: where the search came from as the action, and the
         * keyword, the result's position and its vod id as the label.
         */
        public void trackSearch(List<SearchResultLog> results, String source) {
            for (SearchResultLog result : results) {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Search")
                        .setAction(source)
                        .setLabel(result.getKeyword() + "|" + result.getPosition() + "|" + result.getVodId())
                        .build());
            }
        }
    }
}
