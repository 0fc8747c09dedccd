/*
 * Starts a StandInServer on port 0 before each test, sets the tvapp.api.url property from its
 * baseUrl, and after each test clears the property and stops the server. suggest builds a new
 * provider, runs its query on a second thread, and idles the paused main looper until the query
 * ends. It then flattens each cursor row into a pipe-joined string. The test checks, query by
 * query, which rows the server's data yields and in what order.
 */
package com.norsato.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.SearchManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import stubs.server.StandInServer;

/** Search suggestions: the provider's blocking search, answered by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SSearchProviderTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.create(0, Paths.get("stubs/server/data")).start();
        // Set only after start, since the URL comes from the started server.
        System.setProperty("tvapp.api.url", server.baseUrl());
    }

    @After
    public void stopServer() {
        // The property is JVM-wide, so clearing it keeps a later test from inheriting this
        // server's URL.
        System.clearProperty("tvapp.api.url");
        server.stop();
    }

    /** Each row as "type|title|info|intent data id". */
    private List<String> suggest(String query) throws Exception {
        SSearchProvider provider = Robolectric.buildContentProvider(SSearchProvider.class).create().get();
        // A provider answers on a binder thread while Volley answers on the main one.
        FutureTask<Cursor> search = new FutureTask<>(() -> provider.query(
                Uri.parse("content://search/search_suggest_query"), null, null, new String[] {query}, null));
        // If the query ran on the test thread, that thread would block and the main looper would
        // never be idled, so the query would never finish.
        new Thread(search).start();
        while (!search.isDone()) {
            // In PAUSED mode the main looper runs queued work only when idled, so this loop is
            // what lets each reply arrive.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        List<String> rows = new ArrayList<>();
        // Any exception from the query comes back here wrapped in an ExecutionException and fails
        // the test.
        Cursor cursor = search.get();
        while (cursor.moveToNext()) {
            // getColumnIndexOrThrow fails the test if a suggestion column is absent, rather than
            // reading a wrong index.
            rows.add(cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_CONTENT_TYPE)) + "|"
                    + cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)) + "|"
                    + cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_2)) + "|"
                    + cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)));
        }
        return rows;
    }

    @Test
    public void suggestionsAreTheChannelsAndTitlesThatMatchTheQuery() throws Exception {
        // The upper-case "NEWS" still matches "One News".
        assertEquals(List.of("1|One News|news|1.ch1"), suggest("NEWS"));
        // "ts" matches inside words (Sports, Lights, Robots), and both channel rows (type 1) come
        // before both title rows (type 2).
        assertEquals(List.of("1|Two Sports|sports|1.ch2", "2|Harbour Lights|drama|2.s1", "2|Little Robots|kids|2.s2"),
                suggest("ts"));
        // A query with no match must still return a cursor, with no rows; a null cursor would fail
        // at moveToNext.
        assertEquals(List.of(), suggest("nothing like this"));
    }
}
