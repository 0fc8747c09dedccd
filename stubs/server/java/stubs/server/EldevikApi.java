package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for eldevik's backend, which can't be had: the endpoints its repositories and tracker ask
 * ({@code /eldevik/...}), answered from stubs/server/data/eldevik, read anew for each request. The
 * platform a request names (query {@code platform}) picks the version it must have; an unknown platform
 * has none (404). The user comes from the Authorization token; no known token is the guest.
 * Tracked events are kept in memory and counted in each reply. A TV's login code (auth/code) holds for
 * the data's loginCodeSeconds; a signed-in phone confirms it with its user's token (POST auth/confirm),
 * and the TV then reads that token (auth/token). The live streams that the data names by their path
 * (safe mode, fail-over, a media's src) are handed out as addresses on this server and served by {@link Streams}.
 */
public final class EldevikApi implements StandInServer.Api {
    private static final String LIVE = "/eldevik/live/";
    private static final String CODE_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private final List<JsonObject> events = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    /** Login code to {expires (ms), token once a phone confirmed it}. */
    private final Map<String, JsonObject> codes = new HashMap<>();

    @Override
    public void register(StandInServer server) {
        // the live streams that the data names (safe mode, fail-over, a media's src)
        Streams.serve(server, "GET " + LIVE, name -> {
            try {
                String path = "\"" + LIVE + name + ".m3u8\"";
                return server.readData("eldevik/config.json").contains(path) || server.readData("eldevik/home.json").contains(path) ? 0 : null;
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        });
        server.route("GET /eldevik/config/app-version", request -> {
            JsonObject config = config(server, request);
            JsonElement required = config.getAsJsonObject("requiredVersion").get(String.valueOf(request.query.get("platform")));
            if (required == null) {
                return error(404, "no version for platform " + request.query.get("platform"));
            }
            JsonObject reply = new JsonObject();
            reply.add("versionCode", required);
            reply.add("safeMode", config.get("safeMode"));
            return ok(reply);
        });
        server.route("GET /eldevik/config/safe-mode", request -> ok(config(server, request).get("safeMode")));
        server.route("GET /eldevik/config/native-ads-splash", request -> ok(config(server, request).get("nativeAdsSplash")));
        server.route("GET /eldevik/config/ads-splash", request -> ok(config(server, request).get("adsSplash")));
        server.route("GET /eldevik/config/remote", request -> {
            JsonObject reply = new JsonObject();
            reply.add("subMenus", config(server, request).get("subMenus"));
            return ok(reply);
        });
        server.route("GET /eldevik/media/failover", request -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 200);
            reply.add("data", config(server, request).get("failover"));
            return ok(reply);
        });
        // the home feed: one list of feeds for each page (from 1); a page past the last is empty
        server.route("GET /eldevik/media/home", request -> {
            JsonArray pages = home(server, request).getAsJsonArray("pages");
            int page = Integer.parseInt(request.query.getOrDefault("page", "1"));
            return ok(page >= 1 && page <= pages.size() ? pages.get(page - 1) : new JsonArray());
        });
        // one media of the feed, with the stream it plays when the data names one
        server.route("GET /eldevik/media/info", request -> {
            JsonObject home = home(server, request);
            String id = request.query.get("id");
            for (JsonElement page : home.getAsJsonArray("pages")) {
                for (JsonElement feed : page.getAsJsonArray()) {
                    for (JsonElement media : feed.getAsJsonObject().getAsJsonArray("medias")) {
                        if (media.getAsJsonObject().get("id").getAsString().equals(id)) {
                            JsonObject reply = media.getAsJsonObject().deepCopy();
                            JsonElement stream = home.getAsJsonObject("streams").get(id);
                            if (stream != null) {
                                reply.add("src", stream);
                            }
                            return ok(reply);
                        }
                    }
                }
            }
            return error(404, "no media " + id);
        });
        server.route("GET /eldevik/user/info", request -> {
            JsonObject known = user(server, request.header("Authorization"));
            if (known != null) {
                JsonObject reply = new JsonObject();
                reply.add("name", known.get("name"));
                reply.add("avatarUrl", known.get("avatarUrl"));
                return ok(reply);
            }
            JsonObject guest = new JsonObject();
            guest.addProperty("name", "Guest");
            guest.addProperty("avatarUrl", "");
            return ok(guest);
        });
        server.route("GET /eldevik/auth/code", request -> {
            long seconds = config(server, request).get("loginCodeSeconds").getAsLong();
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                code.append(CODE_LETTERS.charAt(random.nextInt(CODE_LETTERS.length())));
            }
            JsonObject state = new JsonObject();
            state.addProperty("expires", System.currentTimeMillis() + seconds * 1000);
            synchronized (codes) {
                codes.put(code.toString(), state);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", code.toString());
            reply.addProperty("expireTime", seconds);
            return ok(reply);
        });
        server.route("GET /eldevik/auth/token", request -> {
            JsonObject state = liveCode(request.query.get("code"));
            if (state == null) {
                return error(404, "no such login code");
            }
            JsonObject reply = new JsonObject();
            reply.add("token", state.get("token"));
            return ok(reply);
        });
        server.route("POST /eldevik/auth/confirm", request -> {
            JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
            JsonObject state = liveCode(body.get("code").getAsString());
            if (state == null) {
                return error(404, "no such login code");
            }
            String token = body.get("token").getAsString();
            if (user(server, token) == null) {
                return error(403, "unknown user");
            }
            synchronized (codes) {
                state.addProperty("token", token);
            }
            return ok(state);
        });
        server.route("POST /eldevik/track", request -> {
            JsonObject event = JsonParser.parseString(request.body).getAsJsonObject();
            if (!event.has("ec") || !event.has("ea")) {
                return error(400, "an event needs ec and ea");
            }
            JsonObject reply = new JsonObject();
            synchronized (events) {
                events.add(event);
                reply.addProperty("count", events.size());
            }
            return ok(reply);
        });
    }

    private JsonObject liveCode(String code) {
        synchronized (codes) {
            JsonObject state = code == null ? null : codes.get(code);
            return state != null && state.get("expires").getAsLong() > System.currentTimeMillis() ? state : null;
        }
    }

    private static JsonObject user(StandInServer server, String token) throws IOException {
        for (JsonElement user : JsonParser.parseString(server.readData("eldevik/users.json")).getAsJsonArray()) {
            if (token != null && token.equals(user.getAsJsonObject().get("token").getAsString())) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject home(StandInServer server, StandInServer.Request request) throws IOException {
        return read(server, "eldevik/home.json", request);
    }

    private static JsonObject config(StandInServer server, StandInServer.Request request) throws IOException {
        return read(server, "eldevik/config.json", request);
    }

    /** A data file whose live stream paths become addresses on this server, as the request reached it. */
    private static JsonObject read(StandInServer server, String name, StandInServer.Request request) throws IOException {
        String text = server.readData(name).replace("\"" + LIVE, "\"http://" + request.header("Host") + LIVE);
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static StandInServer.Reply ok(JsonElement body) {
        return StandInServer.Reply.json(200, body.toString());
    }

    private static StandInServer.Reply error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", status);
        body.addProperty("message", message);
        return StandInServer.Reply.json(status, body.toString());
    }
}
