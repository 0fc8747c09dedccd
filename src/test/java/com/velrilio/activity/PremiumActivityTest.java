package com.velrilio.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import com.altevel.obsfucated.request.AppUtils;
import java.nio.file.Paths;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;
import stubs.server.StandInServer;

/** Premium code activation: the server's refusal is shown, and the screen stays on code entry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TVAPP.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PremiumActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.create(0, Paths.get("stubs/server/data")).start();
        System.setProperty("tvapp.api.url", server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("tvapp.api.url");
        server.stop();
    }

    @Test
    public void aRefusedCodeShowsTheServersMessage() throws Exception {
        PremiumActivity activity = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        // A guest session of the stand-in server (the app's own guest login needs a signed package).
        try (InputStream in = new URL(server.baseUrl() + "/api/guest-login").openStream()) {
            JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            AppUtils.setGuestToken(reply.getAsJsonObject("data").get("accessToken").getAsString());
        }
        activity.getBinding().inputText.setText("ABCD1234");
        activity.getBinding().activateButton.takeFocus();
        activity.getBinding().activateButton.handleKey(KeyEvent.KEYCODE_DPAD_CENTER);
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("Mã không hợp lệ", ShadowToast.getTextOfLatestToast());
        assertEquals(android.view.View.VISIBLE, activity.getBinding().activateButton.getVisibility());
    }
}
