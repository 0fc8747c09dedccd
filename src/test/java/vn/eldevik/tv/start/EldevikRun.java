package vn.eldevik.tv.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import androidx.fragment.app.Fragment;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import vn.eldevik.tv.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.stream.Stream;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import stubs.server.EldevikApi;
import stubs.server.StandInServer;
import vn.eldevik.tv.presentation.HostActivity;

/** Starts eldevik's host activity against the stand-in server, whose data a test may change first. */
final class EldevikRun {
    final StandInServer server;
    ActivityController<HostActivity> controller;

    EldevikRun(Consumer<JsonObject> changeConfig) throws IOException {
        Path data = Files.createTempDirectory("eldevik-data");
        Path source = Paths.get("stubs/server/data/eldevik");
        Files.createDirectories(data.resolve("eldevik"));
        try (Stream<Path> files = Files.list(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, data.resolve("eldevik").resolve(file.getFileName()));
            }
        }
        Path config = data.resolve("eldevik/config.json");
        JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(config), StandardCharsets.UTF_8)).getAsJsonObject();
        changeConfig.accept(json);
        Files.write(config, json.toString().getBytes(StandardCharsets.UTF_8));
        server = new StandInServer(0, data);
        new EldevikApi().register(server);
        server.start();
        System.setProperty("eldevik.server.url", server.baseUrl() + "/eldevik/");
        System.setProperty("eldevik.probe.host", "127.0.0.1");
        System.setProperty("eldevik.probe.port", String.valueOf(server.port()));
    }

    /** The launcher's start: the device is on Wi-Fi and may use the Internet. */
    HostActivity start() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.INTERNET);
        ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        controller = Robolectric.buildActivity(HostActivity.class).setup();
        return controller.get();
    }

    /** Runs the main thread (and its clock) until the condition holds, at most 20 s. */
    void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen did not get there in 20 s: " + screenText());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * A key of the remote, pressed and let go, through the window (which has the focus) as a device
     * delivers it: an arrow that nothing uses moves Android's focus to the next view that way.
     */
    void press(int keyCode) {
        android.view.ViewRootImpl window = controller.get().getWindow().getDecorView().getViewRootImpl();
        if (!controller.get().getWindow().getDecorView().hasWindowFocus()) {
            window.windowFocusChanged(true);
        }
        window.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        window.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A key of the remote; a player tip that it brings up is closed with Back, as a user does. */
    void key(int keyCode) {
        press(keyCode);
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (tip != null && tip.isShowing()) {
            System.out.println("eldevik player tip: " + textOf(tip.getContentView()));
            press(KeyEvent.KEYCODE_BACK);
        }
    }

    /** A phone signed in as the user of [token] confirms the TV's login code. */
    void confirmOnPhone(CharSequence code, String token) throws IOException {
        HttpURLConnection phone = (HttpURLConnection) new URL(server.baseUrl() + "/eldevik/auth/confirm").openConnection();
        phone.setRequestMethod("POST");
        phone.setDoOutput(true);
        try (OutputStream out = phone.getOutputStream()) {
            out.write(("{\"code\":\"" + code + "\",\"token\":\"" + token + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        if (phone.getResponseCode() != 200) {
            throw new AssertionError("the phone's confirmation was refused: " + phone.getResponseCode());
        }
    }

    /** The screen that the navigation host shows. */
    Fragment screen() {
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The player of the screen shown, once it has one. */
    ExoPlayer player() throws InterruptedException {
        waitUntil(() -> controller.get().findViewById(R.id.player_view) != null);
        return (ExoPlayer) ((StyledPlayerView) controller.get().findViewById(R.id.player_view)).getPlayer();
    }

    /** The stream whose address ends with [url] plays: READY with its audio decoded, and its position moves on. */
    void plays(ExoPlayer player, String url) throws InterruptedException {
        waitUntil(() -> player.getCurrentMediaItem() != null
                && player.getCurrentMediaItem().localConfiguration.uri.toString().endsWith(url)
                && player.getPlaybackState() == Player.STATE_READY);
        if (!player.getCurrentTracks().isTypeSelected(C.TRACK_TYPE_AUDIO)) {
            throw new AssertionError("no audio track plays");
        }
        long start = played(player);
        waitUntil(() -> played(player) > start + 500 && player.getPlaybackState() == Player.STATE_READY);
    }

    /** Where playback is in the stream (ms): a live window slides on, so its start is added back. */
    private static long played(ExoPlayer player) {
        Timeline.Period period = player.getCurrentTimeline().getPeriod(player.getCurrentPeriodIndex(), new Timeline.Period());
        return player.getCurrentPosition() - period.getPositionInWindowMs();
    }

    String screenText() {
        return textOf(controller.get().getWindow().getDecorView());
    }

    /** The texts that the view and the views in it show, in their order. */
    static String textOf(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    void stop() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    static List<String> list(String... values) {
        return List.of(values);
    }
}
