package com.velrilio.activity;

import static com.velrilio.activity.LoginFromHomeTest.press;
import static com.velrilio.activity.LoginFromHomeTest.waitUntil;
import static com.velrilio.activity.TvappRun.pause;
import static com.velrilio.activity.TvappRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.playback.PushSocketManager;
import com.altevel.obsfucated.request.AppUtils;
import com.norsato.activities.SHomeActivity;
import com.norsato.activities.StartToHomeTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The account screen and what lies behind it, and buying a package, by keys from home against the
 * stand-in server (in process): the user signs in on the login screen (as LoginFromHomeTest does)
 * and starts the program again; home's quick menu then holds the account button, and a paid film's
 * play button opens the plans.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class AccountFromHomeTest {
    private TvappRun run;

    @Before
    public void start() throws Exception {
        run = new TvappRun();
    }

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void showsTheUserSignsOutAnotherDeviceAndLogsOut() throws Exception {
        SHomeActivity home = run.signedInHome("0900000001", "secret1");
        String phone = run.otherDevice("0900000001", "secret1", "Phone of the kitchen");
        MAccountActivity account = account(home);
        waitUntil(() -> text(account).contains("First Viewer"));
        System.out.println("tvapp account: " + text(account));
        assertTrue(text(account), text(account).contains("Tài khoản | First Viewer | u1001 | Mua gói | Quản lý thiết bị"));

        press(account, KeyEvent.KEYCODE_DPAD_DOWN);
        press(account, KeyEvent.KEYCODE_DPAD_CENTER); // the devices
        waitUntil(() -> text(account).contains("Phone of the kitchen"));
        System.out.println("tvapp devices: " + text(account));
        pause();
        press(account, KeyEvent.KEYCODE_DPAD_DOWN);
        press(account, KeyEvent.KEYCODE_DPAD_CENTER); // the phone, which this device signs out
        pause();
        press(account, KeyEvent.KEYCODE_DPAD_LEFT); // from cancel to OK
        press(account, KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil(() -> !text(account).contains("Phone of the kitchen"));
        assertEquals("Đã đăng xuất thiết bị", ShadowToast.getTextOfLatestToast());
        assertEquals(401, run.get("/api/user-me", phone).get("status").getAsInt());

        press(account, KeyEvent.KEYCODE_BACK);
        for (int i = 0; i < 4; i++) {
            press(account, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        press(account, KeyEvent.KEYCODE_DPAD_CENTER); // log out, and confirm
        pause();
        press(account, KeyEvent.KEYCODE_DPAD_LEFT);
        press(account, KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil(() -> shadowOf(account).peekNextStartedActivity() != null);
        assertEquals(PlaybackUtils.getActivityClass(5).getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Đã đăng xuất", ShadowToast.getTextOfLatestToast());
        assertFalse(PlaybackUtils.isLoggedIn());
        assertEquals("Guest", run.shownName(AppUtils.getAnyToken()));
    }

    @Test
    public void aDeviceAllowedToActivateHasItsCodeRefusedWithTheServersMessage() throws Exception {
        MAccountActivity account = account(run.signedInHome("0900000002", "secret2"));
        waitUntil(() -> text(account).contains("Kích hoạt thiết bị"));
        for (int i = 0; i < 5; i++) {
            press(account, KeyEvent.KEYCODE_DPAD_DOWN); // buy, devices, share login, privacy, password, activate
        }
        press(account, KeyEvent.KEYCODE_DPAD_CENTER);
        MActivateActivity activation = run.next(account, MActivateActivity.class);
        waitUntil(() -> text(activation).contains("Kích hoạt thiết bị bằng số điện thoại của bạn"));
        press(activation, KeyEvent.KEYCODE_DPAD_CENTER); // activate rather than try
        LoginFromHomeTest.type(activation, "0900000002");
        press(activation, KeyEvent.KEYCODE_DPAD_DOWN);
        press(activation, KeyEvent.KEYCODE_DPAD_DOWN);
        press(activation, KeyEvent.KEYCODE_DPAD_CENTER); // the number: a code is sent to it
        waitUntil(() -> text(activation).contains("để nhập lại OTP"));
        System.out.println("tvapp activation: " + text(activation));
        pause();
        press(activation, KeyEvent.KEYCODE_DPAD_DOWN);
        press(activation, KeyEvent.KEYCODE_DPAD_DOWN);
        press(activation, KeyEvent.KEYCODE_DPAD_CENTER); // no code typed
        assertEquals("Mã OTP không đúng", ShadowToast.getTextOfLatestToast());
        press(activation, KeyEvent.KEYCODE_DPAD_UP);
        LoginFromHomeTest.type(activation, "1234");
        press(activation, KeyEvent.KEYCODE_DPAD_DOWN);
        press(activation, KeyEvent.KEYCODE_DPAD_DOWN);
        press(activation, KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil(() -> "Mã không hợp lệ".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activation.isFinishing());
    }

    @Test
    public void aShareLoginCodeIsRefusedWithTheServersMessage() throws Exception {
        MAccountActivity account = account(run.signedInHome("0900000001", "secret1"));
        press(account, KeyEvent.KEYCODE_DPAD_DOWN);
        press(account, KeyEvent.KEYCODE_DPAD_DOWN);
        press(account, KeyEvent.KEYCODE_DPAD_CENTER); // share login
        MShareLoginActivity share = run.next(account, MShareLoginActivity.class);
        waitUntil(() -> text(share).contains("Còn lại"));
        System.out.println("tvapp share login: " + text(share));
        press(share, KeyEvent.KEYCODE_DPAD_DOWN);
        press(share, KeyEvent.KEYCODE_DPAD_DOWN);
        press(share, KeyEvent.KEYCODE_DPAD_CENTER); // OK with no code
        assertEquals("Vui lòng nhập mã kích hoạt", ShadowToast.getTextOfLatestToast());
        press(share, KeyEvent.KEYCODE_DPAD_UP);
        LoginFromHomeTest.type(share, "123456"); // six digits take the focus to OK
        press(share, KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil(() -> "Mã không hợp lệ".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(share.isFinishing());
    }

    @Test
    public void aPremiumCodeIsRefusedWithTheServersMessage() throws Exception {
        SHomeActivity home = run.home(); // a guest session
        home.showPremiumScreen(false, false); // the program's way to it, which no screen of the start calls yet
        PremiumActivity premium = run.next(home, PremiumActivity.class);
        for (int i = 0; i < 3; i++) {
            press(premium, KeyEvent.KEYCODE_DPAD_DOWN); // through the keyboard's rows to "activate"
        }
        press(premium, KeyEvent.KEYCODE_DPAD_CENTER); // no code typed
        assertEquals("Mã kích hoạt không hợp lệ", ShadowToast.getTextOfLatestToast());
        press(premium, KeyEvent.KEYCODE_DPAD_UP);
        LoginFromHomeTest.type(premium, "abcd1234");
        press(premium, KeyEvent.KEYCODE_DPAD_DOWN);
        press(premium, KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil(() -> "Mã không hợp lệ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("ABCD1234", premium.getBinding().inputText.getText().toString().toUpperCase());
        assertFalse(premium.isFinishing());
    }

    /** The account screen, from home's quick menu (its account button once signed in). */
    private MAccountActivity account(SHomeActivity home) throws Exception {
        TvappRun.loginButton(home);
        return run.next(home, MAccountActivity.class);
    }

    @Test
    public void signedOutFromAnotherDeviceItHearsItOnItsSocketAndGoesOnAsGuest() throws Exception {
        SHomeActivity home = run.signedInHome("0900000001", "secret1");
        waitUntil(PushSocketManager.getInstance()::isSocketOpen);
        String phone = run.otherDevice("0900000001", "secret1", "Phone of the kitchen");
        String guestBefore = AppUtils.getPrefString("access_guesttoken_tv", "");
        assertEquals(0, run.get("/api/remove-session?androidId=tv-living-room", phone).get("status").getAsInt());
        waitUntil(() -> text(home).contains("Phiên đăng nhập không còn hiệu lực")); // the server's refusal of its renewal
        waitUntil(() -> !AppUtils.getPrefString("access_guesttoken_tv", "").equals(guestBefore)); // a new guest session
        assertFalse(PlaybackUtils.isLoggedIn());
        assertEquals("Guest", run.shownName(AppUtils.getAnyToken()));
        pause();
        press(home, KeyEvent.KEYCODE_DPAD_CENTER); // the message closes
        assertFalse(text(home).contains("Phiên đăng nhập không còn hiệu lực"));
    }

    @Test
    public void aPaidFilmOpensThePlansWhoseChoicesLeadToAPaymentPageThatStaysUnpaid() throws Exception {
        SHomeActivity home = run.signedInHome("0900000001", "secret1");
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER); // the first banner: River Town, a paid film
        MMovieActivity film = run.next(home, MMovieActivity.class);
        waitUntil(() -> text(film).contains("Xem ngay"));
        pause();
        press(film, KeyEvent.KEYCODE_DPAD_CENTER);
        PaymentPlansActivity plans = run.next(film, PaymentPlansActivity.class);
        waitUntil(() -> text(plans).contains("BASIC") && text(plans).contains("PREMIUM"));
        System.out.println("tvapp plans: " + text(plans));
        assertTrue(text(plans), text(plans).contains("BASIC | 50.000 |") && text(plans).contains("PREMIUM | 90.000 |"));

        pause();
        press(plans, KeyEvent.KEYCODE_DPAD_RIGHT);
        pause(); // the screen drops a key that follows another within 200 ms
        press(plans, KeyEvent.KEYCODE_DPAD_CENTER); // the second plan
        waitUntil(() -> text(plans).contains("12 month"));
        System.out.println("tvapp plans: " + text(plans));
        StartToHomeTest.assertNoTextsOverlap(plans); // the plans' texts, and the plan's summary beside its durations
        pause();
        press(plans, KeyEvent.KEYCODE_DPAD_DOWN); // 12 months, with a discount
        waitUntil(() -> text(plans).contains("Giảm giá | -"));
        assertTrue(text(plans), text(plans).contains("Giảm giá | -180.000 đ |"));
        pause();
        press(plans, KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil(() -> text(plans).contains("Bank transfer"));
        System.out.println("tvapp plans: " + text(plans));
        pause();
        press(plans, KeyEvent.KEYCODE_DPAD_CENTER); // the first way to pay
        waitUntil(() -> page(plans) != null && shadowOf(page(plans)).getLastLoadedUrl() != null);
        String url = shadowOf(page(plans)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(run.server.baseUrl() + "/api/pay/tx-"));

        pause();
        press(plans, KeyEvent.KEYCODE_BACK); // leaving the page checks the transaction
        waitUntil(() -> ShadowLog.getLogsForTag("TVAPP").stream().anyMatch(log -> log.msg.startsWith("PaymentPlansActivity: ")));
        String check = ShadowLog.getLogsForTag("TVAPP").stream().filter(log -> log.msg.startsWith("PaymentPlansActivity: ")).findFirst().get().msg;
        assertTrue(check, check.contains("\"isPaid\":0"));
        assertFalse(PlaybackUtils.isPlaybackAllowed());
        assertFalse(plans.isFinishing());
    }

    /** The payment page's web view, once shown. */
    private static WebView page(PaymentPlansActivity plans) {
        return find(plans.getWindow().getDecorView(), WebView.class);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
