package vn.galvalix.vtvgotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import network.ApiConfig;
import stubs.server.GalvalixApi;
import stubs.server.StandInServer;
import vn.galvalix.vtvgotv.view.activity.Splash;

/**
 * Splash stops before MainActivity when the server asks for a newer version than this build (75),
 * and when the server can't be reached.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void aNewerServerVersionOrNoServerKeepsSplashOnADialog() throws Exception {
        Path data = Files.createTempDirectory("galvalix-data");
        Path galvalix = Files.createDirectories(data.resolve("galvalix"));
        String app = new String(Files.readAllBytes(Paths.get("stubs/server/data/galvalix/app.json")), StandardCharsets.UTF_8);
        // A plain text replacement: if the stub file does not contain exactly "\"version\": 75",
        // the copy keeps the old version and the first assertion fails.
        Files.write(galvalix.resolve("app.json"), app.replace("\"version\": 75", "\"version\": 76").getBytes(StandardCharsets.UTF_8));
        StandInServer server = new StandInServer(0, data);
        new GalvalixApi().register(server);
        server.start();
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());

        // With version 76 served, the dialog must carry the new-version text rather than the
        // server-error one.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.splash_new_version), messageShownBySplash());
        server.stop();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.splash_server_error), messageShownBySplash());
    }

    /** Starts Splash as a TV with the permissions granted; the message of the dialog that it shows. */
    private static String messageShownBySplash() {
        App app = (App) RuntimeEnvironment.getApplication();
        // The leanback feature and permissions match StartTest.start, so any other dialog comes
        // from the version check rather than from a missing feature or permission.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.WAKE_LOCK);
        // The reset matters on the second call: without it, the first call's dialog would already
        // satisfy the wait below.
        ShadowAlertDialog.reset();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // the loading dialog (a ProgressDialog) comes first
        StartTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // past Splash's 500 ms start delay
        // No started intent after the delay means Splash did not go on to MainActivity.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // String.valueOf turns a null message into "null", so the caller's assertEquals fails
        // instead of throwing.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
