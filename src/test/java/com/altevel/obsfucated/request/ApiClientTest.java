package com.altevel.obsfucated.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import stubs.server.StandInServer;

/** How a request carries its parameters, headers and body, and how its answer comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ApiClientTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.create(0, Paths.get("stubs/server/data"));
        // Echoes what arrived, and answers with a header of its own.
        server.route("/echo", request -> {
            JsonWrapper echo = new JsonWrapper("{}");
            echo.putString("method", request.method);
            // String.valueOf turns a missing query or header into the text "null", so the echo
            // carries each key on every request.
            echo.putString("query", String.valueOf(request.query));
            echo.putString("body", request.body);
            echo.putString("token", String.valueOf(request.header("Authorization")));
            echo.putString("type", String.valueOf(request.header("Content-Type")));
            return StandInServer.Reply.json(200, echo.toString());
        });
        // A non-JSON body with a failure status; it shows that a failed request keeps its status
        // and that its body reads as an empty object.
        server.route("/text", request -> new StandInServer.Reply(503, "text/plain", "busy".getBytes()));
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Object[] send(java.util.function.Consumer<ApiClient> request) throws Exception {
        // The listener may run on another thread than the test, so the answer is handed over
        // through an AtomicReference.
        AtomicReference<Object[]> answer = new AtomicReference<>();
        ApiClient client = new ApiClient(0);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "at-1");
        client.setHeaders(headers);
        // The fourth element records whether the callback ran on the main looper; the GET test
        // asserts it did.
        client.setListener((success, status, c, body) -> answer.set(new Object[]{success, status, body,
                Looper.myLooper() == Looper.getMainLooper()}));
        request.accept(client);
        // Polls at most 100 times, 50 ms apart, so about 5 s in all. In paused looper mode, work
        // posted to the main thread runs only when idle() is called, so without it the listener
        // would never fire. If no answer comes in time, null is returned.
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.get();
    }

    /**
     * The value mixes spaces, an ampersand and Vietnamese letters, so the tests show how each is
     * carried: readable in the echoed query, and percent-encoded as UTF-8 in a form body.
     */
    private static HashMap<String, String> params() {
        HashMap<String, String> params = new HashMap<>();
        params.put("q", "tin tức & thể thao");
        return params;
    }

    @Test
    public void getSendsParamsInTheQueryAndAnswersOnTheMainThread() throws Exception {
        Object[] answer = send(c -> c.get(null, server.baseUrl() + "/echo?page=2", params()));
        assertEquals(true, answer[0]);
        assertEquals(200, answer[1]);
        JsonWrapper body = (JsonWrapper) answer[2];
        assertEquals("GET", body.getString("method"));
        assertTrue(body.getString("query").contains("page=2"));
        assertTrue(body.getString("query").contains("q=tin tức & thể thao"));
        assertEquals("at-1", body.getString("token"));
        assertEquals(true, answer[3]);
    }

    @Test
    public void postSendsAFormOrItsBodyWithTheParamsInTheQuery() throws Exception {
        // With no body and an empty type, the params go as a URL-encoded form: spaces become "+",
        // "&" becomes %26, and "ứ" becomes the three UTF-8 bytes %E1%BB%A9.
        JsonWrapper form = (JsonWrapper) send(c -> c.post(null, server.baseUrl() + "/echo", params(), null, "", 5000))[2];
        assertEquals("POST", form.getString("method"));
        assertTrue(form.getString("type").startsWith("application/x-www-form-urlencoded"));
        assertEquals("q=tin+t%E1%BB%A9c+%26+th%E1%BB%83+thao", form.getString("body"));

        // With a body and a content type, the body is sent as given and the params move to the
        // query.
        JsonWrapper json = (JsonWrapper) send(c -> c.post(null, server.baseUrl() + "/echo", params(),
                "{\"a\":1}".getBytes(), "application/json", 5000))[2];
        assertEquals("{\"a\":1}", json.getString("body"));
        assertEquals("application/json", json.getString("type"));
        assertTrue(json.getString("query").contains("q=tin tức & thể thao"));
    }

    @Test
    public void failuresKeepTheirStatusAndNoAnswerIsMinusOne() throws Exception {
        // Null params are accepted for a GET.
        Object[] busy = send(c -> c.get(null, server.baseUrl() + "/text", null));
        assertEquals(false, busy[0]);
        assertEquals(503, busy[1]);
        assertEquals(0, ((JsonWrapper) busy[2]).objectLength());

        // The URL is kept before stopping, so the next request goes to a port where nothing
        // answers.
        String closed = server.baseUrl();
        server.stop();
        Object[] none = send(c -> c.get(null, closed + "/echo", new HashMap()));
        assertFalse((Boolean) none[0]);
        // An unanswered request reports status -1, and its body carries an "ec" of -1.
        assertEquals(-1, none[1]);
        assertEquals(-1, ((JsonWrapper) none[2]).getInt("ec"));
    }
}
