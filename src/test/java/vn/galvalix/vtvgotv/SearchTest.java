package vn.galvalix.vtvgotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.leanback.app.RowsFragment;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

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
import vn.galvalix.vtvgotv.model.News;
import vn.galvalix.vtvgotv.model.search.services.Result;

/**
 * The search screen: a query brings the server's results in one row; a result opens its details,
 * which play its stream (READY, its audio decoded by the AAC decoder that the test registers, the
 * position moving on) and take play/pause from the remote.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void aResultOpensItsDetailsAndPlays() throws Exception {
        forgetServer();
        AacDecoder.register();
        StandInServer server = StandInServer.create(0, Paths.get("stubs/server/data")).start();
        try {
            System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
            SearchFragment fragment = (SearchFragment) search.getFragmentManager().findFragmentById(R.id.search_fragment);

            fragment.onQueryTextSubmit("report");
            StartTest.waitFor(() -> fragment.getResultsAdapter().size() == 1);
            ListRow row = (ListRow) fragment.getResultsAdapter().get(0);
            ObjectAdapter results = row.getAdapter();
            assertEquals(1, results.size());
            Result found = (Result) results.get(0);
            assertEquals(101, found.getVodId());

            RowsFragment rows = (RowsFragment) fragment.getChildFragmentManager().findFragmentById(androidx.leanback.R.id.lb_results_frame);
            rows.getOnItemViewClickedListener().onItemClicked(null, found, null, row);
            Intent details = shadowOf(search).getNextStartedActivity();
            assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
            assertTrue(details.getBooleanExtra("typeVideo", false));
            assertEquals(101, ((News) details.getBundleExtra("Movie").getParcelable("Movie")).getVodId());

            PlayerManager.Session earlier = PlayerManager.getInstance().getCurrentSession(); // a screen that an earlier test left open
            DetailsActivity screen = Robolectric.buildActivity(DetailsActivity.class, details).setup().get();
            assertEquals("Morning Report", ((TextView) screen.findViewById(R.id.details_title)).getText().toString());
            StartTest.waitFor(() -> PlayerManager.getInstance().getCurrentSession() != earlier);
            // the title's own stream gets READY with its audio decoded and played out, and moves on
            VideoPlayer video = PlayerManager.getInstance().getCurrentSession().getVideoPlayer();
            StartTest.waitFor(() -> video.getPlaybackState() == com.google.android.exoplayer.ExoPlayer.STATE_READY);
            java.lang.reflect.Field inner = VideoPlayer.class.getDeclaredField("player");
            inner.setAccessible(true);
            ExoPlayer player = (ExoPlayer) inner.get(video);
            assertEquals(server.baseUrl() + "/media/vod101.m3u8", player.getCurrentMediaItem().localConfiguration.uri.toString());
            assertTrue(player.getCurrentTracks().isTypeSelected(C.TRACK_TYPE_AUDIO));
            long start = video.getCurrentPosition();
            StartTest.waitFor(() -> video.getCurrentPosition() > start + 500);
            boolean playing = video.getPlayWhenReady();
            screen.onKeyUp(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
            assertNotEquals(playing, video.getPlayWhenReady());
        } finally {
            server.stop();
            forgetServer();
        }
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
