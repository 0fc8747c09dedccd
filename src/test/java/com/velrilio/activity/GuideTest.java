package com.velrilio.activity;

import static com.norsato.activities.StartToHomeTest.press;
import static com.norsato.activities.StartToHomeTest.text;
import static com.norsato.activities.StartToHomeTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.norsato.activities.SHomeActivity;
import com.norsato.activities.StartToHomeTest;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.server.StandInServer;
import vn.eldevik.tv.start.AacDecoder;

/**
 * The programme guide from the quick menu (Lịch phát sóng): a tab for each group of channels, the day, its
 * programmes; one that is over plays from the channel's catch-up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class GuideTest {
    private StandInServer server;
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        System.clearProperty("tvapp.api.url");
        server.stop();
        TimeZone.setDefault(zone);
    }

    @Test
    public void showsTheChannelsAndTheDayAndPlaysAPastProgramme() throws Exception {
        AacDecoder.register();
        // a device where it is now 14:xx: its day (the guide's) began long enough ago that the programme on now
        // (the stand-in's schedule is by UTC) has one before it today
        int offset = (14 - Instant.now().atOffset(ZoneOffset.UTC).getHour() + 24) % 24;
        offset = offset > 14 ? offset - 24 : offset;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
        server = StandInServer.create(0, Paths.get("stubs/server/data")).start();
        SHomeActivity home = StartToHomeTest.startToHome(server);
        Thread.sleep(600);
        press(home, KeyEvent.KEYCODE_BACK); // the quick menu
        for (int i = 0; i < 5; i++) {
            press(home, KeyEvent.KEYCODE_DPAD_DOWN); // past home's menus and Xem truyền hình
        }
        press(home, KeyEvent.KEYCODE_DPAD_CENTER); // Lịch phát sóng
        Intent toGuide = PlayFromHomeTest.nextScreen();
        assertEquals(ProgramOverViewActivity.class.getName(), toGuide.getComponent().getClassName());
        ProgramOverViewActivity guide = Robolectric.buildActivity(ProgramOverViewActivity.class, toGuide).setup().get();
        // a tab for each group of channels, today's programmes of the first (One News), and the day
        // One News' programme on now (the stand-in's schedule is by UTC), at the device's hours
        JsonArray schedule = JsonParser.parseString(Files.readString(Paths.get("stubs/server/data/tvapp/channels.json")))
                .getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("schedule");
        LocalTime now = LocalTime.now(ZoneOffset.UTC);
        int on = 0;
        while (on + 1 < schedule.size() && !LocalTime.parse(schedule.get(on + 1).getAsJsonArray().get(0).getAsString()).isAfter(now)) {
            on++;
        }
        LocalTime end = on + 1 < schedule.size() ? LocalTime.parse(schedule.get(on + 1).getAsJsonArray().get(0).getAsString()) : LocalTime.MIDNIGHT;
        String onNow = schedule.get(on).getAsJsonArray().get(1).getAsString() + " | "
                + LocalTime.parse(schedule.get(on).getAsJsonArray().get(0).getAsString()).plusHours(offset) + " - " + end.plusHours(offset) + " | ";
        waitUntil(() -> text(guide).contains(onNow));
        System.out.println("tvapp guide: " + text(guide));
        assertTrue(text(guide), text(guide).contains("news | sports | kids | music | "));
        assertTrue(text(guide), text(guide).contains(" - " + new SimpleDateFormat("dd/MM").format(new Date()) + " | "));
        TvappRun.pause();
        press(guide, KeyEvent.KEYCODE_DPAD_DOWN); // One News' programme on now
        TvappRun.pause();
        press(guide, KeyEvent.KEYCODE_DPAD_LEFT); // the one before, over: it plays from the channel's catch-up
        press(guide, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent toPlayer = PlayFromHomeTest.nextScreen();
        String url = toPlayer.getStringExtra("url");
        assertTrue(url, url.startsWith(server.baseUrl() + "/streams/ch1.m3u8?t="));
        PlayFromHomeTest.opensAndPlays(toPlayer, url).pause().stop().destroy();
    }
}
