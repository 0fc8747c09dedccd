package com.altevel.obsfucated.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.altevel.obsfucated.base.TestScreen;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.resources.StringIds;
import com.velrilio.activity.TVAPP;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A notification's target code: which screen or action it leads to, and whether the popup closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TVAPP.class)
public class ClickRouterTest {
    @Test
    public void eachTargetLeadsToItsScreenOrAction() throws Exception {
        TestScreen screen = TestScreen.start();
        MessageDialog popup = new MessageDialog(screen, "Thông báo");
        popup.doShow();

        // 12 does nothing: the popup stays.
        ClickRouter.dispatch(new JsonWrapper("{\"target\":12}"), popup);
        assertTrue(screen.isShowingPopup());

        // 14 opens the competition screen and leaves the popup open.
        ClickRouter.dispatch(new JsonWrapper("{\"target\":14,\"competitionId\":\"c1\"}"), popup);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlaybackUtils.getActivityClass(16).getName(), intent.getComponent().getClassName());
        assertEquals("c1", intent.getStringExtra("targetId"));
        assertTrue(screen.isShowingPopup());

        // 17 plays its source as a live stream titled with the notification's name.
        ClickRouter.dispatch(new JsonWrapper("{\"target\":17,\"name\":\"Kênh 1\",\"sourceInfo\":"
                + "{\"drmInfo\":{\"channelId\":\"ch1\"}}}"), popup);
        intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlaybackUtils.getActivityClass(9).getName(), intent.getComponent().getClassName());
        assertEquals("Kênh 1", intent.getStringExtra("name"));
        JsonWrapper source = new JsonWrapper(intent.getStringExtra("responseData")).getJson("data");
        assertEquals(1, source.getInt("isLive"));
        assertEquals("ch1", source.getJson("trackingData").getString("contentid"));

        // -1 only closes the popup.
        ClickRouter.dispatch(new JsonWrapper("{\"target\":-1}"), popup);
        assertFalse(screen.isShowingPopup());

        // 19 with a block that was never opened only says so.
        ClickRouter.dispatch(new JsonWrapper("{\"target\":19,\"displayBlockId\":\"none\"}"), popup);
        assertEquals(AppUtils.getStringRes(StringIds.displayBlockNotFound), ShadowToast.getTextOfLatestToast());
    }
}
