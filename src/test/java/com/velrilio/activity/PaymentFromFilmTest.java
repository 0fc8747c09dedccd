package com.velrilio.activity;

import static com.velrilio.activity.LoginFromHomeTest.press;
import static com.velrilio.activity.LoginFromHomeTest.waitUntil;
import static com.velrilio.activity.TvappRun.pause;
import static com.velrilio.activity.TvappRun.text;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.norsato.activities.SHomeActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Buying the package of a paid film, by keys from home against the stand-in server: the film's
 * play button is refused for want of a package (402), which opens the plans; a plan, a duration and
 * a way to pay lead to the payment page, and the transaction that its check finds stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class PaymentFromFilmTest {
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

        pause();
        press(plans, KeyEvent.KEYCODE_DPAD_CENTER); // the plan
        waitUntil(() -> text(plans).contains("6 month"));
        pause();
        press(plans, KeyEvent.KEYCODE_DPAD_CENTER); // its first duration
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
