package vn.eldevik.tv.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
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

/**
 * What the start decides on the service's answers (HostViewModel): a required version above the app's
 * forces an update, safe mode plays its streams, and a service that can't answer the version check
 * twice falls over to the fail-over streams. None of them opens the menu.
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

    @Test
    public void safeModePlaysItsStreamsUnlessAnUpdateIsRequired() throws Exception {
        String message = startAndReadMessage(config -> config.getAsJsonObject("safeMode").addProperty("isStatus", true));
        assertEquals("Chế độ an toàn: " + run.server.baseUrl() + "/eldevik/live/vtv1.m3u8", message);
    }

    @Test
    public void noVersionAnswerFallsOverToTheFailOverStreams() throws Exception {
        String message = startAndReadMessage(config -> config.getAsJsonObject("requiredVersion").remove("androidtv"));
        String live = run.server.baseUrl() + "/eldevik/live/";
        assertEquals("Kênh dự phòng: " + live + "failover-1.m3u8, " + live + "failover-2.m3u8", message);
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
