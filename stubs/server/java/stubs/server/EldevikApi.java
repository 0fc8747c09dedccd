package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for eldevik's backend, which can't be had: the endpoints its repositories and tracker ask
 * ({@code /eldevik/...}), answered from stubs/server/data/eldevik, read anew for each request. The
 * platform a request names (query {@code platform}) picks the version it must have; an unknown platform
 * has none (404). The user comes from the Authorization token; no known token is the guest.
 * Tracked events are kept in memory and counted in each reply.
 */
public final class EldevikApi implements StandInServer.Api {
    private final List<JsonObject> events = new ArrayList<>();

    @Override
    public void register(StandInServer server) {
        server.route("GET /eldevik/config/app-version", request -> {
            JsonObject config = config(server);
            JsonElement required = config.getAsJsonObject("requiredVersion").get(String.valueOf(request.query.get("platform")));
            if (required == null) {
                return error(404, "no version for platform " + request.query.get("platform"));
            }
            JsonObject reply = new JsonObject();
            reply.add("versionCode", required);
            reply.add("safeMode", config.get("safeMode"));
            return ok(reply);
        });
        server.route("GET /eldevik/config/safe-mode", request -> ok(config(server).get("safeMode")));
        server.route("GET /eldevik/config/native-ads-splash", request -> ok(config(server).get("nativeAdsSplash")));
        server.route("GET /eldevik/config/ads-splash", request -> ok(config(server).get("adsSplash")));
        server.route("GET /eldevik/config/remote", request -> {
            JsonObject reply = new JsonObject();
            reply.add("subMenus", config(server).get("subMenus"));
            return ok(reply);
        });
        server.route("GET /eldevik/media/failover", request -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 200);
            reply.add("data", config(server).get("failover"));
            return ok(reply);
        });
        server.route("GET /eldevik/user/info", request -> {
            String token = request.header("Authorization");
            for (JsonElement user : JsonParser.parseString(server.readData("eldevik/users.json")).getAsJsonArray()) {
                JsonObject known = user.getAsJsonObject();
                if (token != null && token.equals(known.get("token").getAsString())) {
                    JsonObject reply = new JsonObject();
                    reply.add("name", known.get("name"));
                    reply.add("avatarUrl", known.get("avatarUrl"));
                    return ok(reply);
                }
            }
            JsonObject guest = new JsonObject();
            guest.addProperty("name", "Guest");
            guest.addProperty("avatarUrl", "");
            return ok(guest);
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

    private static JsonObject config(StandInServer server) throws IOException {
        return JsonParser.parseString(server.readData("eldevik/config.json")).getAsJsonObject();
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
