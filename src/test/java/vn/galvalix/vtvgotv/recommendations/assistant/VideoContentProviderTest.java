package vn.galvalix.vtvgotv.recommendations.assistant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;

import network.ApiConfig;
import stubs.server.StandInServer;
import vn.galvalix.vtvgotv.DetailsActivity;
import vn.galvalix.vtvgotv.R;
import vn.galvalix.vtvgotv.SearchTest;

/**
 * The assistant's search: the system asks for suggestions as the searchable configuration says, and
 * a suggestion picked opens its details, which show its title.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoContentProviderTest {

    @Test
    public void aSuggestionQueriedAsTheSystemDoesOpensItsDetailsWithItsTitle() throws Exception {
        SearchTest.forgetServer();
        StandInServer server = StandInServer.create(0, Paths.get("stubs/server/data")).start();
        try {
            System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
            Application app = RuntimeEnvironment.getApplication();
            ComponentName searchableActivity = new ComponentName(app, SearchableActivity.class);
            // GET_META_DATA is needed for the activity info to carry the searchable XML reference;
            // without it no searchable configuration would be found.
            ActivityInfo activity = app.getPackageManager().getActivityInfo(searchableActivity, PackageManager.GET_META_DATA);
            SearchableInfo searchable = SearchableInfo.getActivityMetaData(app, activity, 0);
            Intent picked;
            try (Cursor suggestions = ((SearchManager) app.getSystemService(Context.SEARCH_SERVICE)).getSuggestions(searchable, "report")) {
                assertEquals(1, suggestions.getCount());
                suggestions.moveToFirst();
                assertEquals("Morning Report", column(suggestions, SearchManager.SUGGEST_COLUMN_TEXT_1));
                // the intent that the system makes of the picked row
                picked = new Intent(column(suggestions, SearchManager.SUGGEST_COLUMN_INTENT_ACTION),
                        Uri.parse(searchable.getSuggestIntentData() + "/" + column(suggestions, SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)))
                        .putExtra(SearchManager.EXTRA_DATA_KEY, column(suggestions, SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA))
                        .setComponent(searchableActivity);
            }
            SearchableActivity opened = Robolectric.buildActivity(SearchableActivity.class, picked).setup().get();
            // Robolectric records the started intent instead of launching it, so the details
            // screen is built by hand next.
            Intent details = shadowOf(opened).getNextStartedActivity();
            ActivityController<DetailsActivity> screen = Robolectric.buildActivity(DetailsActivity.class, details).setup();
            assertEquals("Morning Report", ((TextView) screen.get().findViewById(R.id.details_title)).getText().toString());
            // Runs DetailsActivity through the rest of its lifecycle before the finally block
            // stops the server.
            screen.pause().stop().destroy();
        } finally {
            server.stop();
            SearchTest.forgetServer();
        }
    }

    /**
     * getColumnIndexOrThrow throws if the provider left the column out, so a missing column fails
     * loudly instead of reading index -1.
     */
    private static String column(Cursor row, String name) {
        return row.getString(row.getColumnIndexOrThrow(name));
    }
}
