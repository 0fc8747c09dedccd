package com.velrilio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.view.KeyEvent;
import com.altevel.obsfucated.player.PlayerActivity;
import com.altevel.obsfucated.request.AppUtils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.norsato.activities.SHomeActivity;
import com.norsato.activities.StartToHomeTest;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import stubs.server.StandInServer;
import vn.eldevik.tv.start.AacDecoder;

/**
 * Playback from home, by keys from the launcher's start against the stand-in server (in process): a free
 * channel and a free film (from its detail screen's play button) play the server's streams, reaching
 * READY with the position moving on; a paid channel is refused with the server's message. The device's
 * AAC decoder is the host's part: the test registers it (AacDecoder).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class PlayFromHomeTest {
    private StandInServer server;
    private ActivityController<MPlayActivity> player;

    @Before
    public void setUp() throws Exception {
        AacDecoder.register();
        server = StandInServer.create(0, Paths.get("stubs/server/data")).start();
    }

    @After
    public void tearDown() {
        if (player != null) {
            player.pause().stop().destroy();
        }
        AppUtils.clearTokens();
        System.clearProperty("tvapp.api.url");
        server.stop();
    }

    @Test
    public void aPaidChannelIsRefusedAndAFreeOnePlays() throws Exception {
        SHomeActivity home = StartToHomeTest.startToHome(server);
        Thread.sleep(600); // keys are ignored for 500 ms after a screen opens
        StartToHomeTest.press(home, KeyEvent.KEYCODE_DPAD_DOWN); // the banners
        StartToHomeTest.press(home, KeyEvent.KEYCODE_DPAD_DOWN); // "Đang phát": One News
        StartToHomeTest.press(home, KeyEvent.KEYCODE_DPAD_RIGHT); // Two Sports, which needs a plan
        StartToHomeTest.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        StartToHomeTest.waitUntil(() -> "Hãy mua gói để xem nội dung này".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        StartToHomeTest.press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        StartToHomeTest.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        player = opensAndPlays(nextScreen(), server.baseUrl() + "/streams/ch1.m3u8");
        ExoPlayer exo = exoPlayer(player.get());
        player.pause().stop(); // the player screen leaves the front: playback pauses
        assertFalse(exo.getPlayWhenReady());
        player.restart().resume(); // and back: it plays on
        assertTrue(exo.getPlayWhenReady());
    }

    @Test
    public void aFreeFilmPlaysFromItsDetailScreen() throws Exception {
        SHomeActivity home = StartToHomeTest.startToHome(server);
        Thread.sleep(600);
        for (int i = 0; i < 3; i++) {
            StartToHomeTest.press(home, KeyEvent.KEYCODE_DPAD_DOWN); // the banners, then "Phim lẻ": River Town
        }
        StartToHomeTest.press(home, KeyEvent.KEYCODE_DPAD_RIGHT); // Mountain Road, free
        StartToHomeTest.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent toDetail = nextScreen();
        assertEquals(MMovieActivity.class.getName(), toDetail.getComponent().getClassName());
        MMovieActivity detail = Robolectric.buildActivity(MMovieActivity.class, toDetail).setup().get();
        StartToHomeTest.waitUntil(() -> StartToHomeTest.text(detail).contains("Mountain Road | Xem ngay"));
        Thread.sleep(600);
        StartToHomeTest.press(detail, KeyEvent.KEYCODE_DPAD_CENTER); // its play button has the focus
        player = opensAndPlays(nextScreen(), server.baseUrl() + "/streams/m2.m3u8");
    }

    @Test
    public void anEpisodeOfASeriesPlaysReportsItsProgressAndResumesThere() throws Exception {
        TvappRun run = new TvappRun();
        try {
            seriesEpisode(run.signedInHome("0900000001", "secret1"), run.server.baseUrl());
        } finally {
            run.stop();
        }
    }

    /** Signed in: an episode picked on the series' detail screen plays; the detail opened again goes on from there. */
    private void seriesEpisode(SHomeActivity home, String base) throws Exception {
        MMovieActivity detail = littleRobots(home);
        System.out.println("tvapp series: " + StartToHomeTest.text(detail));
        StartToHomeTest.press(detail, KeyEvent.KEYCODE_DPAD_DOWN); // its episodes, on the first
        StartToHomeTest.press(detail, KeyEvent.KEYCODE_DPAD_RIGHT);
        StartToHomeTest.press(detail, KeyEvent.KEYCODE_DPAD_CENTER);
        player = opensAndPlays(nextScreen(), base + "/streams/s2-2.m3u8"); // its second episode
        Thread.sleep(2000);
        StartToHomeTest.press(player.get(), KeyEvent.KEYCODE_BACK); // the player ends: its progress is reported
        player.pause().stop().destroy();
        player = null;

        new Instrumentation().callActivityOnResume(home);
        Thread.sleep(600);
        StartToHomeTest.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        MMovieActivity again = littleRobots(null);
        StartToHomeTest.waitUntil(() -> StartToHomeTest.text(again).contains("Xem tiếp"));
        System.out.println("tvapp series again: " + StartToHomeTest.text(again));
        StartToHomeTest.press(again, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent toPlayer = nextScreen(); // the second episode, from where it was left
        assertEquals(base + "/streams/s2-2.m3u8", toPlayer.getStringExtra("url"));
        assertTrue(toPlayer.getIntExtra("continueSecond", 0) > 0);
    }

    /** Little Robots, a free series, from home's "Phim bộ" row (or, with no home, the screen opened next). */
    private static MMovieActivity littleRobots(SHomeActivity home) throws Exception {
        if (home != null) {
            for (int i = 0; i < 4; i++) {
                StartToHomeTest.press(home, KeyEvent.KEYCODE_DPAD_DOWN); // the banners, "Phim lẻ", then "Phim bộ": Harbour Lights
            }
            StartToHomeTest.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
            StartToHomeTest.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        }
        Intent toDetail = nextScreen();
        assertEquals(MMovieActivity.class.getName(), toDetail.getComponent().getClassName());
        MMovieActivity detail = Robolectric.buildActivity(MMovieActivity.class, toDetail).setup().get();
        StartToHomeTest.waitUntil(() -> StartToHomeTest.text(detail).contains("1 | 2 | 3 | 4 | 1-4 |")); // its episodes
        Thread.sleep(600);
        return detail;
    }

    /** The screen that the program opens next. */
    public static Intent nextScreen() throws InterruptedException {
        Intent[] next = new Intent[1];
        StartToHomeTest.waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The player opens on the stream, gets READY with its audio playing, and its position moves on. */
    public static ActivityController<MPlayActivity> opensAndPlays(Intent toPlayer, String url) throws Exception {
        assertEquals(MPlayActivity.class.getName(), toPlayer.getComponent().getClassName());
        assertEquals(url, toPlayer.getStringExtra("url"));
        ActivityController<MPlayActivity> player = Robolectric.buildActivity(MPlayActivity.class, toPlayer).setup();
        ExoPlayer exo = exoPlayer(player.get());
        StartToHomeTest.waitUntil(() -> exo.getPlaybackState() == Player.STATE_READY);
        // its audio is decoded and played out: the position is the audio's (without a decoder the
        // player would run on its own clock with no track)
        assertTrue(exo.getCurrentTracks().isTypeSelected(C.TRACK_TYPE_AUDIO));
        long start = played(exo);
        StartToHomeTest.waitUntil(() -> played(exo) > start + 500);
        assertEquals(Player.STATE_READY, exo.getPlaybackState());
        return player;
    }

    public static ExoPlayer exoPlayer(PlayerActivity activity) throws Exception {
        Field field = PlayerActivity.class.getDeclaredField("player");
        field.setAccessible(true);
        return (ExoPlayer) field.get(activity);
    }

    /** Where playback is in the stream (ms): a live window slides on, so its start is added back. */
    private static long played(ExoPlayer exo) {
        Timeline.Period period = exo.getCurrentTimeline().getPeriod(exo.getCurrentPeriodIndex(), new Timeline.Period());
        return exo.getCurrentPosition() - period.getPositionInWindowMs();
    }
}
