package vn.galvalix.vtvgotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import network.ApiConfig;
import stubs.server.GalvalixApi;
import stubs.server.StandInServer;
import vn.galvalix.vtvgotv.model.room.AppDatabase;

/**
 * A home feed that can't be loaded (a server that has none) opens the browse error screen: a spinner,
 * then after 3 s the error, whose button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseErrorTest {

    @Test
    public void aHomeFeedThatFailsShowsTheErrorScreen() throws Exception {
        // A temporary data root lets the server serve this one file and nothing else.
        Path data = Files.createTempDirectory("galvalix-data");
        Files.createDirectories(data.resolve("galvalix"));
        Files.copy(Paths.get("stubs/server/data/galvalix/app.json"), data.resolve("galvalix/app.json"));
        // Dropping the cached clients first stops a client made by an earlier test from keeping
        // that test's server address.
        SearchTest.forgetServer();
        StandInServer server = new StandInServer(0, data);
        new GalvalixApi().register(server);
        server.start();
        try {
            // The address is set before the launch, so the clients that are made afresh during the
            // start point at this server.
            System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
            MainActivity main = StartTest.startFromLauncher();
            // The failed load ends outside the main thread. The peek waits without taking the
            // intent off the queue, and the next line then takes it.
            StartTest.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(BrowseErrorActivity.class.getName(), opened.getComponent().getClassName());

            BrowseErrorActivity error = Robolectric.buildActivity(BrowseErrorActivity.class, opened).setup().get();
            assertTrue(error.findViewById(R.id.main_browse_fragment) != null);
            // Exactly one ProgressBar is in the view tree before the delay, and none is left after
            // the 3 s of looper time.
            assertEquals(1, count(error, ProgressBar.class));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(0, count(error, ProgressBar.class));
            StartTest.print("browse error", error.getWindow().getDecorView());
            assertEquals(error.getString(R.string.browse_error_message),
                    ((TextView) error.findViewById(androidx.leanback.R.id.message)).getText().toString());
            // The message and the button are leanback's own views, looked up by leanback's ids
            // rather than the app's.
            Button close = error.findViewById(androidx.leanback.R.id.button);
            assertEquals(error.getString(R.string.browse_error_dismiss), close.getText().toString());
            close.performClick();
            assertTrue(error.isFinishing());
        } finally {
            server.stop();
            SearchTest.forgetServer();
            // The database is closed before destroyInstance clears it, so the next getAppDatabase
            // call opens a new one.
            AppDatabase.getAppDatabase(RuntimeEnvironment.getApplication()).close();
            AppDatabase.destroyInstance();
        }
    }

    /**
     * Counts from the window's decor view, so views outside the activity's content layout are
     * included as well.
     */
    private static int count(android.app.Activity activity, Class<?> type) {
        return count(activity.getWindow().getDecorView(), type);
    }

    /**
     * Recursive depth-first count: the view adds 1 if it is an instance of the type, plus the
     * counts of all its children. For example, a decor view with one ProgressBar nested three
     * levels down gives 1. Unlike StartTest.collect, hidden views are counted too.
     */
    private static int count(android.view.View view, Class<?> type) {
        int found = type.isInstance(view) ? 1 : 0;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                found += count(((android.view.ViewGroup) view).getChildAt(i), type);
            }
        }
        return found;
    }
}
