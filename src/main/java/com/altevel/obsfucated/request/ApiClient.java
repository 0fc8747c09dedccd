/*
 * Runs HTTP requests for the API. Parameters are URL-encoded into the query string or a form body,
 * and each request runs on a shared background pool. Attempts repeat while no response arrives,
 * and the result is handed to the listener on the main looper. The worker reads headers and
 * listener when it runs, so set them before get or post. responseHeaders is written on the worker
 * thread and read by getHeader, typically from within the listener.
 */
package com.altevel.obsfucated.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP request to the API. It runs on a background thread and answers its ResponseListener on
 * the main thread with the status and the body as JSON; a body that is not JSON reads as {}, and a
 * request that gets no response answers -1 with {"ec":-1}.
 */
public class ApiClient {
    /**
     * A cached pool creates threads as needed; it is shared by every instance.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** How many more times a request that got no response is sent again. */
    private final int retries;
    /**
     * Sent on every attempt. setHeaders replaces the whole map, and the map is not copied.
     */
    private Map<String, String> headers = new HashMap<>();
    private ResponseListener listener;
    private Map<String, List<String>> responseHeaders = new HashMap<>();

    public ApiClient(int retries) {
        this.retries = retries;
    }

    public void setHeaders(Map headers) {
        this.headers = headers;
    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    /** A header of the response, or "" when it has none. */
    public String getHeader(String name) {
        // Name matching ignores case. When a header has several values, only the first is
        // returned.
        for (Map.Entry<String, List<String>> entry : responseHeaders.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey()) && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return "";
    }

    /** GET with the params in the query string. */
    public void get(Context context, String url, HashMap params) {
        // GET always uses a 15000 ms timeout and sends no body.
        send("GET", withQuery(url, params), null, "", 15000);
    }

    /**
     * POST: with a body, the params go in the query string and the body is sent as contentType
     * (none when empty); without one, the params are sent as a form.
     */
    public void post(Context context, String url, HashMap params, byte[] body, String contentType, int timeout) {
        // Any non-null body, even an empty array, takes this path.
        if (body != null) {
            send("POST", withQuery(url, params), body, contentType, timeout);
        } else {
            send("POST", url, encode(params).getBytes(), "application/x-www-form-urlencoded", timeout);
        }
    }

    private static String withQuery(String url, Map params) {
        String query = encode(params);
        // Example: url "x?a=1" with params {b=2} gives "x?a=1&b=2". Empty or null params leave the
        // url unchanged.
        return query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
    }

    private static String encode(Map params) {
        StringBuilder out = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            // Pairs follow the map's iteration order, which for a HashMap is unspecified.
            for (Object entry : params.entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                if (out.length() > 0) {
                    out.append('&');
                }
                out.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return out.toString();
    }

    private void send(String method, String url, byte[] body, String contentType, int timeout) {
        EXECUTOR.execute(() -> {
            int status = -1;
            // This is the answer the listener gets if every attempt fails.
            JsonWrapper json = new JsonWrapper("{\"ec\":-1}");
            // Runs one attempt plus up to retries more; for example, retries 2 allows 3 attempts.
            // Any HTTP status, even 500, ends the loop, because only an IOException leaves status
            // at -1.
            for (int attempt = 0; attempt <= retries && status == -1; attempt++) {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod(method);
                    connection.setConnectTimeout(timeout);
                    connection.setReadTimeout(timeout);
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    if (body != null) {
                        if (!contentType.isEmpty()) {
                            connection.setRequestProperty("Content-Type", contentType);
                        }
                        connection.setDoOutput(true);
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(body);
                        }
                    }
                    int code = connection.getResponseCode();
                    // A status of 400 or more reads the error stream. That stream can be null,
                    // which gives an empty body.
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    String text = in == null ? "" : read(in);
                    // Overwritten on each response and shared with getHeader.
                    responseHeaders = connection.getHeaderFields();
                    // An empty body becomes "{}".
                    json = new JsonWrapper(text.isEmpty() ? "{}" : text);
                    status = code;
                } catch (IOException e) {
                    // Timeouts and connection failures land here; json keeps its previous value
                    // and the loop tries again.
                    status = -1;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
            final int finalStatus = status;
            final JsonWrapper finalJson = json;
            MAIN.post(() -> {
                if (listener != null) {
                    // Success means a 2xx status only. The listener is read when the result is
                    // delivered, not when the request is sent.
                    listener.onResponse(finalStatus >= 200 && finalStatus < 300, finalStatus, this, finalJson);
                }
            });
        });
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads until the stream reports end, then decodes all bytes as UTF-8 at once.
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
