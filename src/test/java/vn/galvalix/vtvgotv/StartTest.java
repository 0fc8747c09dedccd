package vn.galvalix.vtvgotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.VerticalGridView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import network.ApiConfig;
import stubs.server.StandInServer;
import vn.galvalix.vtvgotv.model.room.AppDatabase;
import vn.galvalix.vtvgotv.model.vod.CacheVideo;
import vn.galvalix.vtvgotv.view.activity.Calendar;
import vn.galvalix.vtvgotv.view.activity.Splash;
import vn.galvalix.vtvgotv.view.fragment.AccountFragment;
import vn.galvalix.vtvgotv.view.fragment.ChannelFragment;
import vn.galvalix.vtvgotv.view.fragment.GuideFragment;
import vn.galvalix.vtvgotv.view.fragment.HomeFragment;

/**
 * The galvalix start: Splash checks the version against the stand-in server, then MainActivity shows
 * the home feed; the menu opens the other tabs. Prints the screen and writes
 * target/galvalix-home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class StartTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.create(0, Paths.get("stubs/server/data")).start();
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void closeDatabase() {
        AppDatabase.getAppDatabase(RuntimeEnvironment.getApplication()).close();
        AppDatabase.destroyInstance();
    }

    /** Splash to MainActivity as a TV with the permissions granted, from the launcher or a link. */
    static MainActivity startFromLauncher() {
        App app = (App) RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    static MainActivity start(Intent launch) {
        App app = (App) RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.WAKE_LOCK);
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        print("splash", splash.getWindow().getDecorView());
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void startsToTheHomeTabWithTheFeedRows() throws Exception {
        AppDatabase.getAppDatabase(RuntimeEnvironment.getApplication()).daoVideo()
                .insertAll(new CacheVideo(7, "Half-watched film", "", 60000, 120000, "02:00", 3, 1));
        MainActivity main = startFromLauncher();
        App app = (App) main.getApplication();
        assertEquals("Channels", app.menuNames[1]);

        HomeFragment home = (HomeFragment) section(main);
        waitFor(() -> home.getAdapter().size() == 5);
        assertEquals(List.of("Continue watching", "Live channels", "Digital channels", "Playlists", "Latest videos"), rowTitles(home.getAdapter()));
        assertEquals(3, ((ListRow) home.getAdapter().get(1)).getAdapter().size());

        View screen = main.getWindow().getDecorView();
        print("home", screen);
        screenshot(screen, new File("target/galvalix-home.png"));
    }

    @Test
    public void focusingTheChannelMenuEntryOpensTheChannelTab() {
        MainActivity main = startFromLauncher();
        focusMenuEntry(main, 1);
        waitFor(() -> section(main) instanceof ChannelFragment);
        VerticalGridView channels = section(main).getView().findViewById(R.id.grid);
        waitFor(() -> channels.getAdapter().getItemCount() == 5);
        print("channel tab", main.getWindow().getDecorView());
    }

    @Test
    public void theGuideTabListsTheFirstChannelsProgrammes() {
        MainActivity main = startFromLauncher();
        focusMenuEntry(main, 2);
        waitFor(() -> section(main) instanceof GuideFragment);
        View guide = section(main).getView();
        VerticalGridView programmes = guide.findViewById(R.id.grid);
        waitFor(() -> programmes.getAdapter().getItemCount() > 0);
        assertEquals("Guide: News One", ((TextView) guide.findViewById(R.id.grid_title)).getText().toString());
        assertEquals(3, programmes.getAdapter().getItemCount());
    }

    @Test
    public void theAccountLinkOpensTheAccountTab() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("vtvgotv://open/3"));
        link.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity main = start(link);
        waitFor(() -> section(main) instanceof AccountFragment);
        print("account tab", main.getWindow().getDecorView());
    }

    @Test
    public void aDatePickedOnTheCalendarChangesTheGuide() {
        MainActivity main = startFromLauncher();
        focusMenuEntry(main, 2);
        waitFor(() -> section(main) instanceof GuideFragment);
        View guide = section(main).getView();
        VerticalGridView programmes = guide.findViewById(R.id.grid);
        waitFor(() -> programmes.getAdapter().getItemCount() == 3);

        Button date = guide.findViewById(R.id.guide_date);
        assertTrue(date.performClick());
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        Calendar calendar = Robolectric.buildActivity(Calendar.class, opened).setup().get();
        // opened on the guide's day (the first programme's, 16 December 2025), which takes the focus
        // when the window does (as on a device); one day further is picked
        assertTrue(calendar.findViewById(R.id.calendar_grid).requestFocus());
        assertEquals("16", ((TextView) calendar.getWindow().getDecorView().findFocus()).getText().toString());
        press(calendar, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(calendar, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(calendar.isFinishing());
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());

        waitFor(() -> programmes.getAdapter().getItemCount() == 1);
        print("guide on the picked day", guide);
        assertTrue(((TextView) programmes.getLayoutManager().findViewByPosition(0)).getText().toString().endsWith("Midday News"));
    }

    /**
     * A key as the remote sends it; an arrow that no view takes moves the focus to the next view that
     * way, as the platform does.
     */
    static void press(Activity activity, int keyCode) {
        boolean handled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        int direction = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT
                : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
                : keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
                : keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : 0;
        if (!handled && direction != 0) {
            View next = activity.getWindow().getDecorView().findFocus().focusSearch(direction);
            if (next != null) {
                next.requestFocus(direction);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the focus to a side-menu entry, as the remote's arrows do. */
    private static void focusMenuEntry(MainActivity main, int position) {
        VerticalGridView menu = main.findViewById(R.id.rows_grid);
        waitFor(() -> menu.findViewHolderForAdapterPosition(position) != null);
        assertTrue(menu.findViewHolderForAdapterPosition(position).itemView.requestFocus());
    }

    private static Fragment section(MainActivity main) {
        return main.getFragmentManager().findFragmentById(R.id.main_browse_fragment);
    }

    private static List<String> rowTitles(ObjectAdapter rows) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            titles.add(((ListRow) rows.get(i)).getHeaderItem().getName());
        }
        return titles;
    }

    /** Runs the main looper (and lets background work finish) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints the texts that the screen shows. */
    static void print(String screen, View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("galvalix " + screen + " shows: " + texts);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    static void screenshot(View root, File png) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("galvalix screenshot: " + png.getAbsolutePath());
    }
}
