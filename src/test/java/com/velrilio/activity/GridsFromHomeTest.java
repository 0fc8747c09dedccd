package com.velrilio.activity;

import static com.norsato.activities.StartToHomeTest.bounds;
import static com.norsato.activities.StartToHomeTest.press;
import static com.norsato.activities.StartToHomeTest.startToHome;
import static com.norsato.activities.StartToHomeTest.text;
import static com.norsato.activities.StartToHomeTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.altevel.obsfucated.resources.ViewIds;
import com.norsato.activities.SHomeActivity;
import java.nio.file.Paths;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.server.StandInServer;

/**
 * The content grids that home's items open, against the stand-in: a block container opens the block
 * page (its blocks, each a row of titles), a content container the grid of its titles, whose items open;
 * the quick menu's block container opens its block page too, and its category grid lists home's content menus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class GridsFromHomeTest {
    private StandInServer server;

    @After
    public void tearDown() {
        System.clearProperty("tvapp.api.url");
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void homesContainersOpenTheirGrids() throws Exception {
        server = StandInServer.create(0, Paths.get("stubs/server/data")).start();
        SHomeActivity home = startToHome(server);
        Thread.sleep(600);
        for (int i = 0; i < 5; i++) {
            press(home, KeyEvent.KEYCODE_DPAD_DOWN); // menu, banners, then down the rows to "Tuyển tập"
        }
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent blockPage = shadowOf(home).getNextStartedActivity();
        assertEquals(MVODListActivity.class.getName(), blockPage.getComponent().getClassName());
        Activity blocks = Robolectric.buildActivity(MVODListActivity.class, blockPage).setup().get();
        waitUntil(() -> text(blocks).contains("Mountain Road"));
        System.out.println("tvapp block page: " + text(blocks));
        assertTrue(text(blocks), text(blocks).startsWith("Phim theo thể loại"));
        assertTrue(text(blocks), text(blocks).contains("River Town | Mountain Road | Harbour Lights | Little Robots"));
        // the first row's grid and its first item have a height, under the header's title
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewGroup row = blocks.findViewById(ViewIds.rowGrid);
        View item = ((ViewGroup) row.getChildAt(0)).getChildAt(0);
        Rect title = bounds(blocks.findViewById(com.norsato.onTV.R.id.left_header_text));
        assertTrue(bounds(row) + " " + bounds(item), row.isShown() && row.getHeight() > 0 && item.getHeight() > 0);
        assertTrue(title + " over " + bounds(row), title.bottom <= bounds(row).top);
        Thread.sleep(600);
        press(blocks, KeyEvent.KEYCODE_DPAD_DOWN); // the second block's row, on Harbour Lights
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the page takes one key per 300 ms
        press(blocks, KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil(() -> shadowOf(blocks).peekNextStartedActivity() != null);
        Intent film = shadowOf(blocks).getNextStartedActivity();
        assertEquals(MMovieActivity.class.getName(), film.getComponent().getClassName());
        assertEquals("s1", film.getStringExtra("id"));

        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent gridPage = shadowOf(home).getNextStartedActivity();
        assertEquals(MTVShowMoreVodGrid.class.getName(), gridPage.getComponent().getClassName());
        Activity grid = Robolectric.buildActivity(MTVShowMoreVodGrid.class, gridPage).setup().get();
        waitUntil(() -> text(grid).contains("Little Robots"));
        System.out.println("tvapp grid: " + text(grid));
        Thread.sleep(600);
        press(grid, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(grid, KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil(() -> shadowOf(grid).peekNextStartedActivity() != null);
        Intent opened = shadowOf(grid).getNextStartedActivity();
        assertEquals(MMovieActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("m2", opened.getStringExtra("id"));
    }

    @Test
    public void theQuickMenusBlockContainerOpensItsBlockPage() throws Exception {
        Intent blockPage = quickMenuEntry(3); // home's menus down to "Tuyển tập", a block container
        assertEquals(MVODListActivity.class.getName(), blockPage.getComponent().getClassName());
        Activity blocks = Robolectric.buildActivity(MVODListActivity.class, blockPage).setup().get();
        waitUntil(() -> text(blocks).contains("Little Robots"));
        assertTrue(text(blocks), text(blocks).startsWith("Tuyển tập"));
        assertTrue(text(blocks), text(blocks).contains("River Town | Mountain Road | Harbour Lights | Little Robots"));
    }

    @Test
    public void aBlockPageWhoseRowsFailToLoadStaysOpenAndEmpty() throws Exception {
        Intent blockPage = quickMenuEntry(3);
        server.stop(); // the rows' request fails with a connection error
        server = null;
        Activity blocks = Robolectric.buildActivity(MVODListActivity.class, blockPage).setup().get();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(text(blocks), text(blocks).startsWith("Tuyển tập") && !text(blocks).contains("River Town"));
    }

    @Test
    public void theCategoryGridListsHomesContentMenusWhichOpen() throws Exception {
        Intent toGrid = quickMenuEntry(6); // past home's menus and the screens to "Danh mục"
        assertEquals(GridCategoryActivity.class.getName(), toGrid.getComponent().getClassName());
        Activity grid = Robolectric.buildActivity(GridCategoryActivity.class, toGrid).setup().get();
        // home's menus that are content (the block container "Tuyển tập"), each by its picture
        RecyclerView menus = grid.findViewById(com.norsato.onTV.R.id.categoryList);
        waitUntil(() -> menus.getAdapter() != null && menus.getAdapter().getItemCount() == 1);
        Thread.sleep(600);
        press(grid, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent opened = shadowOf(grid).getNextStartedActivity();
        assertEquals(SHomeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("b1", opened.getStringExtra("menuId"));
    }

    /** From the start, home's quick menu (Back, on home's entry), Down the given times and Select: the screen it starts. */
    private Intent quickMenuEntry(int downs) throws Exception {
        server = StandInServer.create(0, Paths.get("stubs/server/data")).start();
        SHomeActivity home = startToHome(server);
        Thread.sleep(600);
        press(home, KeyEvent.KEYCODE_BACK);
        for (int i = 0; i < downs; i++) {
            press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        return shadowOf(home).getNextStartedActivity();
    }
}
