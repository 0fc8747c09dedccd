package com.altevel.obsfucated.popup;

import static com.norsato.activities.StartToHomeTest.assertNoTextsOverlap;
import static com.norsato.activities.StartToHomeTest.bounds;
import static com.norsato.activities.StartToHomeTest.press;
import static com.norsato.activities.StartToHomeTest.newInstall;
import static com.norsato.activities.StartToHomeTest.reachHome;
import static com.norsato.activities.StartToHomeTest.shownTexts;
import static com.norsato.activities.StartToHomeTest.text;
import static com.norsato.activities.StartToHomeTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.SessionManager;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.resources.ViewIds;
import com.norsato.activities.SHomeActivity;
import com.talribex.sctv.view.BaseView;
import com.velrilio.activity.MMovieActivity;
import com.velrilio.activity.MPlayActivity;
import com.velrilio.activity.MRecommendActivity;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.server.StandInServer;

/**
 * The in-app popups that home fetches from the stand-in as it starts: the banner (position 1) and the
 * popup card (position 2) show, and their buttons open what they name; a notice that the server pushes
 * on the socket shows on home too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class InAppPopupsTest {
    private StandInServer server;

    @After
    public void tearDown() {
        System.clearProperty("tvapp.api.url");
        System.clearProperty("standin.tvapp.popupGap");
        System.clearProperty("standin.tvapp.notice");
        AppUtils.putPrefString("refreshtoken_tv", ""); // the signed-in session ends: the settings outlive a test
        AppUtils.clearTokens();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void theBannerAndThePopupShowAndOpenTheirTarget() throws Exception {
        System.setProperty("standin.tvapp.popupGap", "5"); // the server's gap between two popups: 5 s
        server = StandInServer.create(0, Paths.get("stubs/server/data")).start();
        System.setProperty("tvapp.api.url", server.baseUrl());
        newInstall();
        SHomeActivity home = reachHome(new Intent());

        waitUntil(() -> text(home).contains("Bản tin tối nay"));
        System.out.println("tvapp banner: " + text(home));
        View banner = home.getListPopup().lastElement(); // an image banner: its own set of buttons alone shows
        assertEquals(text(banner), 1, text(banner).split("\\(\\d+s\\)", -1).length - 1);
        FocusLayout action = banner.findViewById(ViewIds.actionButtonA);
        assertTrue(action.isFocusedInTree());
        List<TextView> texts = new ArrayList<>();
        shownTexts(banner, texts);
        TextView label = texts.stream().filter(t -> t.getText().toString().equals("Xem ngay") && bounds(action).contains(bounds(t))).findFirst().get();
        Thread.sleep(600); // keys are ignored for 500 ms after a popup shows
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT); // onto skip and back: the action's own label follows its focus
        assertEquals(Color.BLACK, label.getCurrentTextColor());
        press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(Color.WHITE, label.getCurrentTextColor());
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(MPlayActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("ch1", opened.getStringExtra("id"));

        waitUntil(() -> text(home).contains("River Town đã có trên ứng dụng"));
        System.out.println("tvapp popup: " + text(home));
        View card = home.getListPopup().lastElement();
        assertNoTextsOverlap(card); // the card's title, subtitle and buttons each have their place
        assertTrue(card.findViewById(ViewIds.bannerCardTitle).isShown());
        assertFalse(card.findViewById(ViewIds.playerView).isShown()); // the video part is hidden, not drawn over the card
        Thread.sleep(600);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        opened = shadowOf(home).getNextStartedActivity();
        assertEquals(MMovieActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("m1", opened.getStringExtra("id"));
    }

    @Test
    public void aNoticePushedToASignedInDeviceShowsOnHomeAndOpensItsTarget() throws Exception {
        Intent opened = noticeButton(0); // its first button, "Xem ngay", has the focus
        assertEquals(MPlayActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("ch1", opened.getStringExtra("id"));
    }

    @Test
    public void theNoticesButtonOpensTheRecommendationsWithTheirTitles() throws Exception {
        Intent toRecommended = noticeButton(2); // from "Xem ngay" past "Bóng đá" to "Gợi ý" (click target 15)
        assertEquals(MRecommendActivity.class.getName(), toRecommended.getComponent().getClassName());
        MRecommendActivity recommended = Robolectric.buildActivity(MRecommendActivity.class, toRecommended).setup().get();
        waitUntil(() -> text(recommended).contains("River Town | Mountain Road | Harbour Lights"));
        System.out.println("tvapp recommendations: " + text(recommended));
    }

    /**
     * The notice that the server pushes to a signed-in device, on home: Right the given times along its
     * buttons, and Select; the screen it starts.
     */
    private Intent noticeButton(int rights) throws Exception {
        System.setProperty("standin.tvapp.notice", "true"); // the server has a notice to push
        server = StandInServer.create(0, Paths.get("stubs/server/data")).start();
        System.setProperty("tvapp.api.url", server.baseUrl());
        SHomeActivity home = signedInHomeWithTheNotice();
        System.out.println("tvapp pushed notice: " + text(home));
        assertNoTextsOverlap(home.getListPopup().lastElement()); // the notice's title, description and button row each have their place
        // a text notice (popupType 1): its title and picture show, above its buttons; the image notice's banner does not
        BaseView notice = home.getListPopup().lastElement();
        assertTrue(notice.findViewById(ViewIds.textPopupTitle).isShown());
        assertTrue(notice.findViewById(ViewIds.textPopupImage).isShown());
        assertFalse(notice.findViewById(ViewIds.imagePopupBanner).isShown());
        assertTrue(bounds(notice.findViewById(ViewIds.textPopupImage)).bottom <= bounds(notice.findViewById(ViewIds.buttonContainer)).top);
        Thread.sleep(600);
        for (int i = 0; i < rights; i++) {
            press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * A new install signed in by phone and password, as the login screen does it; its next start renews
     * the session, whose answer opens the push socket: home, once the server's notice alone shows on it.
     */
    public static SHomeActivity signedInHomeWithTheNotice() throws Exception {
        newInstall();
        SHomeActivity guest = reachHome(new Intent());
        AtomicReference<JsonWrapper> login = new AtomicReference<>();
        ApiRequests.submitOrderSignature(guest, "0900000001", "secret1", null, (ok, code, client, body) -> login.set(body));
        waitUntil(() -> login.get() != null);
        SessionManager.applyUserData(login.get());

        SHomeActivity home = reachHome(new Intent());
        waitUntil(() -> text(home).contains("Chào mừng trở lại"));
        // the start-up ad of the in-app popups comes over it within seconds, and goes
        long settled = SystemClock.uptimeMillis() + 5000;
        waitUntil(() -> SystemClock.uptimeMillis() > settled && home.getListPopup().size() == 1);
        return home;
    }
}
