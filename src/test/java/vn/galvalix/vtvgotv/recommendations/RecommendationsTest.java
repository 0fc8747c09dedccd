package vn.galvalix.vtvgotv.recommendations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.tv.TvContract;
import android.net.Uri;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import network.ApiConfig;
import stubs.server.StandInServer;
import unnamed.PlayerManager;
import vn.eldevik.tv.start.AacDecoder;
import vn.galvalix.vtvgotv.DetailsActivity;
import vn.galvalix.vtvgotv.R;
import vn.galvalix.vtvgotv.SearchTest;
import vn.galvalix.vtvgotv.StartTest;

/**
 * The launcher's channel: asked by the system, the app publishes its channel and the server's latest
 * news as its programs (up to the first without a picture); the channel's browse link and a program's
 * playback link, opened as the launcher opens them, reach their targets (the program's details play
 * its own stream).
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendationsTest {
    /**
     * Static so that it outlives the per-test application Robolectric builds; it is started once
     * before the first test and stopped after the last.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Called before start and again after stop, so whatever SearchTest.forgetServer resets is
        // neither inherited from nor left to other test classes.
        SearchTest.forgetServer();
        server = StandInServer.create(0, Paths.get("stubs/server/data")).start();
        // Set only after start because the base URL comes from the running server; the poster and
        // stream URLs asserted below are built on this value.
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
        SearchTest.forgetServer();
    }

    @Test
    public void theSystemsRequestPublishesTheChannelAndItsPrograms() {
        List<ContentValues> programs = publish();
        // publish waits only for the program rows, so reading the channel row here relies on it
        // having been inserted by then.
        ContentValues channel = inserted(TvContract.Channels.CONTENT_URI).get(0);
        assertEquals("VTVgo Tin m\u1edbi", channel.getAsString(TvContract.Channels.COLUMN_DISPLAY_NAME));
        assertEquals(TvContract.Channels.TYPE_PREVIEW, channel.getAsString(TvContract.Channels.COLUMN_TYPE));
        List<String> titles = new ArrayList<>();
        for (ContentValues program : programs) {
            titles.add(program.getAsString(TvContract.PreviewPrograms.COLUMN_TITLE));
        }
        // List equality also checks order, so the programs must be inserted in this order.
        assertEquals(List.of("New Metro Line Opens", "Flood Warning in the North", "Harvest Festival"), titles);
        assertEquals(server.baseUrl() + "/galvalix/images/news.png", programs.get(0).getAsString(TvContract.PreviewPrograms.COLUMN_POSTER_ART_URI));
    }

    @Test
    public void theChannelsBrowseLinkShowsItsSubscription() {
        publish();
        String link = inserted(TvContract.Channels.CONTENT_URI).get(0).getAsString(TvContract.Channels.COLUMN_APP_LINK_INTENT_URI);
        AppLinkActivity activity = open(link);
        assertEquals("VTVgo Tin m\u1edbi", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aProgramsPlaybackLinkOpensItsDetailsWhichPlayItsOwnStream() throws Exception {
        AacDecoder.register();
        String link = publish().get(0).getAsString(TvContract.PreviewPrograms.COLUMN_INTENT_URI);
        AppLinkActivity activity = open(link);
        // This is null if AppLinkActivity started nothing, and the next line then fails with a
        // NullPointerException rather than an assertion.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // Taken before DetailsActivity starts, so that SearchTest.playing can tell the session the
        // details start from this earlier one.
        PlayerManager.Session earlier = PlayerManager.getInstance().getCurrentSession();
        DetailsActivity screen = Robolectric.buildActivity(DetailsActivity.class, details).setup().get();
        assertEquals("New Metro Line Opens", ((TextView) screen.findViewById(R.id.details_title)).getText().toString());
        SearchTest.playing(earlier, server.baseUrl() + "/media/news402.m3u8"); // its own, not the promo
    }

    /** The system's request to publish; the programs written to the TV provider. */
    private static List<ContentValues> publish() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(TvContract.ACTION_INITIALIZE_PROGRAMS).setPackage(app.getPackageName()));
        // The rows may not exist yet when sendBroadcast returns, so this waits until exactly three
        // are recorded; a fourth insert before a check would keep the condition false.
        StartTest.waitFor(() -> inserted(TvContract.PreviewPrograms.CONTENT_URI).size() == 3);
        return inserted(TvContract.PreviewPrograms.CONTENT_URI);
    }

    private static List<ContentValues> inserted(Uri table) {
        List<ContentValues> rows = new ArrayList<>();
        for (ShadowContentResolver.InsertStatement insert
                : shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements()) {
            // Uri.equals compares the whole URI, so an insert to a child URI, such as one with an
            // id appended, is not counted; rows keep insertion order.
            if (insert.getUri().equals(table)) {
                rows.add(insert.getContentValues());
            }
        }
        return rows;
    }

    /** Opens a link as the launcher does: the app's activity that the link resolves to. */
    private static AppLinkActivity open(String link) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName());
        // Resolution checks the link against the manifest's intent filters; if none matches,
        // target is null and the next line throws.
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(AppLinkActivity.class.getName(), target.activityInfo.name);
        return Robolectric.buildActivity(AppLinkActivity.class, intent).setup().get();
    }
}
