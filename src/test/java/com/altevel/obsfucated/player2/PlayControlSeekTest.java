package com.altevel.obsfucated.player2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import com.altevel.obsfucated.base.TestScreen;
import com.altevel.obsfucated.player.PlayerActivity;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.talribex.tv.custom.view.TVProgressBar;
import com.velrilio.activity.MPlayActivity;
import com.velrilio.activity.TVAPP;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Seeking a VOD, and shifting a live channel, in the player's controller with the D-pad on its progress bar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TVAPP.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlayControlSeekTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A silent 16-bit mono WAV of the given length at 8 kHz. */
    private File silence(int seconds) throws Exception {
        int bytes = 8000 * 2 * seconds;
        ByteBuffer wav = ByteBuffer.allocate(44 + bytes).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + bytes).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(bytes);
        File file = folder.newFile("vod.wav");
        Files.write(file.toPath(), wav.array());
        return file;
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void aDragSeeksOnceToItsLastPositionAndTheEndIsPulledBackTwoSeconds() throws Exception {
        // The player opens from another screen, which is the current one when it starts.
        TestScreen.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MPlayActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("id", "vod1");
        intent.putExtra("url", Uri.fromFile(silence(100)).toString());
        PlayerActivity activity = Robolectric.buildActivity(MPlayActivity.class, intent).setup().get();
        PlayControl control = (PlayControl) field(activity, PlayerActivity.class, "playControl");
        ExoPlayer player = control.player;
        for (int i = 0; i < 200 && player.getDuration() == C.TIME_UNSET; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(100000L, player.getDuration());

        // The seeks the player is asked for, as it reports them (at once, on the main thread): the
        // position after a seek goes on with playback on the player's own thread, so it is not read.
        List<Long> seeks = new ArrayList<>();
        player.addListener(new Player.Listener() {
            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                    seeks.add(newPosition.positionMs);
                }
            }
        });

        TVProgressBar bar = (TVProgressBar) field(control, PlayControl.class, "progressBar");
        bar.takeFocus();
        bar.setPercent(0.5f);
        // Two presses in a row: playback pauses while dragging, and only the second position is sought.
        assertTrue(bar.handleKey(KeyEvent.KEYCODE_DPAD_RIGHT));
        assertFalse(player.getPlayWhenReady());
        assertTrue(bar.handleKey(KeyEvent.KEYCODE_DPAD_RIGHT));
        long target = (long) (player.getDuration() * bar.getPercent());
        idle(250);
        assertTrue(seeks.toString(), seeks.isEmpty());
        idle(100);
        assertEquals(seeks.toString(), 1, seeks.size());
        assertEquals(target, seeks.get(0), 100);
        assertTrue(player.getPlayWhenReady());

        // A drag to the very end lands two seconds before it.
        bar.setPercent(0.999f);
        assertTrue(bar.handleKey(KeyEvent.KEYCODE_DPAD_RIGHT));
        idle(1000);
        assertEquals(seeks.toString(), 2, seeks.size());
        assertEquals(98000L, (long) seeks.get(1));
    }

    @Test
    public void leftOnTheLiveBarReloadsTheShiftedUrlOrGoesBackToLiveWithinMinSeconds() throws Exception {
        // A channel whose source has a start-over block, launched as ChannelPlayRunnable does.
        TestScreen.start();
        String url = Uri.fromFile(silence(100)).toString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MPlayActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("id", "ch1");
        intent.putExtra("url", url);
        intent.putExtra("queryKeyName", "t");
        intent.putExtra("startDuration", 7200);
        intent.putExtra("maxDuration", 7200);
        intent.putExtra("minSeconds", 40);
        PlayerActivity activity = Robolectric.buildActivity(MPlayActivity.class, intent).setup().get();
        PlayControl control = (PlayControl) field(activity, PlayerActivity.class, "playControl");
        assertTrue(control.isTimeShift());
        // The URLs the player is given again (at once, on the main thread).
        List<String> loaded = new ArrayList<>();
        control.player.addListener(new Player.Listener() {
            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                if (reason == Player.TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED) {
                    loaded.add(control.player.getCurrentMediaItem().localConfiguration.uri.toString());
                }
            }
        });
        idle(1000);
        // The live window counted by the controller: startDuration and the time since the start.
        assertTrue(String.valueOf(control.totalDuration), control.totalDuration >= 7200);
        TVProgressBar bar = (TVProgressBar) field(control, PlayControl.class, "progressBar");
        bar.takeFocus();

        // One press left from the live edge: about 36 s behind, within minSeconds: back to live.
        bar.setPercent(1f);
        assertTrue(bar.handleKey(KeyEvent.KEYCODE_DPAD_LEFT));
        int shift = control.totalDuration - (int) (bar.getPercent() * control.totalDuration);
        assertTrue(String.valueOf(shift), shift > 0 && shift <= 40);
        idle(1000);
        assertEquals(Arrays.asList(url), loaded);

        // Two presses: about 73 s behind: the URL again with ?t=<seconds>.
        bar.setPercent(1f);
        assertTrue(bar.handleKey(KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(bar.handleKey(KeyEvent.KEYCODE_DPAD_LEFT));
        shift = control.totalDuration - (int) (bar.getPercent() * control.totalDuration);
        assertTrue(String.valueOf(shift), shift > 40);
        idle(1000);
        assertEquals(Arrays.asList(url, url + "?t=" + shift), loaded);
    }
}
