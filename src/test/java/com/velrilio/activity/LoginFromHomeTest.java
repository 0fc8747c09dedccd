package com.velrilio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.resources.ViewIds;
import com.norsato.activities.SHomeActivity;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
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
 * Login from home as the user does it, by keys against the stand-in server (in process): Back opens the quick
 * menu, Up reaches its login button, which opens the login screen (MSplashActivity), which shows the QR code
 * beside the button to log in by phone; the phone number and then the password are typed on its on-screen
 * keyboards. A wrong password is refused with the server's message; cancelled and typed again, the right one
 * logs the user in. The same button then opens the account screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class LoginFromHomeTest {
    private StandInServer server;
    private ActivityController<SHomeActivity> home;
    private ActivityController<MSplashActivity> login;

    /** The screens close (the login screen stops hearing the push socket) and the session ends. */
    @After
    public void tearDown() {
        if (login != null) {
            login.destroy();
        }
        if (home != null) {
            home.destroy();
        }
        AppUtils.putPrefString("refreshtoken_tv", "");
        AppUtils.clearTokens();
        System.clearProperty("tvapp.api.url");
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void logsInByPhoneAndPasswordFromHomeAfterAWrongPasswordIsRefused() throws Exception {
        server = StandInServer.create(0, Paths.get("stubs/server/data")).start();
        System.setProperty("tvapp.api.url", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3, 4})};

        home = Robolectric.buildActivity(SHomeActivity.class).setup();
        SHomeActivity home = this.home.get();
        waitUntil(() -> com.norsato.activities.StartToHomeTest.text(home).contains("Truyền hình"));
        com.norsato.activities.StartToHomeTest.closeStartPopups(home);
        Thread.sleep(600); // keys are ignored for 500 ms after a screen opens
        press(home, KeyEvent.KEYCODE_BACK); // the quick menu, on home's entry
        com.norsato.activities.StartToHomeTest.press(home, KeyEvent.KEYCODE_DPAD_UP); // its login button
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent toLogin = shadowOf(home).getNextStartedActivity();
        assertEquals(MSplashActivity.class.getName(), toLogin.getComponent().getClassName());

        login = Robolectric.buildActivity(MSplashActivity.class, toLogin).setup();
        MSplashActivity login = this.login.get();
        waitUntil(() -> text(login).contains("Mã QR hết hạn sau"));
        System.out.println("tvapp login: " + text(login));
        Thread.sleep(600);
        press(login, KeyEvent.KEYCODE_DPAD_CENTER); // "log in by phone"
        type(login, "0900000001");
        enterPassword(login, "secret2", true);
        waitUntil(() -> "Sai mật khẩu".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(PlaybackUtils.isLoggedIn());
        assertTrue(visible(login, ViewIds.passwordPanel));

        press(login, KeyEvent.KEYCODE_DPAD_DOWN);
        press(login, KeyEvent.KEYCODE_DPAD_DOWN);
        press(login, KeyEvent.KEYCODE_DPAD_CENTER); // "cancel": back to the phone, which stays typed
        assertTrue(visible(login, ViewIds.phonePanel));
        enterPassword(login, "secret1", false); // the keyboard stays in lower case
        waitUntil(login::isFinishing);
        System.out.println("tvapp login: " + ShadowToast.getTextOfLatestToast());
        assertTrue(PlaybackUtils.isLoggedIn());
        assertEquals("0900000001", AppUtils.getPrefString("username_tv", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode()); // back to home, as a quick login

        this.home.pause().resume(); // the same button now opens the account screen in home's place
        press(home, KeyEvent.KEYCODE_BACK);
        com.norsato.activities.StartToHomeTest.press(home, KeyEvent.KEYCODE_DPAD_UP);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(MAccountActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void aNumberAskedForAOneTimeCodeAfterItsPasswordLogsInWithTheCodeSentToIt() throws Exception {
        TvappRun run = new TvappRun();
        java.io.PrintStream console = System.out;
        StringBuffer said = new StringBuffer(); // the server's output, where its one-time codes go
        System.setOut(new java.io.PrintStream(console, true) {
            @Override
            public void println(String line) {
                said.append(line).append('\n');
                super.println(line);
            }
        });
        try {
            SHomeActivity home = run.home();
            TvappRun.loginButton(home);
            MSplashActivity login = run.next(home, MSplashActivity.class);
            waitUntil(() -> text(login).contains("Mã QR hết hạn sau"));
            press(login, KeyEvent.KEYCODE_DPAD_CENTER);
            type(login, "0900000003");
            enterPassword(login, "secret3", true);
            waitUntil(() -> said.indexOf("one-time code for 0900000003 is ") >= 0);
            TvappRun.pause();
            assertTrue(text(login), text(login).contains("Xác nhận OTP") && text(login).matches("(?s).*OTP còn hiệu lực \\d+s giây.*"));
            String code = said.substring(said.indexOf("one-time code for 0900000003 is ") + 32).substring(0, 4);
            type(login, code); // four digits take the focus to "confirm"
            press(login, KeyEvent.KEYCODE_DPAD_CENTER);
            waitUntil(login::isFinishing);
            assertTrue(PlaybackUtils.isLoggedIn());
            assertEquals("0900000003", AppUtils.getPrefString("username_tv", ""));
        } finally {
            System.setOut(console);
            run.stop();
        }
    }

    @Test
    public void aQrCodeThatFailedToLoadLeavesThePhoneLoginOpen() throws Exception {
        TvappRun run = new TvappRun();
        try {
            SHomeActivity home = run.home();
            TvappRun.loginButton(home);
            run.server.stop(); // the code's request fails with a connection error
            MSplashActivity login = run.next(home, MSplashActivity.class);
            waitUntil(() -> text(login).contains("Mã QR chưa có sẵn"));
            press(login, KeyEvent.KEYCODE_DPAD_CENTER); // "log in by phone"
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16)); // past the code's retry, 15 s on
            assertTrue(visible(login, ViewIds.phoneLoginPanel));
        } finally {
            run.stop();
        }
    }

    /** From the phone keyboard: down to "continue", then the password typed in lower case, then "log in". */
    static void enterPassword(Activity login, String password, boolean toLowerCase) throws InterruptedException {
        for (int i = 0; i < 4; i++) {
            press(login, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        press(login, KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil(() -> visible(login, ViewIds.passwordPanel));
        if (toLowerCase) {
            press(login, KeyEvent.KEYCODE_DPAD_DOWN);
            press(login, KeyEvent.KEYCODE_DPAD_DOWN);
            press(login, KeyEvent.KEYCODE_DPAD_LEFT); // round to the case key at the row's end
            press(login, KeyEvent.KEYCODE_DPAD_CENTER);
        }
        type(login, password);
        for (int i = 0; i < 4; i++) {
            press(login, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        press(login, KeyEvent.KEYCODE_DPAD_CENTER);
    }

    private static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    private static String text(Activity activity) {
        return com.norsato.activities.StartToHomeTest.text(activity);
    }

    static void type(Activity activity, String text) {
        for (char c : text.toCharArray()) {
            press(activity, Character.isDigit(c) ? KeyEvent.KEYCODE_0 + c - '0' : KeyEvent.KEYCODE_A + c - 'a');
        }
    }

    static void press(Activity activity, int keyCode) {
        com.norsato.activities.StartToHomeTest.press(activity, keyCode);
    }

    /** Runs the main thread (and its clock) until the condition holds, at most 20 s. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen did not get there in 20 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
