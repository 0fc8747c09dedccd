package com.norsato.activities;

import static com.norsato.activities.StartToHomeTest.startToHome;
import static com.norsato.activities.StartToHomeTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.tv.TvContract;
import android.net.Uri;
import com.velrilio.activity.MPlayActivity;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;
import stubs.server.StandInServer;

/**
 * The links that open the program from outside: the programmes of its channel on the TV home screen,
 * and a suggestion of the system's global search. Each opens the launcher, which hands it on to home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class LinksTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.create(0, Paths.get("stubs/server/data")).start();
        // Cleared after each test, so no later test is sent to a stopped server.
        System.setProperty("tvapp.api.url", server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("tvapp.api.url");
        server.stop();
    }

    @Test
    public void theLauncherChannelHoldsProgrammesWhoseLinksPlayTheirChannel() throws Exception {
        // Registered under the TV provider's authority, so the channel and programmes the program
        // publishes land in these lists.
        TvProvider tv = Robolectric.setupContentProvider(TvProvider.class, TvContract.AUTHORITY);
        startToHome(new Intent(Intent.ACTION_MAIN));
        // Programmes arrive some time after home opens, so the test polls until all four are
        // there.
        waitUntil(() -> tv.programmes.size() == 4); // one for each channel
        assertEquals("Trang chủ", tv.channels.get(0).getAsString(TvContract.Channels.COLUMN_DISPLAY_NAME));
        ContentValues programme = tv.programmes.get(0);
        System.out.println("tvapp launcher channel: " + tv.programmes);
        assertEquals("One News", programme.getAsString(TvContract.PreviewPrograms.COLUMN_TITLE));

        // Opened with ACTION_VIEW on the programme's stored intent URI, as the home screen does.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(programme.getAsString(TvContract.PreviewPrograms.COLUMN_INTENT_URI)));
        assertPlays(link, "ch1");
    }

    @Test
    public void aGlobalSearchSuggestionPlaysItsChannel() throws Exception {
        startToHome(new Intent(Intent.ACTION_MAIN)); // the program has run once: it has a session
        // the system builds the suggestion's intent from the searchable configuration and its row's data id ("1.ch1")
        Application app = RuntimeEnvironment.getApplication();
        // The searchable configuration is the XML metadata on NewSplashActivity, where the system
        // reads the suggestion's action and data.
        XmlResourceParser searchable = app.getPackageManager().getActivityInfo(new ComponentName(app, NewSplashActivity.class),
                PackageManager.GET_META_DATA).loadXmlMetaData(app.getPackageManager(), "android.app.searchable");
        // Advances to the first start tag, the searchable element, whose attributes are read next.
        while (searchable.next() != XmlPullParser.START_TAG) {
        }
        String ns = "http://schemas.android.com/apk/res/android";
        Intent suggestion = new Intent(searchable.getAttributeValue(ns, "searchSuggestIntentAction"),
                Uri.parse(searchable.getAttributeValue(ns, "searchSuggestIntentData") + "/1.ch1"));
        assertPlays(suggestion, "ch1");
    }

    /** The link opens the launcher (its filter takes it), then home plays the channel. */
    private static void assertPlays(Intent link, String channelId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolving first checks that the manifest's intent filter takes the link at all.
        assertEquals(NewSplashActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        SHomeActivity home = startToHome(link);
        // Home starts the player only after it has opened, so the test polls before taking the
        // intent.
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(MPlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(channelId, player.getStringExtra("id"));
    }

    /** The system's TV provider (the host's part): its channels and preview programmes, in memory. */
    public static class TvProvider extends ContentProvider {
        final List<ContentValues> channels = new ArrayList<>();
        final List<ContentValues> programmes = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The first path segment chooses the list: "channel" gives the channel rows, any other
         * path the programmes.
         */
        private List<ContentValues> table(Uri uri) {
            return uri.getPathSegments().get(0).equals("channel") ? channels : programmes;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the requested columns are returned, in the order asked.
            MatrixCursor cursor = new MatrixCursor(projection);
            List<ContentValues> rows = table(uri);
            for (int i = 0; i < rows.size(); i++) {
                // Row ids are positions counted from 1: a URI with only the table segment returns
                // every row, and one ending in an id returns that row only, so .../3 gives the
                // list's third entry.
                if (uri.getPathSegments().size() == 1 || ContentUris.parseId(uri) == i + 1) {
                    Object[] row = new Object[projection.length];
                    for (int c = 0; c < projection.length; c++) {
                        // "_id" is worked out from the position, not stored with the values.
                        row[c] = projection[c].equals("_id") ? (Object) (i + 1) : rows.get(i).get(projection[c]);
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            table(uri).add(values);
            // The id returned is the list's new size, so the first insert gets 1, which matches
            // how query and update find rows.
            return ContentUris.withAppendedId(uri, table(uri).size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Ignores the selection: the whole table is emptied, and the number of rows it held is
            // returned.
            int count = table(uri).size();
            table(uri).clear();
            return count;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Merges the values into the row at position id minus 1 and always reports one row
            // changed.
            table(uri).get((int) ContentUris.parseId(uri) - 1).putAll(values);
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
