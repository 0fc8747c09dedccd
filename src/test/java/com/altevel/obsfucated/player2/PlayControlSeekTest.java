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
import com.talribex.tv.custom.view.TVProgressBar;
import com.velrilio.activity.MPlayActivity;
import com.velrilio.activity.TVAPP;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Seeking a VOD in the player's controller with the D-pad on its progress bar. */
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

        TVProgressBar bar = (TVProgressBar) field(control, PlayControl.class, "progressBar");
        bar.takeFocus();
        bar.setPercent(0.5f);
        // Two presses in a row: playback pauses while dragging, and only the second position is sought.
        assertTrue(bar.handleKey(KeyEvent.KEYCODE_DPAD_RIGHT));
        assertFalse(player.getPlayWhenReady());
        assertTrue(bar.handleKey(KeyEvent.KEYCODE_DPAD_RIGHT));
        long target = (long) (player.getDuration() * bar.getPercent());
        idle(250);
        assertTrue(Math.abs(player.getCurrentPosition() - target) > 1000);
        idle(100);
        assertEquals(target, player.getCurrentPosition(), 100);
        assertTrue(player.getPlayWhenReady());

        // A drag to the very end lands two seconds before it.
        bar.setPercent(0.999f);
        assertTrue(bar.handleKey(KeyEvent.KEYCODE_DPAD_RIGHT));
        idle(1000);
        assertEquals(98000L, player.getCurrentPosition(), 100);
    }
}
