package com.velrilio.activity;

import static com.velrilio.activity.LoginFromHomeTest.press;
import static com.velrilio.activity.LoginFromHomeTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import com.altevel.obsfucated.request.AppUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsato.activities.SHomeActivity;
import com.norsato.activities.StartToHomeTest;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import stubs.server.StandInServer;

/**
 * TVAPP against the stand-in server (in process) on a signed package and a device with an id: its
 * screens opened as the program opens them, closed again by {@link #stop()}.
 */
final class TvappRun {
    final StandInServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private boolean started;

    TvappRun() throws Exception {
        server = StandInServer.create(0, Paths.get("stubs/server/data")).start();
        System.setProperty("tvapp.api.url", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3, 4})};
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "tv-living-room");
    }

    /** The screens close, the session ends (the program's settings outlive a test) and the server stops. */
    void stop() {
        AppUtils.putPrefString("refreshtoken_tv", "");
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).destroy();
        }
        AppUtils.clearTokens();
        System.clearProperty("tvapp.api.url");
        server.stop();
    }

    /** Home after a sign-in by phone and password on the login screen (from home's quick menu), and a new start of the program. */
    SHomeActivity signedInHome(String phone, String password) throws Exception {
        SHomeActivity first = home();
        loginButton(first);
        MSplashActivity login = next(first, MSplashActivity.class);
        waitUntil(() -> text(login).contains("Mã QR hết hạn sau"));
        press(login, KeyEvent.KEYCODE_DPAD_CENTER);
        LoginFromHomeTest.type(login, phone);
        LoginFromHomeTest.enterPassword(login, password, true);
        waitUntil(login::isFinishing);
        return home();
    }

    /** Home's quick menu (Back), then its login button (Up; the account once signed in), chosen. */
    static void loginButton(SHomeActivity home) {
        press(home, KeyEvent.KEYCODE_BACK);
        com.norsato.activities.StartToHomeTest.press(home, KeyEvent.KEYCODE_DPAD_UP);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
    }

    /** Home: the first time from the launcher through the terms (StartToHomeTest.startToHome), as on a new install; then as a new start. */
    SHomeActivity home() throws Exception {
        SHomeActivity home = started ? start(SHomeActivity.class, null) : StartToHomeTest.startToHome(server);
        started = true;
        waitUntil(() -> text(home).contains("Truyền hình"));
        pause();
        return home;
    }

    /** The screen that the given one starts next (waited for), opened. */
    <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T opened = start(screen, intent);
        pause();
        return opened;
    }

    <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Another device signs in to the account: its access token. */
    String otherDevice(String phone, String password, String name) throws Exception {
        String guest = get("/api/guest-login", "").getAsJsonObject("data").get("accessToken").getAsString();
        JsonObject login = get("/api/login?phone=" + phone + "&password=" + password + "&androidId=other-1&deviceModel="
                + URLEncoder.encode(name, StandardCharsets.UTF_8), guest);
        return login.getAsJsonObject("data").get("accessToken").getAsString();
    }

    /** The server's answer to a request with the token. */
    JsonObject get(String path, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + token);
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The name the server shows for the session of the token (a guest's is "Guest"). */
    String shownName(String token) throws Exception {
        JsonObject info = get("/api/user-me", token).getAsJsonObject("data").getAsJsonObject("userInfo");
        return info.has("showName") ? info.get("showName").getAsString() : info.get("displayName").getAsString();
    }

    /** A user's pause between keys: screens and popups ignore keys for a moment after they change. */
    static void pause() throws InterruptedException {
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    static String text(Activity activity) {
        return StartToHomeTest.text(activity);
    }
}
