package com.altevel.obsfucated.popup;

import static com.norsato.activities.StartToHomeTest.assertNoTextsOverlap;
import static com.norsato.activities.StartToHomeTest.newInstall;
import static com.norsato.activities.StartToHomeTest.press;
import static com.norsato.activities.StartToHomeTest.startToHome;
import static com.norsato.activities.StartToHomeTest.text;
import static com.norsato.activities.StartToHomeTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import com.altevel.obsfucated.resources.ViewIds;
import com.norsato.activities.SHomeActivity;
import com.velrilio.activity.MMovieActivity;
import com.velrilio.activity.MPlayActivity;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import stubs.server.StandInServer;

/**
 * Search from home against the stand-in server: the remote's search key (taken on a device that the
 * launcher names platform 4) listens for a query, whose results show in the search popup and open;
 * then a query typed on the popup's keyboard, emptied first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class SearchFromHomeTest {
    private StandInServer server;
    private SHomeActivity home;

    @After
    public void tearDown() {
        if (home != null && home.isShowingPopup()) {
            // Back closes the search popup left open: NavigationManager's "a popup is shown" outlives the test
            press(home, KeyEvent.KEYCODE_BACK);
        }
        System.clearProperty("tvapp.api.url");
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void aSpokenAndATypedQueryShowResultsThatOpen() throws Exception {
        server = StandInServer.create(0, Paths.get("stubs/server/data")).start();
        System.setProperty("tvapp.api.url", server.baseUrl());
        // the host's part: a speech recogniser, and the microphone allowed
        Application app = RuntimeEnvironment.getApplication();
        ComponentName recogniser = new ComponentName("com.example.speech", "com.example.speech.Recogniser");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(recogniser);
        shadowOf(app.getPackageManager()).addIntentFilterForService(recogniser, new IntentFilter("android.speech.RecognitionService"));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);

        newInstall();
        home = startToHome(new Intent().putExtra("dtid", "4"));
        Thread.sleep(600); // keys are ignored for 500 ms after a screen opens
        press(home, KeyEvent.KEYCODE_SEARCH);
        ShadowSpeechRecognizer listening = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        listening.triggerOnReadyForSpeech(new Bundle());
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("ts")));
        listening.triggerOnResults(heard);
        waitUntil(() -> home.findViewById(ViewIds.resultsPanel) != null && home.findViewById(ViewIds.resultsPanel).isShown());
        System.out.println("tvapp voice search: " + text(home.findViewById(ViewIds.resultList)));
        assertEquals("Two Sports | sports | Harbour Lights | drama | Little Robots | kids | ", text(home.findViewById(ViewIds.resultList)));
        assertNoTextsOverlap(home.getListPopup().lastElement()); // the query, the keyboard and the results each have their place

        Thread.sleep(600);
        for (int i = 0; i < 4; i++) {
            press(home, KeyEvent.KEYCODE_DPAD_DOWN); // down the keyboard to the results
        }
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(MMovieActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("s2", opened.getStringExtra("id"));

        for (int i = 0; i < 4; i++) {
            press(home, KeyEvent.KEYCODE_DPAD_UP); // back up the keyboard to its first key
        }
        for (int i = 0; i < 10; i++) {
            press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        press(home, KeyEvent.KEYCODE_DPAD_CENTER); // the key that empties the query
        assertEquals("", textOf(home, ViewIds.searchText));
        assertFalse(home.findViewById(ViewIds.resultsPanel).isShown());

        // typed on the keyboard as a viewer does, from the key that empties the query: M and U
        for (int i = 0; i < 10; i++) {
            press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        }
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        for (int i = 0; i < 8; i++) {
            press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil(() -> home.findViewById(ViewIds.resultsPanel).isShown());
        assertEquals("Four Music | music | ", text(home.findViewById(ViewIds.resultList)));
        // with the results shown, after a pause, the keys go on typing: S
        Thread.sleep(1100);
        press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("MUS", textOf(home, ViewIds.searchText));
        assertNull(shadowOf(home).peekNextStartedActivity());
        waitUntil(() -> home.findViewById(ViewIds.resultsPanel).isShown());
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        opened = shadowOf(home).getNextStartedActivity();
        assertEquals(MPlayActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("ch4", opened.getStringExtra("id"));
    }

    private static String textOf(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
