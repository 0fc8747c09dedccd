package com.altevel.obsfucated.popup;

import static com.norsato.activities.StartToHomeTest.press;
import static com.norsato.activities.StartToHomeTest.newInstall;
import static com.norsato.activities.StartToHomeTest.reachHome;
import static com.norsato.activities.StartToHomeTest.text;
import static com.norsato.activities.StartToHomeTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import com.norsato.activities.SHomeActivity;
import com.velrilio.activity.MMovieActivity;
import com.velrilio.activity.MPlayActivity;
import java.nio.file.Paths;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.server.StandInServer;

/**
 * The in-app popups that home fetches from the stand-in as it starts: the banner (position 1) and the
 * popup card (position 2) show, and their buttons open what they name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class InAppPopupsTest {
    private StandInServer server;

    @After
    public void tearDown() {
        System.clearProperty("tvapp.api.url");
        System.clearProperty("standin.tvapp.popupGap");
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void theBannerAndThePopupShowAndOpenTheirTarget() throws Exception {
        System.setProperty("standin.tvapp.popupGap", "5"); // the server's gap between two popups: 5 s
        server = StandInServer.create(0, Paths.get("stubs/server/data")).start();
        System.setProperty("tvapp.api.url", server.baseUrl());
        newInstall();
        SHomeActivity home = reachHome(new Intent());

        waitUntil(() -> text(home).contains("Bản tin tối nay"));
        System.out.println("tvapp banner: " + text(home));
        Thread.sleep(600); // keys are ignored for 500 ms after a popup shows
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(MPlayActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("ch1", opened.getStringExtra("channelId"));

        waitUntil(() -> text(home).contains("River Town đã có trên ứng dụng"));
        System.out.println("tvapp popup: " + text(home));
        Thread.sleep(600);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        opened = shadowOf(home).getNextStartedActivity();
        assertEquals(MMovieActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("m1", opened.getStringExtra("id"));
    }
}
