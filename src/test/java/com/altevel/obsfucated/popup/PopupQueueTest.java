package com.altevel.obsfucated.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.altevel.obsfucated.base.TestScreen;
import com.altevel.obsfucated.playback.SessionManager;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.JsonWrapper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The in-app notification queue: what a feed answer makes of it, and when a due banner shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PopupQueueTest {
    private final long nowSeconds = System.currentTimeMillis() / 1000L;

    private static JsonWrapper feed(String inApps) {
        return new JsonWrapper("{\"status\":0,\"data\":{\"inApps\":" + inApps + ",\"schedules\":[{\"id\":\"s1\"}]}}");
    }

    private static JsonWrapper cached() {
        return new JsonWrapper(AppUtils.getPrefString("KEY_CACHE_NOTIFICATION", "")).getJson("data");
    }

    @Test
    public void feedSpacesBannersShowDelayApartPinnedFirstAndARefetchKeepsTheirState() throws Exception {
        TestScreen.start();
        AppUtils.putPrefString("waitNextNotificationShowDelay", "60");
        NotificationCallback answer = new NotificationCallback(PopupManager.getInstance());
        // c is due an hour ago, a in an hour; b (position 4) has no start, so it counts from now.
        answer.onResponse(true, 200, null, feed("[{\"id\":\"a\",\"position\":2,\"fromTimeline\":" + (nowSeconds + 3600) + "},"
                + "{\"id\":\"b\",\"position\":4},{\"id\":\"c\",\"position\":2,\"fromTimeline\":" + (nowSeconds - 3600) + "}]"));

        JsonWrapper queue = cached();
        assertEquals(3, queue.arrayLength());
        // Sorted by time from the earliest, 60 s apart, the pinned position 4 item moved to the front.
        assertEquals("b", queue.getJsonAt(0).getString("id"));
        assertEquals("c", queue.getJsonAt(1).getString("id"));
        assertEquals("a", queue.getJsonAt(2).getString("id"));
        long base = (nowSeconds - 3600) * 1000L;
        assertEquals(base, queue.getJsonAt(1).getLong("showTimeAt"));
        assertEquals(base + 60000L, queue.getJsonAt(0).getLong("showTimeAt"));
        assertEquals(base + 120000L, queue.getJsonAt(2).getLong("showTimeAt"));
        assertEquals("s1", PopupManager.schedules.get(0).getString("id"));

        // A skipped banner keeps its state on the next fetch; one the server dropped leaves the queue.
        PopupManager.getInstance().setPopupState(queue.getJsonAt(1), 2);
        answer.onResponse(true, 200, null, feed("[{\"id\":\"c\",\"position\":2},{\"id\":\"a\",\"position\":2}]"));
        queue = cached();
        assertEquals(2, queue.arrayLength());
        assertEquals("c", queue.getJsonAt(0).getString("id"));
        assertEquals(2, queue.getJsonAt(0).getInt("stateGlobal"));
        assertEquals(base, queue.getJsonAt(0).getLong("showTimeAt"));
        assertEquals(base + 60000L, queue.getJsonAt(1).getLong("showTimeAt"));
    }

    @Test
    public void aDueBannerWaitsTheTwoSecondFloorAndAFutureOneStaysQueued() throws Exception {
        TestScreen screen = TestScreen.start();
        SessionManager.isInReview = true;
        NotificationCallback answer = new NotificationCallback(PopupManager.getInstance());
        answer.onResponse(true, 200, null, feed("[{\"id\":\"later\",\"position\":1,\"title\":\"Sau\",\"fromTimeline\":" + (nowSeconds + 3600) + "}]"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(screen.isShowingPopup());

        answer.onResponse(true, 200, null, feed("[{\"id\":\"now\",\"position\":1,\"title\":\"Tin mới\"}]"));
        // The show check runs 100 ms after the answer and posts the banner at least 2 s later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(screen.isShowingPopup());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(screen.isShowingPopup());
    }
}
