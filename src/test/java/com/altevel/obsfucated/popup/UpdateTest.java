package com.altevel.obsfucated.popup;

import static com.norsato.activities.StartToHomeTest.startToHome;
import static com.norsato.activities.StartToHomeTest.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import com.norsato.activities.SHomeActivity;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.server.StandInServer;

/**
 * Self-update: with the stand-in's update on, home's config names a newer version; the update popup
 * downloads its package and hands it to the installer.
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
        server = StandInServer.create(0, Paths.get("stubs/server/data")).start();
        SHomeActivity home = startToHome(server);
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent install = shadowOf(home).getNextStartedActivity();
        System.out.println("tvapp update: " + install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File downloaded = new File(Environment.getExternalStorageDirectory(), "download/app.apk");
        assertEquals(downloaded.getAbsolutePath(), install.getData().getPath());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/tvapp/packages/tvapp-update.apk")), Files.readAllBytes(downloaded.toPath()));
    }
}
