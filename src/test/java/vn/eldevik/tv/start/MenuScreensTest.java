package vn.eldevik.tv.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.leanback.widget.VerticalGridView;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import vn.eldevik.tv.R;
import vn.eldevik.tv.presentation.HostActivity;

/**
 * The side menu's screens, from the start against the stand-in: each content entry and sub menu with
 * its items and next pages, the search on its keyboard, the premium code on its keypad, and the
 * signed-in user's watched history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class MenuScreensTest {
    private EldevikRun run;
    private HostActivity activity;
    private VerticalGridView menu;

    @Before
    public void startToTheMenu() throws Exception {
        run = new EldevikRun(config -> { });
        activity = run.start();
        menu = activity.findViewById(R.id.list_menu);
        run.waitUntil(() -> menu.getVisibility() == View.VISIBLE && menu.getChildCount() == 7);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private String shown(int id) {
        View view = activity.findViewById(id);
        return view == null || !view.isShown() ? "" : EldevikRun.textOf(view);
    }

    /** Opens a menu entry as OK on it does, and waits until its screen shows [start] first. */
    private void open(ViewGroup list, int entry, int screen, String start) throws InterruptedException {
        list.getChildAt(entry).performClick();
        run.waitUntil(() -> shown(screen).startsWith(start));
        System.out.println("eldevik " + EldevikRun.textOf(list.getChildAt(entry)) + " " + shown(screen));
    }

    private void pressKey(int list, String label) {
        ViewGroup keys = activity.findViewById(list);
        for (int i = 0; i < keys.getChildCount(); i++) {
            if (label.contentEquals(((TextView) keys.getChildAt(i)).getText())) {
                keys.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no key " + label);
    }

    @Test
    public void homeKeepsItsFeedWhenTheScreenIsRecreated() throws Exception {
        run.waitUntil(() -> shown(R.id.rcv_home).startsWith("Thời sự 19h | "));
        run.controller.recreate(); // a configuration change: the home's view model is kept
        activity = run.controller.get();
        long settled = System.currentTimeMillis() + 2000; // a second fetch, if any, has answered by then
        run.waitUntil(() -> System.currentTimeMillis() > settled);
        assertTrue(shown(R.id.rcv_home), shown(R.id.rcv_home).startsWith("Thời sự 19h | ") && shown(R.id.rcv_home).contains("Tin Tức"));
    }

    @Test
    public void eachContentEntryShowsItsItemsAndPagesOn() throws Exception {
        VerticalGridView subMenu = activity.findViewById(R.id.list_sub_menu);
        open(menu, 3, R.id.rcv_content, "Kênh 1 | Kênh 2 | Kênh 3 |");
        run.waitUntil(() -> subMenu.isShown() && subMenu.getChildCount() == 2);
        assertEquals("VTV1 | VTV3 |", EldevikRun.textOf(subMenu));
        // the grid has the focus: Right to its second item, then Down a row of three a key, until the next page is there
        VerticalGridView grid = activity.findViewById(R.id.rcv_content);
        assertTrue(grid.hasFocus());
        run.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        run.waitUntil(() -> grid.getSelectedPosition() == 1);
        // Up from the top row has no row above: the grid keeps its item and the focus
        run.press(KeyEvent.KEYCODE_DPAD_UP);
        run.waitUntil(() -> !grid.isAnimating());
        assertEquals(1, grid.getSelectedPosition());
        assertTrue(grid.hasFocus());
        for (int row = 1; row <= 4; row++) {
            run.waitUntil(() -> grid.getAdapter().getItemCount() == 14 || grid.getSelectedPosition() < 9);
            run.press(KeyEvent.KEYCODE_DPAD_DOWN);
            int position = 1 + row * 3;
            run.waitUntil(() -> grid.getSelectedPosition() == position && !grid.isAnimating());
        }
        run.waitUntil(() -> shown(R.id.rcv_content).contains("Kênh 13 | Kênh 14 |"));

        // by keys: Left to the menu, Down to Live TV's entry, Right into its sub menu, OK on VTV1, Down to VTV3, OK
        run.press(KeyEvent.KEYCODE_DPAD_LEFT);
        run.waitUntil(() -> grid.getSelectedPosition() == 12 && !grid.isAnimating());
        run.press(KeyEvent.KEYCODE_DPAD_LEFT);
        run.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(menu.getChildAt(3).hasFocus());
        run.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(subMenu.getChildAt(0).hasFocus());
        run.press(KeyEvent.KEYCODE_DPAD_CENTER);
        run.waitUntil(() -> shown(R.id.rcv_content).startsWith("Thời sự VTV1 | Chuyển động 24h |"));
        run.press(KeyEvent.KEYCODE_DPAD_DOWN);
        run.press(KeyEvent.KEYCODE_DPAD_CENTER);
        run.waitUntil(() -> shown(R.id.rcv_content).startsWith("Gặp nhau cuối tuần | Chuyện đêm muộn |"));
        // Left goes back to the entry, Right to VTV3 again and on into the screen's grid
        run.press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(menu.getChildAt(3).hasFocus());
        run.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(subMenu.getChildAt(1).hasFocus());
        run.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(activity.<VerticalGridView>findViewById(R.id.rcv_content).hasFocus());
        // Left, Down to Kho Video, OK: its items, and Right enters its sub menu (Phim truyện, Thể thao) at the first entry
        run.press(KeyEvent.KEYCODE_DPAD_LEFT);
        run.press(KeyEvent.KEYCODE_DPAD_DOWN);
        run.press(KeyEvent.KEYCODE_DPAD_DOWN);
        run.press(KeyEvent.KEYCODE_DPAD_CENTER);
        run.waitUntil(() -> shown(R.id.rcv_content).startsWith("Phim tập 1 | Phim điện ảnh | Bóng đá quốc tế |"));
        run.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("Phim truyện |", EldevikRun.textOf(activity.getWindow().getDecorView().findFocus()));
        open(menu, 4, R.id.rcv_content, "Ca nhạc cuối tuần | Gameshow tối |");
        open(menu, 6, R.id.rcv_content, "VTV5 Tây Nguyên | VTV5 Tây Nam Bộ |");
        open(menu, 2, R.id.rcv_home, "Thời sự 19h | ");
    }

    @Test
    public void aContentScreensItemsPlayTheirStreams() throws Exception {
        // OK on Live TV's first channel (channel 1, VTV1) plays its live stream, and on Kara's first title its VOD stream
        AacDecoder.register();
        open(menu, 3, R.id.rcv_content, "Kênh 1 |");
        run.key(KeyEvent.KEYCODE_DPAD_CENTER);
        run.plays(run.player(), "/eldevik/hls/live/vtv1.m3u8");
        run.key(KeyEvent.KEYCODE_BACK);
        open(menu, 4, R.id.rcv_content, "Ca nhạc cuối tuần |");
        run.key(KeyEvent.KEYCODE_DPAD_CENTER);
        run.plays(run.player(), "/eldevik/hls/vod/7001.m3u8");
    }

    @Test
    public void aSearchTypedOnItsKeyboardShowsSuggestionsAndResults() throws Exception {
        open(menu, 1, R.id.list_keys, "A | B | C |");
        // with nothing typed yet, every keyword is suggested
        run.waitUntil(() -> shown(R.id.list_suggestions).equals("Phim | Bản tin | Bóng đá | Ca nhạc | Thời sự |"));
        pressKey(R.id.list_keys, "P");
        pressKey(R.id.list_keys, "H");
        run.waitUntil(() -> shown(R.id.text_keyword).equals("PH |") && shown(R.id.list_suggestions).equals("Phim |"));
        ((ViewGroup) activity.findViewById(R.id.list_suggestions)).getChildAt(0).performClick();
        run.waitUntil(() -> shown(R.id.list_results).equals("Phim tập 1 | Phim tập 2 | Phim điện ảnh |"));
        assertEquals("Phim |", shown(R.id.text_keyword));

        // an empty keyword finds nothing
        activity.findViewById(R.id.button_bottom_center).performClick();
        activity.findViewById(R.id.button_bottom_end).performClick();
        run.waitUntil(() -> shown(R.id.list_results).isEmpty());
        assertTrue(activity.findViewById(R.id.layout_media_results).isShown());
        assertEquals("", shown(R.id.text_keyword));

        // another entry's screen takes the search's place, and the search opens again after it
        open(menu, 5, R.id.rcv_content, "Phim tập 1 |");
        open(menu, 1, R.id.list_keys, "A | B | C |");
    }

    @Test
    public void aPremiumCodeTypedOnItsKeypadIsRefusedWithTheServersMessage() throws Exception {
        open(menu, 5, R.id.rcv_content, "Phim tập 1 | Phim điện ảnh |");
        // a guest's premium film asks for a premium code
        ((ViewGroup) activity.findViewById(R.id.rcv_content)).getChildAt(1).performClick();
        run.waitUntil(() -> shown(R.id.list_keys).startsWith("A | B | C |"));

        for (String key : List.of("A", "B", "C")) {
            pressKey(R.id.list_keys, key);
        }
        activity.findViewById(R.id.button_active).performClick();
        run.waitUntil(() -> shown(R.id.text_error).equals("Mã Premium phải có 8 ký tự |"));

        for (String key : List.of("D", "1", "2", "3", "4", "5")) {
            pressKey(R.id.list_keys, key);
        }
        assertEquals("ABCD1234 |", shown(R.id.text_code));
        activity.findViewById(R.id.button_active).performClick();
        run.waitUntil(() -> shown(R.id.text_error).equals("Mã Premium ABCD1234 không hợp lệ hoặc đã hết hạn |"));
        assertEquals("Mã Premium ABCD1234 không hợp lệ hoặc đã hết hạn", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSignedInUsersEntryShowsWhatWasWatched() throws Exception {
        // home's first card, played from OK on it, then Back to home
        AacDecoder.register();
        run.waitUntil(() -> {
            VerticalGridView rows = activity.findViewById(R.id.rcv_home);
            return rows != null && rows.getChildCount() >= 3 && rows.hasFocus();
        });
        run.key(KeyEvent.KEYCODE_DPAD_CENTER);
        run.plays(run.player(), "/eldevik/hls/live/vtv1.m3u8");
        run.key(KeyEvent.KEYCODE_BACK);
        run.waitUntil(() -> shown(R.id.rcv_home).startsWith("Thời sự 19h"));

        menu.getChildAt(0).performClick();
        TextView code = activity.findViewById(R.id.text_login_code);
        run.waitUntil(() -> code != null && code.isShown() && code.getText().length() == 6);
        run.confirmOnPhone(code.getText(), "token-lan");
        run.waitUntil(() -> EldevikRun.textOf(menu.getChildAt(0)).startsWith("Lan Nguyen"));

        // the player kept what it played
        open(menu, 0, R.id.rcv_content, "Thời sự 19h |");
    }
}
