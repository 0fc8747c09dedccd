package com.altevel.obsfucated.popup;

import static com.norsato.activities.StartToHomeTest.press;
import static com.norsato.activities.StartToHomeTest.startToHome;
import static com.norsato.activities.StartToHomeTest.text;
import static com.norsato.activities.StartToHomeTest.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;
import com.altevel.obsfucated.request.AppUtils;
import com.norsato.activities.SHomeActivity;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import stubs.server.StandInServer;

/**
 * Self-update: with the stand-in's update on, home's config names a newer version, which opens the
 * update screen over home; its update button, once installs from this source are allowed, downloads
 * the package and hands it to the installer through the file provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class UpdateTest {
    private StandInServer server;

    @After
    public void tearDown() {
        System.clearProperty("tvapp.api.url");
        System.clearProperty("standin.tvapp.update");
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void theUpdateDownloadsAndGoesToTheInstaller() throws Exception {
        System.setProperty("standin.tvapp.update", "true");
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000); // 390 MB free
        server = StandInServer.create(0, Paths.get("stubs/server/data")).start();
        SHomeActivity home = startToHome(server); // the start's in-app popups closed with Back
        assertEquals(1, home.getListPopup().size()); // no in-app popup shows over it
        UpdateScreen update = (UpdateScreen) home.getListPopup().get(0);
        System.out.println("tvapp update screen: " + text(update));
        Thread.sleep(600); // keys are ignored for 500 ms after a popup shows
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        // installs from this source not allowed yet: the screen asks, its button opens the setting
        System.out.println("tvapp update asks: " + text(update));
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(home).getNextStartedActivity().getAction());
        shadowOf(home.getPackageManager()).setCanRequestPackageInstalls(true);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);

        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent install = shadowOf(home).getNextStartedActivity();
        System.out.println("tvapp update: " + install + " " + text(update));
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags());
        String name = AppUtils.getPrefString(UpdateScreen.apkNameKey, "");
        assertTrue(name, name.startsWith("app-") && name.endsWith(".apk"));
        assertEquals("content://com.ltp.launcher.provider/download/" + name, install.getData().toString());
        File downloaded = new File(home.getExternalFilesDir(null), "download/" + name); // in the program's own folder, not shared storage
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/tvapp/packages/tvapp-update.apk")), Files.readAllBytes(downloaded.toPath()));
    }
}
