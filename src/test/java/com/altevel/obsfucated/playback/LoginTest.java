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
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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

/**
 * Signing in as the login screen does it, from a guest session: by phone and password, or with the
 * code on screen that a phone accepts while the device listens on its push socket.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginTest {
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
        // Cleared so a later test does not send requests to this stopped server.
        System.clearProperty("tvapp.api.url");
    }

    /** The answer of one request: {status code, body}. */
    private Object[] answer(Consumer<ResponseListener> request) throws InterruptedException {
        AtomicReference<Object[]> answer = new AtomicReference<>();
        // Only status and body are kept and the success flag is ignored, so a refused request
        // still yields an answer.
        request.accept((success, status, client, body) -> answer.set(new Object[]{status, body}));
        // At most 100 rounds of 50 ms, about 5 seconds; each round idles the paused main looper so
        // posted callbacks can run. If nothing arrives the result is null.
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.get();
    }

    /** Waits, running the main thread's tasks, until the condition holds. */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Gives up silently after about 5 seconds, leaving the assertions that follow to fail.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A request of another device (the phone), with its token; the reply's body. */
    private String phoneRequest(String path, String token, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        // Enabling output and writing a body makes HttpURLConnection send a POST; the form text is
        // sent as given.
        connection.setDoOutput(true);
        if (token != null) {
            connection.setRequestProperty("Authorization", token);
        }
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void aPasswordLoginGivesTheTokenThatLaterRequestsCarry() throws Exception {
        assertEquals(200, answer(l -> SessionManager.ensureGuestSession(screen, l))[0]);
        // Kept to show the sign-in replaces it.
        String guest = AppUtils.getAnyToken();

        Object[] login = answer(l -> ApiRequests.submitOrderSignature(screen, "0900000001", "secret1", null, l));
        assertEquals(200, login[0]);
        // The test applies the reply itself, as the login screen would; the token then differs
        // from the guest one and the phone number is saved as username_tv.
        SessionManager.applyUserData((JsonWrapper) login[1]);
        assertNotEquals(guest, AppUtils.getAnyToken());
        assertEquals("0900000001", AppUtils.getPrefString("username_tv", ""));

        // The later request returns the signed-in user's profile, u1001, showing it carried the
        // new token.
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
        // Shows the body's message as a toast; the refused login leaves the guest token in place.
        PlaybackUtils.showErrorResponse((JsonWrapper) login[1]);
        assertEquals("Sai mật khẩu", ShadowToast.getTextOfLatestToast());
        assertEquals(guest, AppUtils.getAnyToken());
    }

    @Test
    public void aCodeThatAPhoneAcceptsSignsTheDeviceIn() throws Exception {
        answer(l -> SessionManager.ensureGuestSession(screen, l));
        // The app config names the push socket, as the home screen applies it.
        SessionManager.applyConfig(((JsonWrapper) answer(l -> ApiRequests.fetchConfig(screen, l))[1]).getJson("data"));
        // Registered before the ticket is requested, so an early push is not lost; command 5
        // carries flId and flCode.
        AtomicReference<JsonWrapper> pushed = new AtomicReference<>();
        PushSocketManager.getInstance().addPackageListener((command, data) -> {
            if (command == 5) {
                pushed.set(data);
            }
            return false;
        });
        // Type 2 returns the ticket whose flId the phone accepts.
        JsonWrapper ticket = ((JsonWrapper) answer(l -> ApiRequests.postTypeRequest(screen, 2, l))[1]).getJson("data");
        // The phone acts only once the socket is open, else the push could come before the device
        // listens.
        await(() -> PushSocketManager.getInstance().isSocketOpen());

        // The phone signs in as a guest, then by password, each step replacing its token.
        String phoneToken = new JsonWrapper(phoneRequest("/api/guest-login", null, "")).getJson("data").getString("accessToken");
        phoneToken = new JsonWrapper(phoneRequest("/api/login", phoneToken, "phone=0900000001&password=secret1"))
                .getJson("data").getString("accessToken");
        // Accepting the ticket's flId leads the server to push command 5 to the device.
        phoneRequest("/api/fl-id", phoneToken, "flId=" + ticket.getString("flId"));
        await(() -> pushed.get() != null);
        assertEquals(ticket.getString("flId"), pushed.get().getString("flId"));

        Object[] login = answer(l -> ApiRequests.submitSignedFavorite(screen, pushed.get().getString("flId"),
                pushed.get().getString("flCode"), false, l));
        // Success is checked as status 0 inside the body.
        assertEquals(0, ((JsonWrapper) login[1]).getInt("status"));
        SessionManager.applyUserData((JsonWrapper) login[1]);
        assertEquals("0900000001", AppUtils.getPrefString("username_tv", ""));
    }
}
