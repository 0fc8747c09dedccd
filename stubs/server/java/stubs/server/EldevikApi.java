package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for eldevik's backend, which can't be had: the endpoints its repositories and tracker ask
 * ({@code /eldevik/...}), answered from stubs/server/data/eldevik, read anew for each request. The
 * platform a request names (query {@code platform}) picks the version it must have; an unknown platform
 * has none (404). The user comes from the Authorization token; no known token is the guest.
 * Tracked events are kept in memory and counted in each reply. A TV's login code (auth/code) holds for
 * the data's loginCodeSeconds; a signed-in phone confirms it with its user's token (POST auth/confirm),
 * and the TV then reads that token (auth/token). Menus' content pages, search and its suggestions
 * come from content.json, home.json and search.json; premium codes are always refused. The live streams
 * that the data names by their path (safe mode, fail-over, a media's src) are handed out as addresses on
 * this server and served by {@link Streams}.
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
        // a menu's content, by its category: one list of media for each page (from 1; page 0, the
        // screens' quick first look, is the first page); a page past the last, or an unknown category, is empty
        server.route("GET /eldevik/media/category", request -> {
            JsonArray pages = content(server).getAsJsonObject("categories").getAsJsonArray(request.query.get("catId"));
            int page = Math.max(1, Integer.parseInt(request.query.getOrDefault("page", "1")));
            return medias(pages != null && page <= pages.size() ? pages.get(page - 1).getAsJsonArray() : new JsonArray());
        });
        // every media of the home feed and the categories whose title holds the key (any case), from start, size of them
        server.route("GET /eldevik/media/search", request -> {
            String key = request.query.getOrDefault("key", "").toLowerCase(Locale.ROOT);
            if (key.isBlank()) {
                return error(400, "a search needs a key");
            }
            Map<String, JsonElement> found = new LinkedHashMap<>();
            List<JsonElement> lists = new ArrayList<>();
            home(server, request).getAsJsonArray("pages").forEach(page -> page.getAsJsonArray().forEach(feed -> lists.add(feed.getAsJsonObject().get("medias"))));
            content(server).getAsJsonObject("categories").entrySet().forEach(category -> category.getValue().getAsJsonArray().forEach(lists::add));
            for (JsonElement list : lists) {
                for (JsonElement media : list.getAsJsonArray()) {
                    if (media.getAsJsonObject().get("title").getAsString().toLowerCase(Locale.ROOT).contains(key)) {
                        found.putIfAbsent(media.getAsJsonObject().get("id").getAsString(), media);
                    }
                }
            }
            JsonArray page = new JsonArray();
            int start = Integer.parseInt(request.query.getOrDefault("start", "0"));
            int size = Integer.parseInt(request.query.getOrDefault("size", "20"));
            found.values().stream().skip(start).limit(size).forEach(page::add);
            return medias(page);
        });
        // the keywords people search for, those that hold the key (any case); an empty key gives them all
        server.route("GET /eldevik/media/suggestion", request -> {
            String key = request.query.getOrDefault("key", "").toLowerCase(Locale.ROOT);
            JsonArray keywords = new JsonArray();
            JsonParser.parseString(server.readData("eldevik/search.json")).getAsJsonObject().getAsJsonArray("keywords").forEach(keyword -> {
                if (keyword.getAsString().toLowerCase(Locale.ROOT).contains(key)) {
                    keywords.add(keyword);
                }
            });
            return ok(keywords);
        });
        // no premium code is sold here: each one is refused, in the reply's code and message
        server.route("POST /eldevik/premium/activate", request -> {
            String code = JsonParser.parseString(request.body).getAsJsonObject().get("PremiumCode").getAsString();
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 400);
            reply.addProperty("msg", "Mã Premium " + code + " không hợp lệ hoặc đã hết hạn");
            return ok(reply);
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

    private static JsonObject content(StandInServer server) throws IOException {
        return JsonParser.parseString(server.readData("eldevik/content.json")).getAsJsonObject();
    }

    private static StandInServer.Reply medias(JsonArray medias) {
        JsonObject reply = new JsonObject();
        reply.add("medias", medias);
        return ok(reply);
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
