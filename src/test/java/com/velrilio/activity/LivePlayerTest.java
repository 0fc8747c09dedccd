package com.velrilio.activity;

import static com.norsato.activities.StartToHomeTest.press;
import static com.norsato.activities.StartToHomeTest.text;
import static com.norsato.activities.StartToHomeTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import com.altevel.obsfucated.resources.ViewIds;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.norsato.activities.SHomeActivity;
import com.norsato.activities.StartToHomeTest;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;
import stubs.server.StandInServer;
import vn.eldevik.tv.start.AacDecoder;

/**
 * The live player's parts, by keys on a channel played from the launcher's home (One News): the
 * channel's number and name, the remote's numbers and channel keys, the channel list, the guide of
 * every channel's programme now. Each change plays the chosen channel's stream.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class LivePlayerTest {
    private StandInServer server;
    private final List<ActivityController<MPlayActivity>> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AacDecoder.register();
        server = StandInServer.create(0, Paths.get("stubs/server/data")).start();
    }

    @After
    public void tearDown() {
        for (ActivityController<MPlayActivity> player : players) {
            player.pause().stop().destroy();
        }
        System.clearProperty("tvapp.api.url");
        server.stop();
    }

    /** One News from home's "Đang phát" row. */
    private MPlayActivity oneNews() throws Exception {
        SHomeActivity home = StartToHomeTest.startToHome(server);
        Thread.sleep(600); // keys are ignored for 500 ms after a screen opens
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        return plays("ch1");
    }

    /** The player that opens next plays the channel's stream. */
    private MPlayActivity plays(String channel) throws Exception {
        ActivityController<MPlayActivity> player =
                PlayFromHomeTest.opensAndPlays(PlayFromHomeTest.nextScreen(), server.baseUrl() + "/streams/" + channel + ".m3u8");
        players.add(player);
        Thread.sleep(600);
        return player.get();
    }

    @Test
    public void channelsChangeByNumberAndByTheChannelKeys() throws Exception {
        MPlayActivity player = oneNews();
        waitUntil(() -> text(player).contains("1 | One News | LIVE"));
        // the number, name and status alone: showChannel hides the programme's details (title, subtitle, progress)
        View channel = player.findViewById(ViewIds.channelController);
        assertTrue(channel.findViewById(ViewIds.channelNumberText).isShown());
        assertFalse(channel.findViewById(ViewIds.titleText).isShown());
        assertFalse(channel.findViewById(ViewIds.subtitleText).isShown());
        assertFalse(channel.findViewById(ViewIds.progressPreview).isShown());
        press(player, KeyEvent.KEYCODE_3);
        MPlayActivity kids = plays("ch3");
        waitUntil(() -> text(kids).contains("3 | Three Kids"));
        press(kids, KeyEvent.KEYCODE_CHANNEL_UP);
        MPlayActivity music = plays("ch4");
        press(music, KeyEvent.KEYCODE_CHANNEL_DOWN);
        MPlayActivity back = plays("ch3");
        press(back, KeyEvent.KEYCODE_CHANNEL_DOWN); // Two Sports, which needs a plan: refused
        waitUntil(() -> "Hãy mua gói để xem nội dung này".equals(ShadowToast.getTextOfLatestToast()));
        press(back, KeyEvent.KEYCODE_CHANNEL_DOWN); // past it: One News
        plays("ch1");
    }

    @Test
    public void theChannelListAndTheGuidePlayTheirChoice() throws Exception {
        MPlayActivity player = oneNews();
        press(player, KeyEvent.KEYCODE_BACK); // the controller goes
        press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil(() -> text(player).contains("Four Music"));
        System.out.println("tvapp channel list: " + text(player));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list laid out
        StartToHomeTest.assertNoTextsOverlap(player); // the groups, the channels and each one's number and name
        Thread.sleep(600);
        press(player, KeyEvent.KEYCODE_DPAD_RIGHT); // a group a column: Two Sports
        Thread.sleep(250);
        press(player, KeyEvent.KEYCODE_DPAD_RIGHT); // Three Kids
        Thread.sleep(250);
        press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        MPlayActivity kids = plays("ch3");

        // the channel's number and name and the controller show for 5 s; then a key brings the
        // controller back on its schedule button, right of which is the guide's button
        waitUntil(() -> !text(kids).contains("3 | Three Kids | LIVE")
                && kids.findViewById(ViewIds.playerControl).getVisibility() != View.VISIBLE);
        press(kids, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(kids, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(kids, KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil(() -> text(kids).contains("3 | Three Kids | "));
        System.out.println("tvapp guide: " + text(kids));
        Thread.sleep(600);
        press(kids, KeyEvent.KEYCODE_DPAD_RIGHT); // Four Music
        press(kids, KeyEvent.KEYCODE_DPAD_CENTER);
        plays("ch4");
    }

    @Test
    public void leftPressesShiftACatchUpChannelAndItGoesBackToLive() throws Exception {
        MPlayActivity player = oneNews(); // kept 48 h behind live (its source's startOver block)
        ExoPlayer exo = PlayFromHomeTest.exoPlayer(player);
        List<String> loaded = new ArrayList<>();
        exo.addListener(new Player.Listener() {
            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                if (reason == Player.TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED) {
                    loaded.add(exo.getCurrentMediaItem().localConfiguration.uri.toString());
                }
            }
        });
        String live = server.baseUrl() + "/streams/ch1.m3u8";
        press(player, KeyEvent.KEYCODE_BACK); // the controller goes
        press(player, KeyEvent.KEYCODE_DPAD_DOWN); // and comes back as the live bar, on play
        press(player, KeyEvent.KEYCODE_DPAD_UP); // its bar
        press(player, KeyEvent.KEYCODE_DPAD_LEFT); // dragged back, sought once the drag stops:
        press(player, KeyEvent.KEYCODE_DPAD_LEFT); // the channel again with ?t=<seconds behind>
        waitUntil(() -> !loaded.isEmpty());
        assertTrue(loaded.toString(), loaded.get(0).startsWith(live + "?t="));
        waitUntil(() -> exo.getPlaybackState() == Player.STATE_READY);
        // dragged back to the live edge (within minSeconds): the live stream again
        press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        waitUntil(() -> loaded.size() > 1);
        assertEquals(live, loaded.get(loaded.size() - 1));
    }

    @Test
    public void theScheduleListsTheChannelsProgrammesAndPlaysAPastOne() throws Exception {
        MPlayActivity player = oneNews();
        press(player, KeyEvent.KEYCODE_DPAD_DOWN); // the controller, on play
        press(player, KeyEvent.KEYCODE_DPAD_LEFT);
        press(player, KeyEvent.KEYCODE_DPAD_LEFT);
        press(player, KeyEvent.KEYCODE_DPAD_CENTER); // the schedule button: today's programmes
        waitUntil(() -> text(player).contains("Hôm nay | ") && text(player).contains("06:00 | Morning Report | "));
        Thread.sleep(600);
        press(player, KeyEvent.KEYCODE_DPAD_LEFT); // the day before, over: its first programme plays from catch-up
        waitUntil(() -> !text(player).contains("Hôm nay | "));
        press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent toPlayer = PlayFromHomeTest.nextScreen();
        String url = toPlayer.getStringExtra("url");
        assertTrue(url, url.startsWith(server.baseUrl() + "/streams/ch1.m3u8?t="));
        players.add(PlayFromHomeTest.opensAndPlays(toPlayer, url));
    }
}
