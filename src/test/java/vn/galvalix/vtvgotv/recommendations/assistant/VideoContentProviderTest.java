package vn.galvalix.vtvgotv.recommendations.assistant;

import static org.junit.Assert.assertEquals;

import android.app.SearchManager;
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

/** The assistant's search suggestions: the server's results for the query, one row each. */
@RunWith(RobolectricTestRunner.class)
public class VideoContentProviderTest {

    @Test
    public void aSuggestQueryGivesTheMatchingVods() throws Exception {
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
        }
    }
}
