package com.velrilio.activity;

import static com.norsato.activities.StartToHomeTest.press;
import static com.norsato.activities.StartToHomeTest.text;
import static com.norsato.activities.StartToHomeTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import com.altevel.obsfucated.popup.InAppPopupsTest;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.resources.ViewIds;
import com.norsato.activities.SHomeActivity;
import com.norsato.activities.StartToHomeTest;
import com.talribex.sctv.view.BaseView;
import java.nio.file.Paths;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import stubs.server.StandInServer;

/**
 * The football screen, opened from home by keys: the notice that the server pushes to a signed-in
 * device has a button to a league (click target 14); the leagues, the league's matches and its
 * standings show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class FootballTest {
    private StandInServer server;

    @After
    public void tearDown() {
        System.clearProperty("tvapp.api.url");
        System.clearProperty("standin.tvapp.notice");
        AppUtils.putPrefString("refreshtoken_tv", ""); // the signed-in session ends: the settings outlive a test
        AppUtils.clearTokens();
        server.stop();
    }

    @Test
    public void opensFromTheNoticeOnALeagueWithItsMatchesAndStandings() throws Exception {
        System.setProperty("standin.tvapp.notice", "true");
        server = StandInServer.create(0, Paths.get("stubs/server/data")).start();
        System.setProperty("tvapp.api.url", server.baseUrl());
        SHomeActivity home = InAppPopupsTest.signedInHomeWithTheNotice();
        Thread.sleep(600); // keys are ignored for 500 ms after a popup shows
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT); // from "Xem ngay" to "Bóng đá"
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent toFootball = PlayFromHomeTest.nextScreen();
        assertEquals(MFootballActivity.class.getName(), toFootball.getComponent().getClassName());
        MFootballActivity football = Robolectric.buildActivity(MFootballActivity.class, toFootball).setup().get();
        // the leagues, the matches under their days, then the standings (each answer comes on its own)
        waitUntil(() -> text(football).matches("(?s).*Cúp Khu vực.*Ngày \\d+ tháng \\d+ năm \\d+ \\| .*Bảng xếp hạng.*Hải Phòng.*"));
        System.out.println("tvapp football: " + text(football));
        // home's start-up banner, waiting in the popups' queue, comes over the screen: Back closes it
        waitUntil(() -> text(football).contains("Bản tin tối nay"));
        press(football, KeyEvent.KEYCODE_BACK);
        waitUntil(() -> !text(football).contains("Bản tin tối nay"));
        TvappRun.pause();
        // the matches and every team's row of the standings are laid out, each in its share of the screen
        assertTrue(laidOut(football.findViewById(ViewIds.matches_grid)));
        for (String team : new String[] {"Hà Nội", "Hải Phòng", "Đà Nẵng", "Thành phố"}) {
            assertTrue(team, laidOut(standingsRow(football, team)));
        }
        StartToHomeTest.assertNoTextsOverlap(football); // each row's texts stand apart
        press(football, KeyEvent.KEYCODE_DPAD_RIGHT); // the next league, on its groups' standings
        waitUntil(() -> text(football).contains("Bảng A"));
        press(football, KeyEvent.KEYCODE_DPAD_LEFT);
        waitUntil(() -> !text(football).contains("Bảng A") && text(football).contains("Hải Phòng"));
        press(football, KeyEvent.KEYCODE_DPAD_DOWN); // the tabs
        assertTrue(focused(football, ViewIds.tab_bar));
        press(football, KeyEvent.KEYCODE_DPAD_DOWN); // the matches
        assertTrue(focused(football, ViewIds.matches_container));
        press(football, KeyEvent.KEYCODE_DPAD_RIGHT); // the standings
        assertTrue(focused(football, ViewIds.standings_container));
        press(football, KeyEvent.KEYCODE_DPAD_LEFT); // the matches: today's opens its channel (Two Sports, which needs a plan)
        press(football, KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil(() -> "Hãy mua gói để xem nội dung này".equals(ShadowToast.getTextOfLatestToast()));
        press(football, KeyEvent.KEYCODE_DPAD_UP); // the tabs
        press(football, KeyEvent.KEYCODE_DPAD_RIGHT); // Highlights: the league's items
        waitUntil(() -> text(football).contains("Two Sports | sports | Weekend Goals"));
        press(football, KeyEvent.KEYCODE_DPAD_DOWN);
        press(football, KeyEvent.KEYCODE_DPAD_RIGHT); // the free one, past the channel
        press(football, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent toFilm = PlayFromHomeTest.nextScreen();
        assertEquals(MMovieActivity.class.getName(), toFilm.getComponent().getClassName());
        assertEquals("h1", toFilm.getStringExtra("id"));
    }

    private static boolean laidOut(View view) {
        return view != null && view.getWidth() > 0 && view.getHeight() > 0;
    }

    /** The standings' row of a team (the row that holds its name), or null. */
    private static View standingsRow(MFootballActivity football, String team) {
        ArrayList<View> names = new ArrayList<>();
        football.findViewById(ViewIds.standings_grid).findViewsWithText(names, team, View.FIND_VIEWS_WITH_TEXT);
        return names.isEmpty() ? null : (View) names.get(0).getParent();
    }

    private static boolean focused(MFootballActivity football, int id) {
        return ((BaseView) football.findViewById(id)).isFocusedInTree();
    }
}
