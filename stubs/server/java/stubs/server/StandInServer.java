package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the programs' backend servers, which can't be had: one small HTTP server on this
 * machine that answers from the data set under stubs/server/data. Each program registers its
 * endpoints in its own class (see {@link Api}); every reply is computed from the request and the data.
 *
 * Start: {@code mvn -B -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubs.server.StandInServer}
 * Port: system property {@code standin.port} (default 8765); data: {@code standin.data} (default stubs/server/data).
 */
public final class StandInServer {
    /** One program's endpoints. */
    public interface Api {
        void register(StandInServer server);
    }

    /** A handler gets the request and returns the reply. */
    public interface Handler {
        Reply handle(Request request) throws IOException;
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        public final String body;

        Request(String method, String path, Map<String, String> query, Map<String, List<String>> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }
    }

    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;
        /** Further response headers. */
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public static Reply json(int status, String json) {
            return new Reply(status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private final HttpServer http;
    private final Path data;
    /** Path prefixes, longest first at lookup. */
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    /** What the programs' endpoints close when the server stops (their own sockets). */
    private final List<Runnable> stopHooks = new ArrayList<>();

    public StandInServer(int port, Path data) throws IOException {
        this.data = data;
        this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.http.createContext("/", this::dispatch);
    }

    /** The folder of the data set. */
    public Path data() {
        return data;
    }

    public String readData(String name) throws IOException {
        return new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8);
    }

    /** Routes every request whose path starts with {@code prefix} (after "METHOD ", or any method) to the handler. */
    public void route(String prefix, Handler handler) {
        routes.put(prefix, handler);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public StandInServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        stopHooks.forEach(Runnable::run);
    }

    /** Runs the hook when the server stops. */
    public void onStop(Runnable hook) {
        stopHooks.add(hook);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getRawPath();
            Handler handler = find(exchange.getRequestMethod(), path);
            if (handler == null) {
                reply = Reply.json(404, "{\"code\":404,\"message\":\"not found: " + path + "\"}");
            } else {
                reply = handler.handle(new Request(exchange.getRequestMethod(), URLDecoder.decode(path, "UTF-8"),
                        parseQuery(exchange.getRequestURI().getRawQuery()), exchange.getRequestHeaders(),
                        readBody(exchange.getRequestBody())));
            }
        } catch (RuntimeException | IOException e) {
            reply = Reply.json(500, "{\"code\":500,\"message\":\"" + String.valueOf(e.getMessage()).replace("\"", "'") + "\"}");
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        reply.headers.forEach(exchange.getResponseHeaders()::set);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Handler find(String method, String path) {
        String best = null;
        for (String prefix : routes.keySet()) {
            String p = prefix.startsWith(method + " ") ? prefix.substring(method.length() + 1) : prefix;
            if (p.contains(" ")) {
                continue; // a route for another method
            }
            if (path.startsWith(p) && (best == null || p.length() > strip(best).length())) {
                best = prefix;
            }
        }
        return best == null ? null : routes.get(best);
    }

    private static String strip(String prefix) {
        int i = prefix.indexOf(' ');
        return i < 0 ? prefix : prefix.substring(i + 1);
    }

    public static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            out.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return out;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toString("UTF-8");
    }

    /** The server with every program's endpoints. */
    public static StandInServer create(int port, Path data) throws IOException {
        StandInServer server = new StandInServer(port, data);
        new TvappApi().register(server);
        new EldevikApi().register(server);
        new GalvalixApi().register(server);
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("standin.port", 8765);
        Path data = Paths.get(System.getProperty("standin.data", "stubs/server/data"));
        StandInServer server = create(port, data).start();
        System.out.println("stand-in server on " + server.baseUrl() + " with data from " + data.toAbsolutePath());
    }
}
