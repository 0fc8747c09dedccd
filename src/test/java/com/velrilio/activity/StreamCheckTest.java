package com.velrilio.activity;

import static com.velrilio.activity.LoginFromHomeTest.press;
import static com.velrilio.activity.LoginFromHomeTest.waitUntil;
import static com.velrilio.activity.TvappRun.text;

import android.view.KeyEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The settings' stream test (debug mode) by keys: the server's scenarios in the check's player, the first of them started (its start-up time shown). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class StreamCheckTest {
    private TvappRun run;

    @Before
    public void start() throws Exception {
        run = new TvappRun();
    }

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void theDebugTabPlaysTheServersStreams() throws Exception {
        run.home();
        MSettingActivity settings = run.start(MSettingActivity.class, null); // opened by its intent alone
        waitUntil(() -> text(settings).contains("UID"));
        Thread.sleep(600);
        press(settings, KeyEvent.KEYCODE_DPAD_RIGHT); // a guest's tabs: account, then debug mode
        press(settings, KeyEvent.KEYCODE_DPAD_CENTER);
        MTestPlayerActivity check = run.next(settings, MTestPlayerActivity.class);
        waitUntil(() -> text(check).matches(".*One News \\(\\d+ms\\).*"));
        System.out.println("tvapp stream check: " + text(check));
    }
}
