package vn.eldevik.tv.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.view.View;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.VerticalGridView;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import androidx.lifecycle.ViewModelProvider;
import vn.eldevik.tv.presentation.HostViewModel;
import vn.eldevik.tv.presentation.MenuItem;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import vn.eldevik.tv.R;
import vn.eldevik.tv.presentation.HostActivity;
import vn.eldevik.tv.presentation.features.splash.SplashFragment;

/**
 * The launcher's start: the splash, the network and service checks on the stand-in's answers, then the
 * side menu with Home selected and the home feed beside it. Prints what the screen shows and writes target/eldevik-home.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class StartToHomeMenuTest {
    private EldevikRun run;

    @After
    public void tearDown() {
        if (run != null) {
            run.stop();
        }
    }

    @Test
    public void startsFromTheSplashToTheHomeMenu() throws Exception {
        run = new EldevikRun(config -> { });
        HostActivity activity = run.start();
        Fragment first = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue("the splash comes first", first instanceof SplashFragment);
        System.out.println("eldevik splash: " + run.screenText());

        VerticalGridView menu = activity.findViewById(R.id.list_menu);
        run.waitUntil(() -> menu.getVisibility() == View.VISIBLE && menu.getChildCount() == 7);
        String screen = EldevikRun.textOf(menu);
        System.out.println("eldevik home menu: " + screen);
        assertTrue(screen, screen.startsWith("Guest | Tiện ích Premium | Tìm kiếm | Trang chủ | Xem TV trực tuyến | VTV Giải trí | Kho Video | Kênh số VTV"));
        // Home is the menu's selected entry: focused (selected look) or, without focus, highlighted
        run.waitUntil(() -> menu.getSelectedPosition() == 2);
        View home = menu.getChildAt(2);
        AppCompatImageView homeIcon = home.findViewById(R.id.image_icon);
        run.waitUntil(() -> home.isSelected() || homeIcon.isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.text_message).getVisibility());
        // the remote config's sub menus went to their tabs by the tabs' wire names
        HostViewModel host = new ViewModelProvider(activity).get(HostViewModel.class);
        MenuItem.TabMenuItem liveTv = (MenuItem.TabMenuItem) host.getHostMenuLiveData().getValue().get(3);
        assertEquals(List.of("VTV1", "VTV3"), liveTv.getSubMenus().stream().map(MenuItem::getTitle).collect(Collectors.toList()));

        // beside the menu, the home feed's rows: the trending row first, then a row for each feed
        run.waitUntil(() -> {
            VerticalGridView rows = activity.findViewById(R.id.rcv_home);
            return rows != null && rows.getChildCount() >= 3;
        });
        String content = EldevikRun.textOf(activity.findViewById(R.id.rcv_home));
        System.out.println("eldevik home content: " + content);
        assertTrue(content, content.startsWith("Thời sự 19h | "));
        assertTrue(content, content.contains("Tin Tức | Bản tin sáng | Bản tin trưa | Phim truyện | Phim tập 1 | Phim tập 2"));
        // the news feed is offered on the TV's home screen
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        run.waitUntil(() -> shadowOf(notifications).getAllNotifications().size() == 2);
        assertEquals(List.of("Bản tin sáng", "Bản tin trưa"), shadowOf(notifications).getAllNotifications().stream()
                .map(n -> n.extras.getString(Notification.EXTRA_TITLE)).sorted().collect(Collectors.toList()));

        Screenshot.write(activity.getWindow().getDecorView(), Paths.get("target/eldevik-home.png"));
        System.out.println("eldevik screenshot: target/eldevik-home.png");
    }
}
