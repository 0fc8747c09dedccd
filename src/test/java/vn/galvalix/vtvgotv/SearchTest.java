package vn.galvalix.vtvgotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;
import java.time.Duration;

import network.ApiConfig;
import stubs.server.StandInServer;
import unnamed.ApiClient;
import unnamed.PlayerManager;
import unnamed.StreamUrlProvider;
import unnamed.VideoPlayer;
import vn.eldevik.tv.start.AacDecoder;
import vn.galvalix.vtvgotv.api.SearchClient;
import vn.galvalix.vtvgotv.data.ContentRepository;
import vn.galvalix.vtvgotv.http.HomeFeedService;
import vn.galvalix.vtvgotv.model.search.services.Result;

/**
 * The search screen, opened from home by the remote's SEARCH key: a query typed on the remote brings
 * the server's results in one row; a result opens its details, which play its stream (READY, its audio
 * decoded by the AAC decoder that the test registers, the position moving on) and take play/pause from
 * the remote (the position stops, and moves on again).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void theSearchKeyOpensSearchWhoseResultOpensItsDetailsAndPlays() throws Exception {
        forgetServer();
        AacDecoder.register();
        StandInServer server = StandInServer.create(0, Paths.get("stubs/server/data")).start();
        try {
            System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
            MainActivity main = StartTest.startFromLauncher();
            android.view.ViewRootImpl window = main.getWindow().getDecorView().getViewRootImpl();
            window.windowFocusChanged(true);
            KeyEvent held = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH); // held: down, a repeat, up
            window.dispatchInputEvent(held);
            window.dispatchInputEvent(KeyEvent.changeTimeRepeat(held, held.getEventTime() + 500, 1));
            window.dispatchInputEvent(KeyEvent.changeAction(held, KeyEvent.ACTION_UP));
            shadowOf(Looper.getMainLooper()).idle();
            Intent asked = shadowOf(main).getNextStartedActivity();
            assertEquals(SearchActivity.class.getName(), asked.getComponent().getClassName());
            assertNull(shadowOf(main).getNextStartedActivity()); // one screen for a held key
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class, asked).setup().get();
            SearchFragment fragment = (SearchFragment) search.getFragmentManager().findFragmentById(R.id.search_fragment);
            StartTest.press(search, KeyEvent.KEYCODE_DPAD_RIGHT); // from the voice button to the text
            for (char key : "report".toCharArray()) {
                StartTest.press(search, KeyEvent.KEYCODE_A + key - 'a');
            }
            StartTest.press(search, KeyEvent.KEYCODE_ENTER);
            StartTest.waitFor(() -> fragment.getResultsAdapter().size() == 1);
            ListRow row = (ListRow) fragment.getResultsAdapter().get(0);
            ObjectAdapter results = row.getAdapter();
            assertEquals(1, results.size());
            Result found = (Result) results.get(0);
            assertEquals(101, found.getVodId());

            StartTest.press(search, KeyEvent.KEYCODE_DPAD_DOWN); // to the results
            StartTest.press(search, KeyEvent.KEYCODE_DPAD_CENTER);
            Intent details = shadowOf(search).getNextStartedActivity();
            assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());

            PlayerManager.Session earlier = PlayerManager.getInstance().getCurrentSession(); // a screen that an earlier test left open
            ActivityController<DetailsActivity> opened = Robolectric.buildActivity(DetailsActivity.class, details).setup();
            DetailsActivity screen = opened.get();
            assertEquals("Morning Report", ((TextView) screen.findViewById(R.id.details_title)).getText().toString());
            VideoPlayer video = playing(earlier, server.baseUrl() + "/media/vod101.m3u8");
            // play/pause stops the position, and again it moves on
            StartTest.press(screen, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
            assertFalse(video.getPlayWhenReady());
            long paused = video.getCurrentPosition();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(paused, video.getCurrentPosition());
            StartTest.press(screen, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
            advances(video);
            opened.pause().stop().destroy();
        } finally {
            server.stop();
            forgetServer();
        }
    }

    /**
     * The player of the details screen opened after earlier (the session then current): its stream (url)
     * gets READY with its audio decoded and played out, and its position moves on.
     */
    public static VideoPlayer playing(PlayerManager.Session earlier, String url) throws ReflectiveOperationException {
        StartTest.waitFor(() -> PlayerManager.getInstance().getCurrentSession() != null
                && PlayerManager.getInstance().getCurrentSession() != earlier);
        VideoPlayer video = PlayerManager.getInstance().getCurrentSession().getVideoPlayer();
        StartTest.waitFor(() -> video.getPlaybackState() == com.google.android.exoplayer.ExoPlayer.STATE_READY);
        java.lang.reflect.Field inner = VideoPlayer.class.getDeclaredField("player");
        inner.setAccessible(true);
        ExoPlayer player = (ExoPlayer) inner.get(video);
        assertEquals(url, player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(player.getCurrentTracks().isTypeSelected(C.TRACK_TYPE_AUDIO));
        advances(video);
        return video;
    }

    static void advances(VideoPlayer video) {
        long start = video.getCurrentPosition();
        StartTest.waitFor(() -> video.getCurrentPosition() > start + 500);
    }

    /**
     * The API clients are kept for the process and hold the address they were made with; a test
     * class with a server of its own drops them before and after, so that they follow its server.
     */
    public static void forgetServer() throws ReflectiveOperationException {
        java.lang.reflect.Field service = SearchClient.class.getDeclaredField("service");
        service.setAccessible(true);
        service.set(SearchClient.instance, null);
        for (Class<?> client : new Class<?>[] {StreamUrlProvider.class, ApiClient.class, HomeFeedService.class, ContentRepository.class}) {
            java.lang.reflect.Field instance = client.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
