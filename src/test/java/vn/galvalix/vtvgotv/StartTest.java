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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import network.ApiConfig;
import stubs.server.StandInServer;
import unnamed.PlayerManager;
import unnamed.VideoPlayer;
import vn.eldevik.tv.start.AacDecoder;
import vn.galvalix.vtvgotv.model.room.AppDatabase;
import vn.galvalix.vtvgotv.model.vod.CacheVideo;
import vn.galvalix.vtvgotv.utils.Constants;
import vn.galvalix.vtvgotv.view.activity.Calendar;
import vn.galvalix.vtvgotv.view.activity.Splash;
import vn.galvalix.vtvgotv.view.fragment.AccountFragment;
import vn.galvalix.vtvgotv.view.fragment.ChannelFragment;
import vn.galvalix.vtvgotv.view.fragment.GuideFragment;
import vn.galvalix.vtvgotv.view.fragment.HomeFragment;

/**
 * The galvalix start: Splash checks the version against the stand-in server, then MainActivity shows
 * the home feed; the menu opens the other tabs. Prints the screen and writes
 * target/galvalix-home.png. From there by the remote's keys: a card opens its details, which play;
 * what was played is in the continue row on the next start; the guide changes channel and day.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class StartTest {
    private static StandInServer server;
    /** The details screens that a test opened, closed after it as the system would. */
    private static final List<ActivityController<DetailsActivity>> opened = new ArrayList<>();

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
    public void closeDatabase() throws ReflectiveOperationException {
        for (ActivityController<DetailsActivity> details : opened) {
            details.pause().stop().destroy();
        }
        opened.clear();
        AppDatabase.getAppDatabase(RuntimeEnvironment.getApplication()).close();
        AppDatabase.destroyInstance();
        SearchTest.forgetServer(); // the clients keep the test's application, whose database this was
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
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false); // a TV has no touch mode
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
    public void theAccountLinkOpensTheAccountTab() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("vtvgotv://open/3"));
        link.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity main = start(link);
        waitFor(() -> section(main) instanceof AccountFragment);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the loading dialog goes once the key is loaded
        print("account tab", main.getWindow().getDecorView());
    }

    @Test
    public void aHomeCardOpensItsDetailsAndPlays() throws Exception {
        AacDecoder.register();
        MainActivity main = startFromLauncher();
        waitFor(() -> ((HomeFragment) section(main)).getAdapter().size() == 4);
        // from the menu into the first row (the live channels), its first card
        press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        PlayerManager.Session earlier = PlayerManager.getInstance().getCurrentSession();
        DetailsActivity details = open(main).get();
        assertEquals("News One", ((TextView) details.findViewById(R.id.details_title)).getText().toString());
        SearchTest.playing(earlier, server.baseUrl() + "/media/news1.m3u8");
    }

    @Test
    public void aChannelCardOpensItsDetailsAndPlays() throws Exception {
        AacDecoder.register();
        MainActivity main = startFromLauncher();
        press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        waitFor(() -> section(main) instanceof ChannelFragment);
        VerticalGridView channels = section(main).getView().findViewById(R.id.grid);
        waitFor(() -> channels.getAdapter().getItemCount() == 5);
        print("channel tab", main.getWindow().getDecorView());
        // into the grid, its third channel
        press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        PlayerManager.Session earlier = PlayerManager.getInstance().getCurrentSession();
        DetailsActivity details = open(main).get();
        assertEquals("Music Hits", ((TextView) details.findViewById(R.id.details_title)).getText().toString());
        SearchTest.playing(earlier, server.baseUrl() + "/media/music.m3u8");
    }

    @Test
    public void whatWasWatchedIsInTheContinueRowOnTheNextStart() throws Exception {
        AacDecoder.register();
        MainActivity main = startFromLauncher();
        waitFor(() -> ((HomeFragment) section(main)).getAdapter().size() == 4);
        press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        for (int row = 0; row < 3; row++) {
            press(main, KeyEvent.KEYCODE_DPAD_DOWN); // to the latest videos
        }
        PlayerManager.Session earlier = PlayerManager.getInstance().getCurrentSession();
        ActivityController<DetailsActivity> watching = open(main);
        VideoPlayer video = SearchTest.playing(earlier, server.baseUrl() + "/media/vod101.m3u8");
        SearchTest.advances(video);
        SearchTest.advances(video);
        press(watching.get(), KeyEvent.KEYCODE_BACK);
        assertTrue(watching.get().isFinishing());
        watching.pause().stop().destroy();
        opened.remove(watching);
        long kept = AppDatabase.getAppDatabase(main).daoVideo().findById(101).getCurrentPosition();
        assertTrue(kept >= 1500);
        File qr = new File(Constants.ConfigPaths.QR_CACHE_PATH);
        waitFor(qr::exists);
        assertTrue(qr.delete()); // the next start makes the QR code again from the kept key

        MainActivity next = startFromLauncher();
        waitFor(qr::exists);
        HomeFragment home = (HomeFragment) section(next);
        waitFor(() -> home.getAdapter().size() == 5);
        ListRow watched = (ListRow) home.getAdapter().get(0);
        assertEquals("Continue watching", watched.getHeaderItem().getName());
        assertEquals("Morning Report", ((CacheVideo) watched.getAdapter().get(0)).getTitle());
        // its card plays on from where it stopped
        press(next, KeyEvent.KEYCODE_DPAD_RIGHT);
        open(next);
        assertTrue(SearchTest.playing(null, server.baseUrl() + "/media/vod101.m3u8").getCurrentPosition() > kept);
    }

    @Test
    public void theGuideChangesChannelAndDay() {
        MainActivity main = startFromLauncher();
        // past the guide to the account tab before the guide has loaded, and back: the guide left drops
        // its result (its loader ends before the next guide's, whose programmes are awaited below)
        press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        press(main, KeyEvent.KEYCODE_DPAD_UP);
        waitFor(() -> section(main) instanceof GuideFragment);
        View guide = section(main).getView();
        VerticalGridView programmes = guide.findViewById(R.id.grid);
        // today's programmes of the first channel, the last of them on the guide's second page
        waitFor(() -> programmes.getAdapter().getItemCount() == 3);
        assertEquals("Guide: News One", ((TextView) guide.findViewById(R.id.grid_title)).getText().toString());
        // into the programmes, up to the channels, the next one chosen
        press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(main, KeyEvent.KEYCODE_DPAD_UP);
        press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(() -> programmes.getAdapter().getItemCount() == 1);
        assertEquals("Guide: Sport Live", ((TextView) guide.findViewById(R.id.grid_title)).getText().toString());

        // the next day on the calendar (the day before at a month's end), for the channel chosen
        press(main, KeyEvent.KEYCODE_DPAD_UP);
        press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        Calendar calendar = Robolectric.buildActivity(Calendar.class, opened).setup().get();
        assertTrue(calendar.findViewById(R.id.calendar_grid).requestFocus());
        java.util.Calendar today = java.util.Calendar.getInstance();
        boolean monthEnd = today.get(java.util.Calendar.DAY_OF_MONTH) == today.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        assertEquals(String.valueOf(today.get(java.util.Calendar.DAY_OF_MONTH)),
                ((TextView) calendar.getWindow().getDecorView().findFocus()).getText().toString());
        press(calendar, monthEnd ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT);
        press(calendar, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(calendar.isFinishing());
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());

        waitFor(() -> ((TextView) programmes.getLayoutManager().findViewByPosition(0)).getText().toString()
                .endsWith(monthEnd ? "Cup Preview" : "Cup Replay"));
        assertEquals(1, programmes.getAdapter().getItemCount());
        assertEquals("Guide: Sport Live", ((TextView) guide.findViewById(R.id.grid_title)).getText().toString());
        print("guide on the channel and day chosen", guide);
    }

    /** The focused card's details, opened by the centre key, as the system starts them. */
    private static ActivityController<DetailsActivity> open(MainActivity main) {
        press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        ActivityController<DetailsActivity> screen = Robolectric.buildActivity(DetailsActivity.class, details).setup();
        opened.add(screen);
        return screen;
    }

    /**
     * A key as the remote sends it, through the screen's window, which has the focus as on a device:
     * an arrow that no view takes moves the focus to the next view that way.
     */
    static void press(Activity activity, int keyCode) {
        android.view.ViewRootImpl window = activity.getWindow().getDecorView().getViewRootImpl();
        if (!activity.getWindow().getDecorView().hasWindowFocus()) {
            window.windowFocusChanged(true);
        }
        window.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        window.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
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
