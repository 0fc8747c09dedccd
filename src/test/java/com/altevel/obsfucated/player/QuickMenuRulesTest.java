package com.altevel.obsfucated.player;

import static com.norsato.activities.StartToHomeTest.press;
import static com.norsato.activities.StartToHomeTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import com.altevel.obsfucated.base.TestScreen;
import com.altevel.obsfucated.menu.ScreenAction.ActionType;
import com.altevel.obsfucated.menu.ScreenAction.LoginAction;
import com.altevel.obsfucated.playback.SessionManager;
import com.altevel.obsfucated.popup.PopupConfirm;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.NavigationManager;
import com.velrilio.activity.MBlackActivity;
import com.velrilio.activity.MNotificationActivity;
import com.velrilio.activity.TVAPP;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.server.StandInServer;

/**
 * The rules the quick menu rests on: which entries it lists and which one is the screen's own; where Back
 * opens it, Right closes it and Back asks before leaving; and the server's refusal of the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TVAPP.class, qualifiers = "w960dp-h540dp-land-mdpi")
public class QuickMenuRulesTest {

    @Test
    public void homesMenusComeFirstABlockMenuIsItsBlockAndThePagesScreenIsMarked() throws Exception {
        TestScreen.start();
        NavigationManager menu = NavigationManager.getInstance();
        // With no home menus only the default seven entries are listed.
        menu.setHomeMenus(new JsonWrapper("[]"));
        assertEquals("[Trang chủ, Xem truyền hình, Lịch phát sóng, Danh mục, Gói cước, Thông báo, Tìm kiếm]",
                titles(menu.getEntries()));

        // Home menus are listed first and the defaults follow; the block container becomes a BLOCK
        // entry keeping its id and title.
        menu.setHomeMenus(new JsonWrapper("[{\"id\":\"home\",\"title\":\"Trang chủ\"},"
                + "{\"id\":\"b1\",\"title\":\"Thể thao\",\"type\":\"block-container\"}]"));
        List<NavigationManager.Entry> entries = menu.getEntries();
        assertEquals(ActionType.HOME, entries.get(0).action.getType());
        assertEquals(ActionType.BLOCK, entries.get(1).action.getType());
        assertEquals("b1", entries.get(1).action.getId());
        assertEquals("Thể thao", entries.get(1).title);
        assertEquals(ActionType.TV, entries.get(2).action.getType());

        // The list is Trang chủ, Thể thao, then the defaults without their own Trang chủ, so Danh
        // mục lands at 4. A block id not in the list gives -1.
        assertEquals(1, chosenOn(menu, new LoginAction(ActionType.BLOCK).withId("b1")));
        assertEquals(-1, chosenOn(menu, new LoginAction(ActionType.BLOCK).withId("b9")));
        assertEquals(0, chosenOn(menu, new LoginAction(ActionType.HOME)));
        assertEquals(4, chosenOn(menu, new LoginAction(ActionType.CATEGORY)));
        // A block without an id, and search, resolve to no target.
        assertNull(menu.resolveTarget(new LoginAction(ActionType.BLOCK)));
        assertNull(menu.resolveTarget(new LoginAction(ActionType.SEARCH)));
        // Reset because the singleton's menus would otherwise carry into later tests.
        menu.setHomeMenus(new JsonWrapper("[]"));
    }

    @Test
    public void onAScreenFromTheMenuBackOpensItRightClosesItAndBackOnItAsksBeforeLeaving() throws Exception {
        StandInServer server = StandInServer.create(0, Paths.get("stubs/server/data")).start();
        System.setProperty("tvapp.api.url", server.baseUrl());
        try {
            MNotificationActivity fromMenu = Robolectric.buildActivity(MNotificationActivity.class,
                    new Intent().putExtra("EXTRA_FROM_QUICK_MENU", true)).setup().get();
            Thread.sleep(600); // keys are ignored for 500 ms after a screen opens
            // From the menu, Back opens it and Right closes it.
            press(fromMenu, KeyEvent.KEYCODE_BACK);
            assertTrue(NavigationManager.getInstance().isMenuOpen());
            press(fromMenu, KeyEvent.KEYCODE_DPAD_RIGHT);
            assertFalse(NavigationManager.getInstance().isOpen());
            // The first Back reopens the menu; the second closes it and shows a confirm popup
            // instead of finishing the screen.
            press(fromMenu, KeyEvent.KEYCODE_BACK);
            press(fromMenu, KeyEvent.KEYCODE_BACK);
            assertTrue(fromMenu.getListPopup().get(0) instanceof PopupConfirm);
            assertFalse(NavigationManager.getInstance().isOpen());
            assertFalse(fromMenu.isFinishing());

            // Built without the extra, so Back finishes it.
            MNotificationActivity opened = Robolectric.buildActivity(MNotificationActivity.class).setup().get();
            Thread.sleep(600);
            press(opened, KeyEvent.KEYCODE_BACK); // not from the menu: Back leaves
            assertFalse(NavigationManager.getInstance().isOpen());
            assertTrue(opened.isFinishing());
        } finally {
            // Runs even when an assertion fails, so neither the property nor the server leaks into
            // other tests.
            System.clearProperty("tvapp.api.url");
            server.stop();
        }
    }

    @Test
    public void aForbiddenDeviceIsLeftOnTheBlackScreenWithTheServersMessage() throws Exception {
        StandInServer server = StandInServer.create(0, Paths.get("stubs/server/data"));
        // Routes are added before start; this one answers 403 with a JSON message.
        server.route("/refused", request -> StandInServer.Reply.json(403, "{\"status\":403,\"message\":\"Thiết bị đã bị khóa\"}"));
        server.start();
        try {
            TestScreen screen = TestScreen.start();
            AppUtils.setGuestToken("guest-1");
            // The listener does nothing: the refusal shows as the started activity.
            SessionManager.request(screen, server.baseUrl() + "/refused", new HashMap(), (success, status, client, body) -> {
            });
            waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
            // Takes the intent off the queue that peekNextStartedActivity only read.
            Intent black = shadowOf(screen).getNextStartedActivity();
            assertEquals(MBlackActivity.class.getName(), black.getComponent().getClassName());
            // The server's message reaches the black screen as the msg extra.
            assertEquals("Thiết bị đã bị khóa", black.getStringExtra("msg"));
            MBlackActivity shown = Robolectric.buildActivity(MBlackActivity.class, black).setup().get();
            Thread.sleep(600);
            // Back does not close the black screen.
            press(shown, KeyEvent.KEYCODE_BACK);
            assertFalse(shown.isFinishing());
        } finally {
            AppUtils.clearTokens();
            server.stop();
        }
    }

    private static int chosenOn(NavigationManager menu, LoginAction screen) {
        // Cleared before and after, so only the resolved target sets the chosen position and the
        // next call starts from an empty stack.
        menu.clearStack();
        menu.push(menu.resolveTarget(screen));
        int chosen = menu.getChosenPosition();
        menu.clearStack();
        return chosen;
    }

    private static String titles(List<NavigationManager.Entry> entries) {
        StringBuilder out = new StringBuilder();
        for (NavigationManager.Entry entry : entries) {
            // No separator before the first title, while the builder is still empty.
            out.append(out.length() == 0 ? "" : ", ").append(entry.title);
        }
        return "[" + out + "]";
    }
}
