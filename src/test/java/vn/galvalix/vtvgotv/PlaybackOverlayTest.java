/*
 * Opens PlaybackOverlayActivity the way the details screen does, with a News item for vod id 101,
 * against the full stub server. The test then works the overlay through the shadow of its
 * VideoView. It waits for the overlay to hand over the stream path, which must be the server's
 * /media/vod101.m3u8. It fires the prepared listener itself to reach START. It then sends media
 * keys through the window with StartTest.press, checking that the video state and the button label
 * switch between paused ("Play") and playing ("Pause").
 */
package vn.galvalix.vtvgotv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.nio.file.Paths;

import network.ApiConfig;
import stubs.server.StandInServer;
import vn.galvalix.vtvgotv.model.News;

/**
 * The playback overlay, opened with a content as the details screen is: it plays the content's
 * stream and the remote's play/pause key pauses and plays it again. (Robolectric's VideoView plays
 * nothing: the test reads what the screen hands it, and tells it when the stream is ready.)
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackOverlayTest {

    @Test
    public void theOverlayPlaysTheStreamAndThePlayPauseKeyPausesIt() throws Exception {
        // Clears cached API clients so they are made again against this test's server address.
        SearchTest.forgetServer();
        StandInServer server = StandInServer.create(0, Paths.get("stubs/server/data")).start();
        try {
            System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
            News movie = new News();
            movie.setVodId(101);
            movie.setVodTitle("Morning Report");
            Bundle bundle = new Bundle();
            bundle.putParcelable("Movie", movie);
            // The News item travels inside a Bundle that is itself stored under the "Movie" extra.
            // This gives two levels keyed by the same name.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaybackOverlayActivity.class).putExtra("Movie", bundle);
            PlaybackOverlayActivity overlay = Robolectric.buildActivity(PlaybackOverlayActivity.class, intent).setup().get();
            StartTest.print("playback overlay", overlay.getWindow().getDecorView());

            ShadowVideoView video = shadowOf((VideoView) overlay.findViewById(R.id.videoView));
            // The path can arrive after setup returns, so the looper keeps running until the
            // overlay sets it.
            StartTest.waitFor(() -> video.getVideoPath() != null);
            assertEquals(server.baseUrl() + "/media/vod101.m3u8", video.getVideoPath());
            // The shadow never prepares a video on its own, so the test calls the overlay's
            // prepared listener, with a null player, to let playback start.
            video.getOnPreparedListener().onPrepared(null);
            assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

            Button playPause = overlay.findViewById(R.id.playback_play_pause);
            StartTest.press(overlay, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
            assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
            assertEquals("Play", playPause.getText().toString());
            StartTest.press(overlay, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
            // After the resume, the prepared listener is fired again before START is checked, as
            // it was the first time.
            video.getOnPreparedListener().onPrepared(null);
            assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
            assertEquals("Pause", playPause.getText().toString());

            // paused 5 s in and played on from there, the play key plays on
            ((VideoView) overlay.findViewById(R.id.videoView)).seekTo(5000);
            // Pause and then play, so the video is playing again at the 5000 ms position before
            // the separate play key is sent.
            StartTest.press(overlay, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
            StartTest.press(overlay, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
            StartTest.press(overlay, KeyEvent.KEYCODE_MEDIA_PLAY);
            assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        } finally {
            // The server is stopped and the clients forgotten even on failure, so no later test
            // reuses this address.
            server.stop();
            SearchTest.forgetServer();
        }
    }
}
