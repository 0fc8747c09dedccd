package com.altevel.obsfucated.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;
import com.altevel.obsfucated.base.TestScreen;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;
import stubs.server.StandInServer;

/** Signing in by phone and password as the login screen does it: a guest session first, then the signed login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PasswordLoginTest {
    private StandInServer server;
    private TestScreen screen;

    @Before
    public void start() throws Exception {
        server = StandInServer.create(0, Paths.get("stubs/server/data")).start();
        System.setProperty("tvapp.api.url", server.baseUrl());
        screen = TestScreen.start();
        // An installed app is signed; the common request fields carry the certificate's hash.
        shadowOf(screen.getPackageManager()).getInternalMutablePackageInfo(screen.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("tvapp.api.url");
    }

    /** The answer of one request: {status code, body}. */
    private Object[] answer(Consumer<ResponseListener> request) throws InterruptedException {
        AtomicReference<Object[]> answer = new AtomicReference<>();
        request.accept((success, status, client, body) -> answer.set(new Object[]{status, body}));
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.get();
    }

    @Test
    public void aPasswordLoginGivesTheTokenThatLaterRequestsCarry() throws Exception {
        assertEquals(200, answer(l -> SessionManager.ensureGuestSession(screen, l))[0]);
        String guest = AppUtils.getAnyToken();

        Object[] login = answer(l -> ApiRequests.submitOrderSignature(screen, "0900000001", "secret1", null, l));
        assertEquals(200, login[0]);
        SessionManager.applyUserData((JsonWrapper) login[1]);
        assertNotEquals(guest, AppUtils.getAnyToken());
        assertEquals("0900000001", AppUtils.getPrefString("username_tv", ""));

        Object[] profile = answer(l -> ApiRequests.fetchMenu(screen, l));
        assertEquals(200, profile[0]);
        assertEquals("u1001", ((JsonWrapper) profile[1]).getJson("data").getJson("userInfo").getString("id"));
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        answer(l -> SessionManager.ensureGuestSession(screen, l));
        String guest = AppUtils.getAnyToken();

        Object[] login = answer(l -> ApiRequests.submitOrderSignature(screen, "0900000001", "secret2", null, l));
        assertEquals(400, login[0]);
        PlaybackUtils.showErrorResponse((JsonWrapper) login[1]);
        assertEquals("Sai mật khẩu", ShadowToast.getTextOfLatestToast());
        assertEquals(guest, AppUtils.getAnyToken());
    }
}
