package com.velrilio.activity;

import static com.velrilio.activity.LoginFromHomeTest.press;
import static com.velrilio.activity.LoginFromHomeTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.provider.Settings;
import android.view.KeyEvent;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.playback.PushSocketManager;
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
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import stubs.server.StandInServer;

/**
 * The account screen and what lies behind it, by keys from home against the stand-in server (in
 * process): the user signs in on the login screen (as LoginFromHomeTest does), starts the program
 * again, and home's quick menu then holds the account button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class AccountFromHomeTest {
    private StandInServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = StandInServer.create(0, Paths.get("stubs/server/data")).start();
        System.setProperty("tvapp.api.url", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3, 4})};
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "tv-living-room");
    }

    @After
    public void stop() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).destroy();
        }
        AppUtils.clearTokens();
        System.clearProperty("tvapp.api.url");
        server.stop();
    }

    @Test
    public void showsTheUserSignsOutAnotherDeviceAndLogsOut() throws Exception {
        SHomeActivity home = signedInHome("0900000001", "secret1");
        String phone = otherDevice("0900000001", "secret1", "Phone of the kitchen");
        MAccountActivity account = open(home, MAccountActivity.class);
        waitUntil(() -> text(account).contains("First Viewer"));
        System.out.println("tvapp account: " + text(account));
        assertTrue(text(account), text(account).contains("Tài khoản | First Viewer | u1001 | Mua gói | Quản lý thiết bị"));

        press(account, KeyEvent.KEYCODE_DPAD_DOWN);
        press(account, KeyEvent.KEYCODE_DPAD_CENTER); // the devices
        waitUntil(() -> text(account).contains("Phone of the kitchen"));
        System.out.println("tvapp devices: " + text(account));
        Thread.sleep(600);
        press(account, KeyEvent.KEYCODE_DPAD_DOWN);
        press(account, KeyEvent.KEYCODE_DPAD_CENTER); // the phone, which this device signs out
        Thread.sleep(600); // a popup ignores keys for 500 ms after it shows
        press(account, KeyEvent.KEYCODE_DPAD_LEFT); // from cancel to OK
        press(account, KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil(() -> !text(account).contains("Phone of the kitchen"));
        assertEquals("Đã đăng xuất thiết bị", ShadowToast.getTextOfLatestToast());
        assertEquals(401, get("/api/user-me", phone).get("status").getAsInt());

        press(account, KeyEvent.KEYCODE_BACK);
        for (int i = 0; i < 4; i++) {
            press(account, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        press(account, KeyEvent.KEYCODE_DPAD_CENTER); // log out, and confirm
        Thread.sleep(600);
        press(account, KeyEvent.KEYCODE_DPAD_LEFT);
        press(account, KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil(() -> shadowOf(account).peekNextStartedActivity() != null);
        assertEquals(PlaybackUtils.getActivityClass2(5).getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Đã đăng xuất", ShadowToast.getTextOfLatestToast());
        assertFalse(PlaybackUtils.isLoggedIn2());
        assertEquals("Guest", shownName(AppUtils.getAnyToken()));
    }

    @Test
    public void signedOutFromAnotherDeviceItHearsItOnItsSocketAndGoesOnAsGuest() throws Exception {
        SHomeActivity home = signedInHome("0900000001", "secret1");
        waitUntil(PushSocketManager.getInstance()::isSocketOpen);
        String phone = otherDevice("0900000001", "secret1", "Phone of the kitchen");
        String guestBefore = AppUtils.getPrefString("access_guesttoken_tv", "");
        assertEquals(0, get("/api/remove-session?androidId=tv-living-room", phone).get("status").getAsInt());
        waitUntil(() -> text(home).contains("Phiên đăng nhập không còn hiệu lực")); // the server's refusal of its renewal
        waitUntil(() -> !AppUtils.getPrefString("access_guesttoken_tv", "").equals(guestBefore)); // a new guest session
        assertFalse(PlaybackUtils.isLoggedIn2());
        assertEquals("Guest", shownName(AppUtils.getAnyToken()));
        Thread.sleep(600);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER); // the message closes
        assertFalse(text(home).contains("Phiên đăng nhập không còn hiệu lực"));
    }

    /** Home after a sign-in by phone and password on the login screen, and a new start of the program. */
    private SHomeActivity signedInHome(String phone, String password) throws Exception {
        SHomeActivity first = home();
        press(first, KeyEvent.KEYCODE_BACK);
        press(first, KeyEvent.KEYCODE_DPAD_CENTER);
        MSplashActivity login = start(MSplashActivity.class, shadowOf(first).getNextStartedActivity());
        waitUntil(() -> text(login).contains("Mã QR hết hạn sau"));
        Thread.sleep(600);
        press(login, KeyEvent.KEYCODE_DPAD_CENTER);
        LoginFromHomeTest.type(login, phone);
        LoginFromHomeTest.enterPassword(login, password, true);
        waitUntil(login::isFinishing);
        return home();
    }

    private SHomeActivity home() throws Exception {
        SHomeActivity home = start(SHomeActivity.class, null);
        waitUntil(() -> text(home).contains("Truyền hình"));
        Thread.sleep(600); // keys are ignored for 500 ms after a screen opens
        return home;
    }

    /** The screen that the quick menu's login/account button opens from home. */
    private <T extends Activity> T open(SHomeActivity home, Class<T> screen) throws Exception {
        press(home, KeyEvent.KEYCODE_BACK);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T opened = start(screen, next);
        Thread.sleep(600);
        return opened;
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Another device signs in to the account: its access token. */
    private String otherDevice(String phone, String password, String name) throws Exception {
        String guest = get("/api/guest-login", "").getAsJsonObject("data").get("accessToken").getAsString();
        JsonObject login = get("/api/login?phone=" + phone + "&password=" + password + "&androidId=other-1&deviceModel="
                + URLEncoder.encode(name, StandardCharsets.UTF_8), guest);
        return login.getAsJsonObject("data").get("accessToken").getAsString();
    }

    private JsonObject get(String path, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + token);
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The name the server shows for the session of the token (a guest's is "Guest"). */
    private String shownName(String token) {
        try {
            JsonObject info = get("/api/user-me", token).getAsJsonObject("data").getAsJsonObject("userInfo");
            return info.has("showName") ? info.get("showName").getAsString() : info.get("displayName").getAsString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(Activity activity) {
        return StartToHomeTest.text(activity);
    }
}
