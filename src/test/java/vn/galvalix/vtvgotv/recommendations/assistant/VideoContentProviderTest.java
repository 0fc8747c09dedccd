package vn.galvalix.vtvgotv.recommendations.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

import network.ApiConfig;
import stubs.server.StandInServer;
import vn.galvalix.vtvgotv.DetailsActivity;
import vn.galvalix.vtvgotv.SearchTest;
import vn.galvalix.vtvgotv.model.search.services.Result;

/** The assistant's search: its suggestions are the server's results, one row each; a chosen one opens its details. */
@RunWith(RobolectricTestRunner.class)
public class VideoContentProviderTest {

    @Test
    public void aSuggestQueryGivesTheMatchingVods() throws Exception {
        SearchTest.forgetServer();
        StandInServer server = StandInServer.create(0, Paths.get("stubs/server/data")).start();
        try {
            System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
            VideoContentProvider provider = Robolectric.setupContentProvider(VideoContentProvider.class, "vn.galvalix.vtvgotv");

            try (Cursor cursor = provider.query(Uri.parse("content://vn.galvalix.vtvgotv/search/search_suggest_query/report"),
                    null, null, null, null)) {
                assertEquals(1, cursor.getCount());
                cursor.moveToFirst();
                assertEquals(101, cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID)));
                assertEquals("Morning Report", cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
                assertEquals("GLOBALSEARCH", cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_ACTION)));
            }
            try (Cursor cursor = provider.query(Uri.parse("content://vn.galvalix.vtvgotv/search/search_suggest_query/t"),
                    null, null, null, null)) {
                assertEquals(4, cursor.getCount());
            }
        } finally {
            server.stop();
            SearchTest.forgetServer();
        }
    }

    @Test
    public void aChosenSuggestionOpensItsDetails() {
        Intent chosen = new Intent("GLOBALSEARCH", Uri.parse("content://vn.galvalix.vtvgotv/vod/102"));
        SearchableActivity activity = Robolectric.buildActivity(SearchableActivity.class, chosen).setup().get();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(102, ((Result) details.getBundleExtra("Movie").getParcelable("Movie")).getVodId());
        assertTrue(activity.isFinishing());
    }
}
