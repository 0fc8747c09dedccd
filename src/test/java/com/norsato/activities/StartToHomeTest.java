package com.norsato.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.altevel.obsfucated.popup.BannerPopupView;
import com.altevel.obsfucated.popup.ClickRouter;
import com.altevel.obsfucated.popup.PopupAdView;
import com.altevel.obsfucated.popup.PopupManager;
import com.altevel.obsfucated.resources.ViewIds;
import com.altevel.obsfucated.base.BaseActivity;
import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.TVWebView;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubs.server.StandInServer;
import vn.eldevik.tv.start.Screenshot;

/**
 * The launcher's start against the stand-in server (in process): NewSplashActivity, the terms accepted in
 * their two steps, then home with its menu, banners and rows. Prints what each screen shows and writes
 * target/tvapp-home.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class StartToHomeTest {
    private StandInServer server;

    @After
    public void tearDown() {
        System.clearProperty("tvapp.api.url");
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void startsThroughTheTermsToHome() throws Exception {
        server = StandInServer.create(0, Paths.get("stubs/server/data")).start();
        SHomeActivity home = startToHome(server);
        String screen = text(home);
        System.out.println("tvapp home: " + screen);
        assertTrue(screen, screen.startsWith("Trang chủ | Truyền hình | Phim"));
        assertTrue(screen, screen.contains("Đang phát | One News | Two Sports | Three Kids"));
        Screenshot.write(home.getWindow().getDecorView(), Paths.get("target/tvapp-home.png"));
        System.out.println("tvapp screenshot: target/tvapp-home.png");
    }

    /**
     * From the launcher to home against the given server, as the user goes: the splash, the terms
     * accepted in their two steps, then home once its menus have come.
     */
    public static SHomeActivity startToHome(StandInServer server) throws Exception {
        newInstall();
        System.setProperty("tvapp.api.url", server.baseUrl());
        return startToHome(new Intent());
    }

    /**
     * As on a new install, in a new process: no terms accepted yet, no in-app popup or notice kept
     * from an earlier start (the popup queues are static), and no push socket of an earlier run.
     */
    public static void newInstall() throws ReflectiveOperationException {
        com.altevel.obsfucated.base.TestScreen.forgetPreferences();
        setStatic(PopupManager.class, "popupQueue", new Vector<>());
        setStatic(PopupManager.class, "instance", null);
        PopupManager.pinFirst = true;
        PopupManager.showDelay = PopupManager.defaultShowDelay;
        for (String queue : new String[] {"pendingNotifies", "shownPopups"}) {
            setStatic(ClickRouter.class, queue, new Vector<>());
        }
        setStatic(ClickRouter.class, "lastShowTime", 0L);
        setStatic(com.altevel.obsfucated.playback.PushSocketManager.class, "instance", null);
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * From the launcher to home (see reachHome), then the popups that the start brings there (the
     * in-app banner and popups that home fetches) closed with Back as a user does.
     */
    public static SHomeActivity startToHome(Intent launch) throws Exception {
        SHomeActivity home = reachHome(launch);
        closeStartPopups(home);
        return home;
    }

    /** The start's popups on home closed with Back, until home has gone 15 s without one. */
    public static void closeStartPopups(BaseActivity home) throws InterruptedException {
        long quietSince = SystemClock.uptimeMillis();
        while (SystemClock.uptimeMillis() - quietSince < 15_000) {
            for (BaseView popup : home.getListPopup()) {
                if (popup instanceof BannerPopupView || popup instanceof PopupAdView) {
                    System.out.println("tvapp start's popup closed: " + text(popup));
                    Thread.sleep(600); // keys are ignored for 500 ms after a popup shows
                    press(home, KeyEvent.KEYCODE_BACK);
                    quietSince = SystemClock.uptimeMillis();
                    break;
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * A key as the system hands it on: through the screen's window (which has the focus), so that a
     * direction key the screen leaves moves the focus between views.
     */
    public static void press(android.app.Activity activity, int keyCode) {
        android.view.ViewRootImpl window = activity.getWindow().getDecorView().getViewRootImpl();
        if (!activity.getWindow().getDecorView().hasWindowFocus()) {
            window.windowFocusChanged(true);
        }
        window.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        window.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * From the launcher, opened with the given intent (launch settings, a link), through the terms
     * (accepted in their two steps, unless an earlier start accepted them) to home, once its rows show;
     * the program keeps what earlier starts stored.
     */
    public static SHomeActivity reachHome(Intent launch) throws Exception {
        // an installed package carries its signing certificate, whose hash the requests carry
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3, 4})};

        NewSplashActivity splash = Robolectric.buildActivity(NewSplashActivity.class, launch).setup().get();
        Intent toTerms = shadowOf(splash).getNextStartedActivity();
        assertEquals(STermAndPrivacy.class.getName(), toTerms.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        STermAndPrivacy terms = Robolectric.buildActivity(STermAndPrivacy.class, toTerms).setup().get();
        // terms accepted on an earlier start are not asked again
        waitUntil(() -> terms.findViewById(ViewIds.term_content).getVisibility() == View.VISIBLE
                || shadowOf(terms).peekNextStartedActivity() != null);
        if (shadowOf(terms).peekNextStartedActivity() == null) {
            // the page of the terms has loaded (Robolectric's web view loads nothing): the loading view goes
            WebView page = ((TVWebView) terms.findViewById(ViewIds.html_view)).getWebview();
            shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");
            Thread.sleep(600); // keys are ignored for 500 ms after a screen opens
            System.out.println("tvapp terms: " + text(terms));
            pressSelect(terms);
            assertTrue(text(terms), text(terms).startsWith("Chính sách quyền riêng tư"));
            pressSelect(terms);
        }
        Intent toHome = shadowOf(terms).getNextStartedActivity();
        assertEquals(SHomeActivity.class.getName(), toHome.getComponent().getClassName());

        SHomeActivity home = Robolectric.buildActivity(SHomeActivity.class, toHome).setup().get();
        waitUntil(() -> text(home).contains("Truyền hình"));
        return home;
    }

    private static void pressSelect(android.app.Activity activity) {
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
    }

    /** Runs the main thread (and its clock) until the condition holds, at most 20 s. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen did not get there in 20 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    public static String text(android.app.Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    /** The texts that a view and what it holds show, in order, each followed by " | ". */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /** Fails when two texts that the screen shows, each with a width and a height, have intersecting bounds on screen. */
    public static void assertNoTextsOverlap(android.app.Activity activity) {
        assertNoTextsOverlap(activity.getWindow().getDecorView());
    }

    /** The same for what a view shows, such as a popup that stands over a screen (and hides what lies under it). */
    public static void assertNoTextsOverlap(View shown) {
        List<TextView> texts = new ArrayList<>();
        shownTexts(shown, texts);
        for (int i = 0; i < texts.size(); i++) {
            for (int j = i + 1; j < texts.size(); j++) {
                Rect a = bounds(texts.get(i));
                Rect b = bounds(texts.get(j));
                if (Rect.intersects(a, b)) {
                    fail("\"" + texts.get(i).getText() + "\" " + a + " and \"" + texts.get(j).getText() + "\" " + b + " overlap");
                }
            }
        }
    }

    private static void shownTexts(View view, List<TextView> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getWidth() > 0 && view.getHeight() > 0) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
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
}
