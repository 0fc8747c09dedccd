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

    public static final class Tracker2 {
        private final Tracker tracker;

        private Tracker2(Tracker tracker) {
            this.tracker = tracker;
        }

        public static Tracker2 from(App app) {
            return new Tracker2(app.getTracker());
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
