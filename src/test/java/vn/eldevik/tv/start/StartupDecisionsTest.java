package vn.eldevik.tv.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.leanback.widget.VerticalGridView;
import androidx.navigation.fragment.NavHostFragment;
import java.util.ArrayList;
import java.util.List;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.function.Consumer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import vn.eldevik.tv.R;
import vn.eldevik.tv.presentation.HostActivity;
import vn.eldevik.tv.presentation.features.home.HomeFragment;
import vn.eldevik.tv.presentation.features.safemode.SafeModePlayerFragment;

/**
 * What the start decides on the service's answers (HostViewModel): a required version above the app's
 * forces an update, safe mode plays its stream in the safe-mode player, and a service that can't answer
 * the version check twice falls over to the fail-over streams there. None of them opens the menu. A
 * splash ad, with none served, goes on to the menu through the ad player.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupDecisionsTest {
    private EldevikRun run;

    @After
    public void tearDown() {
        if (run != null) {
            run.stop();
        }
    }

    private String startAndReadMessage(Consumer<JsonObject> config) throws Exception {
        run = new EldevikRun(config);
        HostActivity activity = run.start();
        TextView message = activity.findViewById(R.id.text_message);
        run.waitUntil(() -> message.getVisibility() == View.VISIBLE);
        assertEquals("no menu while the start stops", View.GONE, activity.findViewById(R.id.list_menu).getVisibility());
        return message.getText().toString();
    }

    @Test
    public void aRequiredVersionAboveTheAppsForcesAnUpdate() throws Exception {
        String message = startAndReadMessage(config -> config.getAsJsonObject("requiredVersion").addProperty("androidtv", "250"));
        assertEquals("Đã có phiên bản mới, vui lòng cập nhật ứng dụng", message);
    }

    /** The safe-mode player opens in the menu's place and plays [stream]. */
    private void playsInTheSafeModePlayer(Consumer<JsonObject> config, String stream) throws Exception {
        AacDecoder.register();
        run = new EldevikRun(config);
        HostActivity activity = run.start();
        run.waitUntil(() -> run.screen() instanceof SafeModePlayerFragment);
        run.plays(run.player(), stream);
        assertEquals("no menu in safe mode", View.GONE, activity.findViewById(R.id.list_menu).getVisibility());
    }

    @Test
    public void safeModePlaysItsStreamUnlessAnUpdateIsRequired() throws Exception {
        playsInTheSafeModePlayer(config -> config.getAsJsonObject("safeMode").addProperty("isStatus", true), "/eldevik/live/vtv1.m3u8");
    }

    @Test
    public void noVersionAnswerFallsOverToTheFailOverStreams() throws Exception {
        playsInTheSafeModePlayer(config -> config.getAsJsonObject("requiredVersion").remove("androidtv"), "/eldevik/live/failover-1.m3u8");
    }

    @Test
    public void aSplashAdWithNothingServedGoesOnToTheMenuThroughTheAdPlayer() throws Exception {
        run = new EldevikRun(config -> config.getAsJsonObject("nativeAdsSplash").addProperty("isAds", true));
        HostActivity activity = run.start();
        List<Integer> screens = new ArrayList<>();
        NavHostFragment.findNavController(activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment))
                .addOnDestinationChangedListener((controller, destination, arguments) -> screens.add(destination.getId()));
        VerticalGridView menu = activity.findViewById(R.id.list_menu);
        run.waitUntil(() -> menu.isShown() && menu.getChildCount() == 7 && run.screen() instanceof HomeFragment);
        // the ad player goes back to the splash, which goes on home once the start's config is there
        assertEquals(List.of(R.id.splashFragment, R.id.nativeAdsSplashPlayerFragment, R.id.splashFragment, R.id.homeFragment), screens);
    }

    @Test
    public void noVersionAnswerAndNoFailOverStreamSaysSo() throws Exception {
        String message = startAndReadMessage(config -> {
            config.getAsJsonObject("requiredVersion").remove("androidtv");
            config.add("failover", new JsonArray());
        });
        assertTrue(message, message.startsWith("Hiện không có kênh dự phòng"));
    }
}
