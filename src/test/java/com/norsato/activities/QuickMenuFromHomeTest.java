package com.norsato.activities;

import static com.norsato.activities.StartToHomeTest.press;
import static com.norsato.activities.StartToHomeTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;
import com.altevel.obsfucated.popup.SearchScreen;
import com.altevel.obsfucated.request.NavigationManager;
import com.altevel.obsfucated.resources.ViewIds;
import com.velrilio.activity.GridCategoryActivity;
import com.velrilio.activity.MNotificationActivity;
import com.velrilio.activity.MPlayActivity;
import com.velrilio.activity.PaymentPlansActivity;
import com.velrilio.activity.ProgramOverViewActivity;
import java.nio.file.Paths;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubs.server.StandInServer;

/**
 * The quick menu walked by keys from the launcher's home against the stand-in server (in process): Back opens it
 * on home's own entry, Down and Select choose an entry. Home's menus open on home, the player and the guide open
 * above it, search is a popup; the notices, the category grid and the plans replace the screens below, and on
 * them Back opens the menu again, on their own entry. Back on home's menu leaves the program, and the next start
 * from the launcher opens home with the menu closed: its keys reach home's items.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class QuickMenuFromHomeTest {
    private StandInServer server;

    @After
    public void tearDown() {
        System.clearProperty("tvapp.api.url");
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        server = StandInServer.create(0, Paths.get("stubs/server/data")).start();
        SHomeActivity home = StartToHomeTest.startToHome(server);
        Thread.sleep(600); // keys are ignored for 500 ms after a screen opens

        press(home, KeyEvent.KEYCODE_BACK);
        String menu = StartToHomeTest.text(home);
        System.out.println("tvapp quick menu: " + menu);
        assertTrue(menu, menu.contains("Đăng nhập | Trang chủ | Truyền hình | Phim | Tuyển tập | Xem truyền hình | Lịch phát sóng"));
        assertEquals("Trang chủ", focused(home));
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT); // closes it
        assertFalse(NavigationManager.getInstance().isOpen());

        Intent intent = choose(home, 2); // Phim: home's menu, on this home
        assertEquals(SHomeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("movies", intent.getStringExtra("menuId"));
        choose(home, 4); // Xem truyền hình: the first channel plays above home
        waitUntil(() -> started(home, MPlayActivity.class));
        shadowOf(home).getNextStartedActivity();
        assertEquals(ProgramOverViewActivity.class.getName(), choose(home, 5).getComponent().getClassName());
        choose(home, 9);
        assertTrue(home.getListPopup().get(0) instanceof SearchScreen);
        Thread.sleep(600); // a popup too ignores keys for 500 ms
        press(home, KeyEvent.KEYCODE_BACK); // the search closes
        assertFalse(home.isFinishing());

        intent = choose(home, 8); // Thông báo replaces home
        assertEquals(MNotificationActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(home.isFinishing());
        Activity notices = Robolectric.buildActivity(MNotificationActivity.class, intent).setup().get();
        waitUntil(() -> StartToHomeTest.text(notices.findViewById(ViewIds.grid_notice)).contains("Bản tin tối nay")); // the in-app notice
        Thread.sleep(600);
        press(notices, KeyEvent.KEYCODE_BACK);
        assertEquals("Thông báo", focused(notices));
        press(notices, KeyEvent.KEYCODE_DPAD_UP);
        press(notices, KeyEvent.KEYCODE_DPAD_UP);
        press(notices, KeyEvent.KEYCODE_DPAD_CENTER); // Danh mục: the grid of home's menus
        intent = shadowOf(notices).getNextStartedActivity();
        assertEquals(GridCategoryActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("data"), intent.getStringExtra("data").contains("\"movies\""));

        Activity grid = Robolectric.buildActivity(GridCategoryActivity.class, intent).setup().get();
        Thread.sleep(600);
        press(grid, KeyEvent.KEYCODE_BACK);
        assertEquals("Danh mục", focused(grid));
        press(grid, KeyEvent.KEYCODE_DPAD_DOWN);
        press(grid, KeyEvent.KEYCODE_DPAD_CENTER); // Gói cước: the plans, once the profile has come
        waitUntil(() -> started(grid, PaymentPlansActivity.class));
        assertTrue(grid.isFinishing());
    }

    @Test
    public void leavingWithTheMenuOpenLeavesItClosedOnTheNextStart() throws Exception {
        server = StandInServer.create(0, Paths.get("stubs/server/data")).start();
        SHomeActivity home = StartToHomeTest.startToHome(server);
        Thread.sleep(600); // keys are ignored for 500 ms after a screen opens
        press(home, KeyEvent.KEYCODE_BACK); // the menu
        press(home, KeyEvent.KEYCODE_BACK); // leaves the program
        assertTrue(home.isFinishing());
        // the system ends the finished screen; the process stays
        Instrumentation system = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
        system.callActivityOnPause(home);
        system.callActivityOnStop(home);
        system.callActivityOnDestroy(home);

        SHomeActivity again = StartToHomeTest.startToHome(new Intent()); // the launcher, in the same process
        Thread.sleep(600);
        press(again, KeyEvent.KEYCODE_DPAD_DOWN); // the banners
        press(again, KeyEvent.KEYCODE_DPAD_DOWN); // "Đang phát": One News
        press(again, KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil(() -> started(again, MPlayActivity.class));
    }

    /** From home's closed menu: Back, Down to the entry, Select; the screen started, if any. */
    private static Intent choose(Activity screen, int entry) {
        press(screen, KeyEvent.KEYCODE_BACK);
        for (int i = 0; i < entry; i++) {
            press(screen, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        System.out.println("tvapp quick menu: " + focused(screen));
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(NavigationManager.getInstance().isOpen());
        return shadowOf(screen).getNextStartedActivity();
    }

    private static boolean started(Activity screen, Class<?> target) {
        Intent intent = shadowOf(screen).peekNextStartedActivity();
        return intent != null && intent.getComponent().getClassName().equals(target.getName());
    }

    private static String focused(Activity screen) {
        return ((TextView) screen.getWindow().getDecorView().findFocus()).getText().toString();
    }
}
