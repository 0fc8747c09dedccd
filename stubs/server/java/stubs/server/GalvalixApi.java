package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the galvalix program's backend, which can't be had: the endpoints that the galvalix
 * code calls (POST, JSON in, {"code":200,"result":...} out), each reply computed from the request and
 * the data set in stubs/server/data/galvalix.
 */
public final class GalvalixApi implements StandInServer.Api {
    private static final int EPG_PAGE_SIZE = 10;
    private static final int SEARCH_PAGE_SIZE = 10;
    private static final int NEWS_PAGE_SIZE = 10;
    private static final int CLIP_SECONDS = 30;
    private final AtomicInteger issuedCodes = new AtomicInteger();

    @Override
    public void register(StandInServer server) {
        // Splash: the version and the menus
        server.route("POST /api/app/v2CheckVersion", request -> ok(load(server, "app.json")));
        // HomeFragment (HomeFeedService): the home rows in the order of home.json
        server.route("POST /api/app/v2GetAppHomePage", request -> ok(homePage(server)));
        // ChannelFragment, GuideFragment: full_channel 1 gives every channel, else the default ones
        server.route("POST /api/app/v2GetListChannel", request -> {
            boolean full = field(request, "full_channel") == 1;
            JsonArray channels = new JsonArray();
            for (JsonElement channel : load(server, "channels.json").getAsJsonArray()) {
                if (full || channel.getAsJsonObject().get("is_default").getAsInt() == 1) {
                    channels.add(channel);
                }
            }
            return ok(channels);
        });
        // GuideFragment: one page of a channel's programmes, each starting at its time of day on its day
        // counted from the server's today
        server.route("POST /api/app/v2GetEpg", request -> {
            int channelId = field(request, "vod_channel_id");
            int page = Math.max(1, field(request, "page"));
            JsonArray programmes = new JsonArray();
            int index = 0;
            for (JsonElement element : load(server, "epg.json").getAsJsonArray()) {
                JsonObject programme = element.getAsJsonObject();
                if (programme.get("vod_channelid").getAsInt() == channelId && index++ / EPG_PAGE_SIZE == page - 1) {
                    LocalDateTime start = LocalDate.now().plusDays(programme.remove("day").getAsInt())
                            .atTime(LocalTime.parse(programme.remove("start").getAsString()));
                    programme.addProperty("start_time_mili", start.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
                    programmes.add(programme);
                }
            }
            return ok(programmes);
        });
        // VideoContentProvider (SearchClient): the vods whose title holds the keyword, a page at a time
        server.route("POST /api/app/v2Search", request -> {
            String keyword = text(request, "keyword").toLowerCase(java.util.Locale.ROOT);
            int page = Math.max(1, field(request, "page"));
            JsonArray found = new JsonArray();
            int index = 0;
            for (JsonElement vod : load(server, "vods.json").getAsJsonArray()) {
                JsonObject v = vod.getAsJsonObject();
                if (!keyword.isEmpty() && v.get("vod_title").getAsString().toLowerCase(java.util.Locale.ROOT).contains(keyword)
                        && index++ / SEARCH_PAGE_SIZE == page - 1) {
                    JsonObject result = v.deepCopy();
                    result.addProperty("rlt_type", "vod");
                    found.add(result);
                }
            }
            return ok(found);
        });
        // MainActivity (DeviceIdProvider): a new device key on every call
        server.route("POST /api/app/v2GenCode", request ->
                ok(new JsonPrimitive(String.format("TV%06d", issuedCodes.incrementAndGet()))));
        // AccountFragment, the details screens (StreamUrlProvider): the stream of the channel (content type 1,
        // live), title or news item (named by its content code) asked for, else the promo loop
        server.route("POST /api/app/v2GetUrlStream", request -> {
            int contentId = field(request, "contentid");
            boolean live = field(request, "contenttype") == 1;
            String name = "promo";
            for (JsonElement channel : load(server, "channels.json").getAsJsonArray()) {
                JsonObject c = channel.getAsJsonObject();
                name = live && c.get("channel_id").getAsInt() == contentId ? c.get("content_code").getAsString() : name;
            }
            for (JsonElement vod : load(server, "vods.json").getAsJsonArray()) {
                name = !live && vod.getAsJsonObject().get("vod_id").getAsInt() == contentId ? "vod" + contentId : name;
            }
            for (JsonElement item : load(server, "news.json").getAsJsonArray()) {
                JsonObject n = item.getAsJsonObject();
                name = !live && n.get("vod_id").getAsInt() == contentId ? n.get("content_code").getAsString() : name;
            }
            return ok(new JsonPrimitive(base(request) + "/media/" + name + ".m3u8"));
        });
        // the screensaver (AerialDreamActivity): its videos, each at its address on this server
        server.route("POST /api/app/v2GetScreensaver", request -> {
            JsonArray videos = new JsonArray();
            for (JsonElement element : load(server, "screensaver.json").getAsJsonArray()) {
                JsonObject video = element.getAsJsonObject().deepCopy();
                video.addProperty("video_url", base(request) + "/media/" + video.remove("video").getAsString());
                videos.add(video);
            }
            return ok(videos);
        });
        // the launcher's channel (ContentRepository): a page of the news, the latest first for type "new"
        server.route("POST /api/app/v2GetListNews", request -> {
            List<JsonObject> news = new ArrayList<>();
            for (JsonElement item : load(server, "news.json").getAsJsonArray()) {
                JsonObject n = item.getAsJsonObject().deepCopy();
                if (n.has("vod_image")) {
                    n.addProperty("vod_image", base(request) + "/galvalix/images/" + n.get("vod_image").getAsString());
                }
                news.add(n);
            }
            if ("new".equals(text(request, "type"))) {
                news.sort((a, b) -> Long.compare(b.get("vod_update").getAsLong(), a.get("vod_update").getAsLong()));
            }
            int page = Math.max(1, field(request, "page"));
            JsonArray found = new JsonArray();
            for (int i = (page - 1) * NEWS_PAGE_SIZE; i < Math.min(news.size(), page * NEWS_PAGE_SIZE); i++) {
                found.add(news.get(i));
            }
            return ok(found);
        });
        // the news' pictures
        server.route("GET /galvalix/images/", request -> {
            String name = request.path.substring("/galvalix/images/".length());
            if (name.contains("/") || !Files.exists(server.data().resolve("galvalix/images/" + name))) {
                return StandInServer.Reply.json(404, "{\"code\":404,\"message\":\"no image " + name + "\"}");
            }
            return new StandInServer.Reply(200, "image/png", Files.readAllBytes(server.data().resolve("galvalix/images/" + name)));
        });
        // the streams: the channels live, a title as VOD of its length, the promo (which the account tab
        // loops), the screensaver's videos and the news items as clips
        Streams.serve(server, "GET /media/", name -> {
            try {
                if (name.equals("promo") || load(server, "screensaver.json").toString().contains("\"" + name + ".m3u8\"")
                        || load(server, "news.json").toString().contains("\"content_code\":\"" + name + "\"")) {
                    return CLIP_SECONDS;
                }
                for (JsonElement channel : load(server, "channels.json").getAsJsonArray()) {
                    if (channel.getAsJsonObject().get("content_code").getAsString().equals(name)) {
                        return 0;
                    }
                }
                for (JsonElement vod : load(server, "vods.json").getAsJsonArray()) {
                    JsonObject v = vod.getAsJsonObject();
                    if (name.equals("vod" + v.get("vod_id").getAsInt())) {
                        return LocalTime.parse(v.get("vod_duration").getAsString()).toSecondOfDay();
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return null;
        });
    }

    private static JsonObject homePage(StandInServer server) throws IOException {
        JsonObject home = load(server, "home.json").getAsJsonObject();
        JsonArray channels = load(server, "channels.json").getAsJsonArray();
        JsonArray data = new JsonArray();
        for (JsonElement element : home.getAsJsonArray("rows")) {
            JsonObject row = element.getAsJsonObject();
            String type = row.get("type").getAsString();
            JsonObject content = new JsonObject();
            if (row.has("title")) {
                content.add("title", row.get("title"));
            }
            switch (type) {
                case "live_channel":
                    content.add("channels", channelsOfType(channels, 1));
                    break;
                case "digital_channel":
                    content.add("channels", channelsOfType(channels, 2));
                    break;
                case "vod_digital":
                    content.add("playlists", load(server, "playlists.json"));
                    break;
                case "vod":
                    content.add("vods", load(server, "vods.json"));
                    break;
                default:
                    // "continue" comes from the device's own cache
            }
            JsonObject item = new JsonObject();
            item.addProperty("type", type);
            item.add("data", content);
            data.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("banners", home.get("banners"));
        result.add("data", data);
        return result;
    }

    private static JsonArray channelsOfType(JsonArray channels, int type) {
        JsonArray out = new JsonArray();
        for (JsonElement channel : channels) {
            if (channel.getAsJsonObject().get("channel_type").getAsInt() == type) {
                out.add(channel);
            }
        }
        return out;
    }

    /** An integer field of the request JSON, 0 when absent. */
    private static int field(StandInServer.Request request, String name) {
        JsonElement body = request.body.isEmpty() ? new JsonObject() : JsonParser.parseString(request.body);
        JsonElement value = body.isJsonObject() ? body.getAsJsonObject().get(name) : null;
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    /** A text field of the request JSON, "" when absent. */
    private static String text(StandInServer.Request request, String name) {
        JsonElement body = request.body.isEmpty() ? new JsonObject() : JsonParser.parseString(request.body);
        JsonElement value = body.isJsonObject() ? body.getAsJsonObject().get(name) : null;
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String base(StandInServer.Request request) {
        return "http://" + request.header("Host");
    }

    private static JsonElement load(StandInServer server, String name) throws IOException {
        return JsonParser.parseString(server.readData("galvalix/" + name));
    }

    private static StandInServer.Reply ok(JsonElement result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.add("result", result);
        return StandInServer.Reply.json(200, reply.toString());
    }
}
