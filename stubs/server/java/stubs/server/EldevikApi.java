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
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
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
 * this server and served by {@link Streams}. The player asks a media's stream (media/stream): a channel's
 * live stream (a programme of its guide: as far behind as the programme began), or a title's of its
 * length, each as a multivariant playlist of home.json's bitrates ({@code /eldevik/hls/}); a channel's
 * guide (media/epg) is its day's schedule in home.json, and a media's related ones (media/related) are the
 * other media of the home feed. A menu's channel or programme names its channel (channelId); a home row's
 * pages (media/channel) are its medias, its only page.
 */
public final class EldevikApi implements StandInServer.Api {
    private static final String LIVE = "/eldevik/live/";
    private static final String HLS = "/eldevik/hls/";
    /** A programme's id: its channel times this, plus its start (s). */
    private static final long EPG_ID_CHANNEL = 10_000_000_000L;
    private static final int RELATED_PAGE_SIZE = 20;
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
        // the titles, as long as the data says
        Streams.serve(server, "GET /eldevik/vod/", name -> {
            try {
                JsonObject media = media(server, name);
                return media != null && media.has("duration") ? media.get("duration").getAsInt() : null;
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        });
        // a stream in each of the data's bitrates (all of them the same silence): the player's profiles
        server.route("GET " + HLS, request -> {
            StringBuilder playlist = new StringBuilder("#EXTM3U\n");
            String shift = request.query.containsKey("t") ? "t=" + request.query.get("t") + "&" : "";
            for (JsonElement kbps : rawHome(server).getAsJsonArray("bitrates")) {
                playlist.append("#EXT-X-STREAM-INF:BANDWIDTH=").append(kbps.getAsInt() * 1000).append(",CODECS=\"mp4a.40.2\"\n")
                        .append("/eldevik/").append(request.path.substring(HLS.length())).append('?').append(shift)
                        .append("b=").append(kbps.getAsInt()).append('\n');
            }
            return new StandInServer.Reply(200, "application/vnd.apple.mpegurl", playlist.toString().getBytes(StandardCharsets.UTF_8));
        });
        // a media's stream: a channel's (id: the channel; a programme of its guide, type 2, from when it began), or a title's
        server.route("GET /eldevik/media/stream", request -> {
            String id = request.query.get("id");
            String type = request.query.getOrDefault("type", "");
            String stream;
            if (type.equals("1") || type.equals("2")) {
                JsonObject channel = rawHome(server).getAsJsonObject("channels").getAsJsonObject(id);
                if (channel == null) {
                    return error(404, "no channel " + id);
                }
                String path = channel.get("stream").getAsString();
                stream = "live/" + path.substring(LIVE.length());
                if (type.equals("2")) {
                    long behind = System.currentTimeMillis() / 1000 - Long.parseLong(request.query.getOrDefault("startTime", "0"));
                    stream += "?t=" + Math.max(0, behind);
                }
            } else {
                JsonObject media = media(server, id);
                if (media == null || !media.has("duration")) {
                    return error(404, "no stream for media " + id);
                }
                stream = "vod/" + id + ".m3u8";
            }
            JsonObject reply = new JsonObject();
            JsonArray urls = new JsonArray();
            urls.add("http://" + request.header("Host") + HLS + stream);
            reply.add("streamUrl", urls);
            reply.add("adsTag", new JsonArray());
            reply.addProperty("adsTimeout", 0);
            reply.addProperty("logo", "");
            return ok(reply);
        });
        server.route("GET /eldevik/media/epg", request -> {
            JsonObject channel = rawHome(server).getAsJsonObject("channels").getAsJsonObject(request.query.get("channelId"));
            if (channel == null) {
                return error(404, "no channel " + request.query.get("channelId"));
            }
            return ok(guide(channel, Long.parseLong(request.query.get("channelId")), LocalDate.parse(request.query.get("date"))));
        });
        // the other media of the home feed, a page (from 1) at a time
        server.route("GET /eldevik/media/related", request -> {
            String id = request.query.get("id");
            int page = Math.max(1, Integer.parseInt(request.query.getOrDefault("page", "1")));
            JsonArray related = new JsonArray();
            homeMedias(rawHome(server)).stream().filter(media -> !media.get("id").getAsString().equals(id))
                    .skip((long) (page - 1) * RELATED_PAGE_SIZE).limit(RELATED_PAGE_SIZE).forEach(related::add);
            return medias(related);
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
        // one media of the feed or the menus, with the stream it plays when the data names one; or (type 2) a
        // programme of a channel's guide, by its id or, one that a menu lists, as the programme of its title on
        // its channel (channelId) that began last, today or the day before
        server.route("GET /eldevik/media/info", request -> {
            JsonObject home = home(server, request);
            String id = request.query.get("id");
            if ("2".equals(request.query.get("type"))) {
                JsonObject listed = media(server, id);
                long channelId = listed != null ? listed.get("channelId").getAsLong() : Long.parseLong(id) / EPG_ID_CHANNEL;
                long start = Long.parseLong(id) % EPG_ID_CHANNEL;
                JsonObject channel = home.getAsJsonObject("channels").getAsJsonObject(String.valueOf(channelId));
                LocalDate day = java.time.Instant.ofEpochSecond(start).atZone(ZoneId.systemDefault()).toLocalDate();
                JsonArray programmes = new JsonArray();
                for (LocalDate date : listed != null ? List.of(LocalDate.now().minusDays(1), LocalDate.now()) : List.of(day)) {
                    programmes.addAll(channel == null ? new JsonArray() : guide(channel, channelId, date));
                }
                JsonObject reply = null;
                for (JsonElement programme : programmes) {
                    JsonObject entry = programme.getAsJsonObject();
                    if (listed == null ? entry.get("id").getAsString().equals(id)
                            : entry.get("title").equals(listed.get("title")) && entry.get("startTime").getAsLong() <= System.currentTimeMillis() / 1000) {
                        reply = entry.deepCopy();
                    }
                }
                if (reply == null) {
                    return error(404, "no programme " + id);
                }
                reply.addProperty("type", 2);
                reply.addProperty("channelId", channelId);
                return ok(reply);
            }
            JsonObject media = media(server, id);
            if (media == null) {
                return error(404, "no media " + id);
            }
            JsonObject reply = media.deepCopy();
            JsonElement stream = home.getAsJsonObject("streams").get(id);
            if (stream != null) {
                reply.add("src", stream);
            }
            return ok(reply);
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
        // a home row's media, a page (from 1) at a time: the row's medias are its first page, and there is no later one
        server.route("GET /eldevik/media/channel", request -> {
            JsonArray medias = new JsonArray();
            if (Integer.parseInt(request.query.getOrDefault("page", "1")) <= 1) {
                home(server, request).getAsJsonArray("pages").forEach(page -> page.getAsJsonArray().forEach(feed -> {
                    if (feed.getAsJsonObject().get("id").getAsString().equals(request.query.get("channelId"))) {
                        medias.addAll(feed.getAsJsonObject().getAsJsonArray("medias"));
                    }
                }));
            }
            return medias(medias);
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

    /** A channel's programmes on [day] from its schedule: each from its time to the next one's (the last to midnight). */
    private static JsonArray guide(JsonObject channel, long channelId, LocalDate day) {
        JsonArray schedule = channel.getAsJsonArray("epg");
        JsonArray guide = new JsonArray();
        for (int i = 0; i < schedule.size(); i++) {
            long start = day.atTime(LocalTime.parse(schedule.get(i).getAsJsonArray().get(0).getAsString()))
                    .atZone(ZoneId.systemDefault()).toEpochSecond();
            long end = i + 1 < schedule.size()
                    ? day.atTime(LocalTime.parse(schedule.get(i + 1).getAsJsonArray().get(0).getAsString())).atZone(ZoneId.systemDefault()).toEpochSecond()
                    : day.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            JsonObject programme = new JsonObject();
            programme.addProperty("id", channelId * EPG_ID_CHANNEL + start);
            programme.addProperty("title", schedule.get(i).getAsJsonArray().get(1).getAsString());
            programme.addProperty("startTime", start);
            programme.addProperty("endTime", end);
            guide.add(programme);
        }
        return guide;
    }

    private static List<JsonObject> homeMedias(JsonObject home) {
        List<JsonObject> medias = new ArrayList<>();
        home.getAsJsonArray("pages").forEach(page -> page.getAsJsonArray().forEach(feed ->
                feed.getAsJsonObject().getAsJsonArray("medias").forEach(media -> medias.add(media.getAsJsonObject()))));
        return medias;
    }

    /** A media of the home feed or of a menu's content, by its id; null when there is none. */
    private static JsonObject media(StandInServer server, String id) throws IOException {
        List<JsonObject> medias = homeMedias(rawHome(server));
        content(server).getAsJsonObject("categories").entrySet().forEach(category -> category.getValue().getAsJsonArray()
                .forEach(page -> page.getAsJsonArray().forEach(media -> medias.add(media.getAsJsonObject()))));
        return medias.stream().filter(media -> media.get("id").getAsString().equals(id)).findFirst().orElse(null);
    }

    private static JsonObject rawHome(StandInServer server) throws IOException {
        return JsonParser.parseString(server.readData("eldevik/home.json")).getAsJsonObject();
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
