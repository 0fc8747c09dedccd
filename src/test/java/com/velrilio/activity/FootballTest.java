package com.velrilio.activity;

import static com.norsato.activities.StartToHomeTest.text;
import static com.norsato.activities.StartToHomeTest.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import com.altevel.obsfucated.popup.ClickRouter;
import com.altevel.obsfucated.request.JsonWrapper;
import com.norsato.activities.StartToHomeTest;
import java.nio.file.Paths;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.server.StandInServer;

/**
 * The football screen, opened from home by a click target (14, as a notice's, banner's or push
 * command's target opens it) on a league: the leagues, the league's matches and its standings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class FootballTest {
    private StandInServer server;

    @After
    public void tearDown() {
        System.clearProperty("tvapp.api.url");
        server.stop();
    }

    @Test
    public void opensOnALeagueWithItsMatchesAndStandings() throws Exception {
        server = StandInServer.create(0, Paths.get("stubs/server/data")).start();
        StartToHomeTest.startToHome(server);
        ClickRouter.dispatch(new JsonWrapper("{\"target\":14,\"competitionId\":\"vl\"}"));
        Intent toFootball = PlayFromHomeTest.nextScreen();
        assertEquals(MFootballActivity.class.getName(), toFootball.getComponent().getClassName());
        MFootballActivity football = Robolectric.buildActivity(MFootballActivity.class, toFootball).setup().get();
        waitUntil(() -> text(football).contains("Cúp Khu vực") && text(football).contains("Hải Phòng"));
        System.out.println("tvapp football: " + text(football));
    }
}
