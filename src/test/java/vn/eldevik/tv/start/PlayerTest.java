package vn.eldevik.tv.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import androidx.leanback.widget.VerticalGridView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Tracks;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import vn.eldevik.tv.R;
import vn.eldevik.tv.presentation.HostActivity;
import vn.eldevik.tv.presentation.features.player.PlayerFragment;

/**
 * The player, from the launcher's home by keys: a home card plays its stream, a premium one is refused;
 * in the player a channel's guide, its bitrate profiles and its related media, one of which plays next.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class PlayerTest {
    private EldevikRun run;
    private HostActivity activity;

    @Before
    public void startToHome() throws Exception {
        AacDecoder.register();
        run = new EldevikRun(config -> { });
        activity = run.start();
        run.waitUntil(() -> {
            VerticalGridView rows = activity.findViewById(R.id.rcv_home);
            return rows != null && rows.getChildCount() >= 3 && rows.hasFocus();
        });
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private String shown(int id) {
        View view = activity.findViewById(id);
        return view == null || !view.isShown() ? "" : EldevikRun.textOf(view);
    }

    /** Home's card in row [down] (0: the trending row, which has the focus), [right] cards in, opened with OK: the player's. */
    private ExoPlayer openFromHome(int down, int right) throws InterruptedException {
        for (int i = 0; i < down; i++) {
            run.key(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        for (int i = 0; i < right; i++) {
            run.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        run.key(KeyEvent.KEYCODE_DPAD_CENTER);
        run.waitUntil(() -> run.screen() instanceof PlayerFragment);
        return run.player();
    }

    /** The bitrate (kbit/s) of the audio variant that plays. */
    private static int playingBitrate(ExoPlayer player) {
        for (Tracks.Group group : player.getCurrentTracks().getGroups()) {
            for (int i = 0; i < group.length; i++) {
                if (group.getType() == C.TRACK_TYPE_AUDIO && group.isTrackSelected(i)) {
                    return group.getTrackFormat(i).bitrate / 1000;
                }
            }
        }
        return -1;
    }

    @Test
    public void aHomeCardPlaysItsStream() throws Exception {
        ExoPlayer player = openFromHome(0, 0);
        run.plays(player, "/eldevik/hls/live/vtv1.m3u8");
        System.out.println("eldevik player: " + run.screenText());
        // Back leaves the player for home
        run.key(KeyEvent.KEYCODE_BACK);
        run.waitUntil(() -> shown(R.id.rcv_home).startsWith("Thời sự 19h"));
    }

    @Test
    public void aPremiumCardIsRefusedForTheGuest() throws Exception {
        // "Hòa nhạc đặc biệt", the third film of Phim truyện, needs premium: the premium screen asks for a code;
        // Down goes a row a key, from the trending row to Tin Tức, then to Phim truyện
        VerticalGridView rows = activity.findViewById(R.id.rcv_home);
        run.key(KeyEvent.KEYCODE_DPAD_DOWN);
        run.waitUntil(() -> rows.getFocusedChild() != null && EldevikRun.textOf(rows.getFocusedChild()).startsWith("Tin Tức"));
        run.key(KeyEvent.KEYCODE_DPAD_DOWN);
        run.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        run.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        run.key(KeyEvent.KEYCODE_DPAD_CENTER);
        run.waitUntil(() -> shown(R.id.list_keys).startsWith("A | B | C |"));
        assertFalse(run.screen() instanceof PlayerFragment);
    }

    @Test
    public void theChannelsGuideShowsTheDaysProgrammes() throws Exception {
        ExoPlayer player = openFromHome(0, 0);
        run.plays(player, "/eldevik/hls/live/vtv1.m3u8");
        // from the play button, which has the focus, left along prev, loop and the bitrates to the guide's button
        for (int i = 0; i < 4; i++) {
            run.key(KeyEvent.KEYCODE_DPAD_LEFT);
        }
        run.key(KeyEvent.KEYCODE_DPAD_CENTER);
        // the day's programmes of the stand-in's schedule, scrolled to the one on now (below the day's
        // heading, which stays in sight when that one is near the top)
        VerticalGridView guide = activity.findViewById(R.id.list_epg);
        run.waitUntil(() -> shown(R.id.list_epg).matches("([^|]+ \\d\\d/\\d\\d/\\d{4} \\| )?(\\d\\d:\\d\\d - \\d\\d:\\d\\d \\| [^|]+ \\|\\s?)+"));
        System.out.println("eldevik guide: " + shown(R.id.list_epg));
        assertTrue(guide.hasFocus());
        // Back closes the guide, and the player plays on
        run.key(KeyEvent.KEYCODE_BACK);
        run.waitUntil(() -> !activity.findViewById(R.id.layout_epg).isShown());
        assertTrue(run.screen() instanceof PlayerFragment);
    }

    @Test
    public void aBitrateProfileIsChosenAndAPremiumOneIsRefused() throws Exception {
        ExoPlayer player = openFromHome(0, 0);
        run.plays(player, "/eldevik/hls/live/vtv1.m3u8");
        // from the play button left along prev, loop and the bitrates to the guide's button, and right back to the bitrates'
        for (int i = 0; i < 4; i++) {
            run.key(KeyEvent.KEYCODE_DPAD_LEFT);
        }
        run.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        run.key(KeyEvent.KEYCODE_DPAD_CENTER);
        run.waitUntil(() -> shown(R.id.list_profile_bitrate).equals("480 kbps | 800 kbps | 1500 kbps |"));
        // the first profile plays at first
        run.waitUntil(() -> playingBitrate(player) == 480);
        run.key(KeyEvent.KEYCODE_DPAD_DOWN);
        run.key(KeyEvent.KEYCODE_DPAD_CENTER);
        run.waitUntil(() -> playingBitrate(player) == 800);
        assertEquals("Đã chuyển sang 800 kbps", ShadowToast.getTextOfLatestToast());
        // above 800 kbit/s a guest is refused
        run.key(KeyEvent.KEYCODE_DPAD_DOWN);
        run.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(ShadowToast.showedToast("Cần gói Premium để xem chất lượng này"));
        run.plays(player, "/eldevik/hls/live/vtv1.m3u8");
        assertEquals(800, playingBitrate(player));
    }

    @Test
    public void aTitlesSeekBarSeeksOneStepAPress() throws Exception {
        // the trending row's second card, Chung kết bóng đá, a title of 5400 s; OK on the play button pauses it
        ExoPlayer player = openFromHome(0, 1);
        run.plays(player, "/eldevik/hls/vod/1002.m3u8");
        run.key(KeyEvent.KEYCODE_DPAD_CENTER);
        run.waitUntil(() -> !player.isPlaying());
        // Up to the seek bar, and one Right: 10 s of 5400 s is one step of the bar's 1000, 5.4 s
        SeekBar seekBar = activity.findViewById(R.id.seek_bar);
        run.key(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(seekBar.isFocused());
        int progress = seekBar.getProgress();
        run.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(progress + 1, seekBar.getProgress());
        assertEquals((progress + 1) * 5400L, player.getCurrentPosition());
    }

    @Test
    public void aRelatedMediaPlaysNext() throws Exception {
        ExoPlayer player = openFromHome(0, 0);
        run.plays(player, "/eldevik/hls/live/vtv1.m3u8");
        // down from the buttons to the related row, whose first media plays on OK
        run.key(KeyEvent.KEYCODE_DPAD_DOWN);
        run.waitUntil(() -> shown(R.id.rcv_media).startsWith("Chung kết bóng đá | Bản tin sáng |"));
        run.key(KeyEvent.KEYCODE_DPAD_CENTER);
        run.plays(player, "/eldevik/hls/vod/1002.m3u8");
        assertTrue(run.screen() instanceof PlayerFragment);
    }
}
