package com.velrilio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import com.altevel.obsfucated.player.VodPlayerActivity;
import com.altevel.obsfucated.request.AppUtils;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.norsato.activities.SHomeActivity;
import com.norsato.activities.StartToHomeTest;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import stubs.server.StandInServer;
import vn.eldevik.tv.start.AacDecoder;

/**
 * Reels from the start: a short film (Rain Drop, home's "Clip ngắn") played to its end goes on by
 * the player's auto-next to its related title, which the server marks to explore (Falling Leaf):
 * the reels screen opens on it with the explore list after it, and plays its stream.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class ReelsTest {
    /**
     * Started in setUp and stopped in tearDown; the test builds its expected stream addresses from
     * baseUrl().
     */
    private StandInServer server;
    /**
     * Stays null until the player opens, so tearDown only closes screens that exist.
     */
    private ActivityController<MPlayActivity> player;
    private ActivityController<MReels> reels;

    @Before
    public void setUp() throws Exception {
        // Adds a decoder that outputs silent audio, so the player's position advances and the film
        // can reach its end.
        AacDecoder.register();
        server = StandInServer.create(0, Paths.get("stubs/server/data")).start();
    }

    @After
    public void tearDown() {
        // Closes the player first, then reels; the null check covers a test that failed before
        // either screen opened.
        for (ActivityController<?> screen : new ActivityController<?>[] {player, reels}) {
            if (screen != null) {
                screen.pause().stop().destroy();
            }
        }
        // Ends the session and drops the server address property so neither carries into the next
        // test in the same JVM.
        AppUtils.clearTokens();
        System.clearProperty("tvapp.api.url");
        server.stop();
    }

    @Test
    public void aFilmPlayedToItsEndGoesOnToTheReelsOfItsExploreTitle() throws Exception {
        SHomeActivity home = StartToHomeTest.startToHome(server);
        // Screens ignore keys for a moment after they change, so the test waits before its first
        // key.
        Thread.sleep(600);
        for (int i = 0; i < 7; i++) {
            StartToHomeTest.press(home, KeyEvent.KEYCODE_DPAD_DOWN); // the banners, down the rows to "Clip ngắn": Rain Drop
        }
        StartToHomeTest.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent toDetail = PlayFromHomeTest.nextScreen();
        assertEquals("k1", toDetail.getStringExtra("id"));
        MMovieActivity detail = Robolectric.buildActivity(MMovieActivity.class, toDetail).setup().get();
        StartToHomeTest.waitUntil(() -> StartToHomeTest.text(detail).contains("Rain Drop | Xem ngay"));
        // The player receives the related titles, and auto-next needs them, so OK is pressed only
        // after they are shown.
        StartToHomeTest.waitUntil(() -> StartToHomeTest.text(detail).contains("Falling Leaf")); // its related titles, which the player is handed
        Thread.sleep(600);
        StartToHomeTest.press(detail, KeyEvent.KEYCODE_DPAD_CENTER);
        player = PlayFromHomeTest.opensAndPlays(PlayFromHomeTest.nextScreen(), server.baseUrl() + "/streams/k1.m3u8");
        ExoPlayer exo = PlayFromHomeTest.exoPlayer(player.get());
        // Reaching STATE_ENDED depends on the silent decoder, which moves the position forward.
        StartToHomeTest.waitUntil(() -> exo.getPlaybackState() == Player.STATE_ENDED);
        System.out.println("tvapp film ended: " + StartToHomeTest.text(player.get()));

        Intent toReels = PlayFromHomeTest.nextScreen(); // after the auto-next countdown
        assertEquals(MReels.class.getName(), toReels.getComponent().getClassName());
        assertEquals("k2", toReels.getStringExtra("id"));
        // The detail extra is a JSON string.
        assertEquals("Falling Leaf", new JSONObject(toReels.getStringExtra("detail")).getString("title"));
        JSONArray explore = new JSONArray(toReels.getStringExtra("explore_data"));
        // Six entries make up the server's other titles.
        assertEquals(6, explore.length()); // the server's other titles
        reels = Robolectric.buildActivity(MReels.class, toReels).setup();
        StartToHomeTest.waitUntil(() -> StartToHomeTest.text(reels.get()).contains("Falling Leaf | A leaf on the wind, in short clips."));
        System.out.println("tvapp reels: " + StartToHomeTest.text(reels.get()));
        ExoPlayer reel = exoPlayer(reels.get());
        StartToHomeTest.waitUntil(() -> reel.getPlaybackState() == Player.STATE_READY);
        // The reel that plays first is the related title k2, not k1.
        assertEquals(server.baseUrl() + "/streams/k2.m3u8", reel.getCurrentMediaItem().localConfiguration.uri.toString());

        Thread.sleep(600);
        // The next entry needs a plan, so the screen refuses it with a toast and does not switch.
        StartToHomeTest.press(reels.get(), KeyEvent.KEYCODE_DPAD_DOWN); // River Town, which needs a plan: refused
        StartToHomeTest.waitUntil(() -> "Hãy mua gói để xem nội dung này".equals(ShadowToast.getTextOfLatestToast()));
        // Both the text on screen and the current media item still show k2 after the refusal.
        assertTrue(StartToHomeTest.text(reels.get()).contains("Falling Leaf | A leaf on the wind")); // still what plays
        assertEquals(server.baseUrl() + "/streams/k2.m3u8", reel.getCurrentMediaItem().localConfiguration.uri.toString());
        // A second Down skips past the refused entry to Mountain Road, whose m2 stream replaces
        // k2.
        StartToHomeTest.press(reels.get(), KeyEvent.KEYCODE_DPAD_DOWN); // past River Town: Mountain Road
        StartToHomeTest.waitUntil(() -> StartToHomeTest.text(reels.get()).contains("Mountain Road | Two friends"));
        assertEquals(server.baseUrl() + "/streams/m2.m3u8", reel.getCurrentMediaItem().localConfiguration.uri.toString());
    }

    /**
     * Reads the player through reflection from the field declared on VodPlayerActivity, which must
     * be a superclass of MReels for field.get to accept the activity; the result is null if no
     * player has been created yet.
     */
    private static ExoPlayer exoPlayer(MReels activity) throws Exception {
        Field field = VodPlayerActivity.class.getDeclaredField("player");
        field.setAccessible(true);
        return (ExoPlayer) field.get(activity);
    }
}
