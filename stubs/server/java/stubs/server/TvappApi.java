package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Stand-in for TVAPP's backend, which can't be had: the endpoints that player2.Endpoints names
 * ({@code <base>/api/<name>}, {@code /api/v1/getConfig}, {@code /api/v1/getHome}), answered from the data
 * set in stubs/server/data/tvapp and from the state that earlier requests built: sessions and their
 * tokens, one-time codes, fast logins, favourites, reminders, watch progress and transactions.
 * Payments stay unpaid; activation, gift and premium codes are always refused; the ads server never
 * has an ad. Images are the placeholder files under data/tvapp/images, served at {@code /images/};
 * streams are served at {@code /streams/} by {@link Streams}: channels live, titles as VOD. The push socket that the app config names is
 * {@link TvappPush}.
 */
public final class TvappApi implements StandInServer.Api {
    private static final int TOKEN_SECONDS = 24 * 3600;
    private static final int OTP_SECONDS = 300;
    private static final int FAST_LOGIN_SECONDS = 300;
    private static final int TRANSACTION_SECONDS = 900;
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private final SecureRandom random = new SecureRandom();
    private Path images, packages;
    private JsonArray users, channels, vods, plans, methods, inapps;
    private JsonObject home, config, football, notice;
    private TvappPush push;

    /** Access token to user id, in sign-in order; a guest's id starts with "guest-". */
    private final Map<String, String> sessions = new LinkedHashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    /** Refresh token to the device (androidId) it was given to. */
    private final Map<String, String> refreshDevices = new HashMap<>();
    private final Map<String, Set<String>> favourites = new HashMap<>();
    private final Map<String, Set<String>> reminders = new HashMap<>();
    /** User id + "/" + vod id to {recentEpisode, recentDuration, totalDuration}. */
    private final Map<String, JsonObject> progress = new HashMap<>();
    private final Map<String, JsonObject> transactions = new HashMap<>();
    /** otpId to {phone, code, expires, verified}. */
    private final Map<String, JsonObject> otps = new HashMap<>();
    /** flId (the code shown on screen) to {flCode, device, expires, userId once accepted}. */
    private final Map<String, JsonObject> fastLogins = new HashMap<>();
    /** Access token to the device that signed in with it {deviceId, deviceName}. */
    private final Map<String, JsonObject> devices = new HashMap<>();
    /** Notices read, by user: notice ids. */
    private final Map<String, Set<String>> noticesRead = new HashMap<>();
    /** Reports (analytics events, playback statistics, device checks) received, by kind. */
    private final Map<String, List<String>> reports = new HashMap<>();
    /** The parameters of the request being answered: a sign-in records its device from them. */
    private Map<String, String> requestParams = Map.of();

    @Override
    public void register(StandInServer server) {
        try {
            Path dir = server.data().resolve("tvapp");
            images = dir.resolve("images");
            packages = dir.resolve("packages");
            users = read(dir, "users.json").getAsJsonArray();
            channels = read(dir, "channels.json").getAsJsonArray();
            vods = read(dir, "vods.json").getAsJsonArray();
            plans = read(dir, "plans.json").getAsJsonArray();
            methods = read(dir, "payment-methods.json").getAsJsonArray();
            home = read(dir, "home.json").getAsJsonObject();
            config = read(dir, "config.json").getAsJsonObject();
            football = read(dir, "football.json").getAsJsonObject();
            inapps = read(dir, "inapps.json").getAsJsonArray();
            notice = read(dir, "notify.json").getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("TVAPP data set unreadable: " + e.getMessage(), e);
        }
        try {
            // setting standin.tvapp.notice (off by default): each device that opens its socket hears the server's
            // notice (notify.json; its picture on this server)
            notice.addProperty("image", server.baseUrl() + "/images/" + str(notice, "image"));
            push = new TvappPush(Integer.getInteger("standin.socket.port", 0), this::signedIn,
                    Boolean.getBoolean("standin.tvapp.notice") ? notice : null);
            server.onStop(push::close);
        } catch (IOException e) {
            throw new IllegalStateException("TVAPP push socket: " + e.getMessage(), e);
        }
        server.route("/api/", this::api);
        server.route("GET /images/", this::image);
        server.route("GET /packages/", request -> {
            Path file = packages.resolve(request.path.substring("/packages/".length()));
            return Files.isRegularFile(file) ? new StandInServer.Reply(200, "application/vnd.android.package-archive", Files.readAllBytes(file))
                    : notFound("package " + request.path);
        });
        server.route("/live-channel/api/v1/on-events/", this::eventSource);
        Streams.serve(server, "GET /streams/", this::streamLength);
        // The ads server is not rebuilt: it never has an ad to show.
        server.route("/ads-client/api/v1/advertisement", request -> ok(obj("adTagUrl", "", "skipTime", 0)));
    }

    private synchronized boolean signedIn(String token) {
        return sessions.containsKey(token);
    }

    private static JsonElement read(Path dir, String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8));
    }

    private StandInServer.Reply image(StandInServer.Request request) throws IOException {
        String name = request.path.substring(request.path.lastIndexOf('/') + 1).replace(".63.png", ".png");
        Path file = images.resolve(name);
        if (!Files.isRegularFile(file)) {
            return error(404, 404, "No image " + name);
        }
        return new StandInServer.Reply(200, "image/png", Files.readAllBytes(file));
    }

    /** A stream's length in seconds: 0 for a channel (live), a title's duration, null for neither. */
    private Integer streamLength(String id) {
        if (find(channels, id) != null) {
            return 0;
        }
        JsonObject vod = episode(id);
        return vod == null ? null : vod.get("duration").getAsInt();
    }

    /** A title, or an episode of one ({title}-{number}): the title under the episode's id. */
    private JsonObject episode(String id) {
        JsonObject vod = find(vods, id);
        if (vod == null && id.matches(".+-\\d+") && (vod = find(vods, id.replaceFirst("-\\d+$", ""))) != null) {
            vod = vod.deepCopy();
            vod.addProperty("parentId", str(vod, "id"));
            vod.addProperty("id", id);
        }
        return vod;
    }

    private synchronized StandInServer.Reply api(StandInServer.Request request) {
        String[] parts = request.path.substring("/api/".length()).split("/", 2);
        String name = parts[0];
        String rest = parts.length > 1 ? parts[1] : "";
        Map<String, String> p = params(request);
        requestParams = p;
        String base = "http://" + request.header("Host");
        switch (name) {
            case "guest-login":
                return ok(login(newId("guest-"), base));
            case "v1":
                if (rest.equals("getConfig")) {
                    return ok(config(base));
                }
                break;
            case "privacy":
                return ok(config.get("privacy"));
            case "refresh-token":
                return refresh(p.get("deviceToken"), base);
            case "search-public":
                return reply(200, obj("data", search(p.getOrDefault("q", ""), base)));
            case "launcher":
                return launcher(base);
            case "pay":
                return payPage(rest);
            case "failover-live":
                // FailOverHandler signs this with its own token, not a session's.
                return failover(p.getOrDefault("ContentCode", ""), base);
            default:
        }
        String user = sessions.get(token(request));
        if (user == null) {
            return error(401, 401, "Vui lòng đăng nhập: yêu cầu không có mã truy cập hợp lệ");
        }
        switch (name) {
            case "v1":
                // a signed-in device's home opens its push socket (x-socket 2)
                return !rest.equals("getHome") ? notFound(name + "/" + rest)
                        : user.startsWith("guest-") ? ok(home(base)) : ok(home(base)).header("x-socket", "2");
            case "login":
                return p.containsKey("flId") ? fastLogin(p.get("flId"), p.get("flCode"), base) : passwordLogin(p, base);
            case "logout":
                sessions.remove(token(request));
                return reply(200, obj("status", 0, "message", "Đã đăng xuất", "data", new JsonObject()));
            case "phone-check":
                // Signed with the app key: MD5 of phone, androidId and deviceModel, joined by "&&".
                if (!signature(p.get("phone"), p.get("androidId"), p.get("deviceModel")).equals(p.get("signature"))) {
                    return error(400, 4090, "Chữ ký yêu cầu không hợp lệ");
                }
                return ok(obj("isExist", userByPhone(p.get("phone")) == null ? 0 : 1));
            case "otp-send":
                return sendOtp(p.get("phone"), p.getOrDefault("extraParam", "sms"));
            case "otp-verify":
                return verifyOtp(p.get("verifyCode"), p.get("vodId"));
            case "register":
                return register(p, base);
            case "signup":
                return resetPassword(p, base);
            case "auth-code":
                return changePassword(user, p, base);
            case "check-password":
                return ok(obj("isValid", user.equals(idOfPassword(user, p.get("passwordCheck"))) ? 1 : 0));
            case "user-me":
                return ok(profile(user, token(request)));
            case "user-profile":
                return planList(user);
            case "fast-login-create":
                return createFastLogin(p, token(request), base);
            case "item":
                return fastLoginInfo(p.get("id"));
            case "fl-id":
                return acceptFastLogin(user, p.get("flId"));
            case "menu-home":
                return topUpChoices();
            case "package-list":
                return packages();
            case "type-list":
            case "account-summary":
                return topUpLink(user, p, base);
            case "prefetch-images":
                return packageLink(user, p.get("itemId"), p.get("type"), base);
            case "event-hub":
            case "data":
            case "debug-result":
                reports.computeIfAbsent(name, k -> new ArrayList<>()).add(request.body.isEmpty() ? p.getOrDefault("data", "") : request.body);
                return ok(obj("received", reports.get(name).size()));
            case "sessions":
                return ok(sessionsOf(user));
            case "remove-session":
                return removeSession(user, p.get("androidId"));
            case "payment-histories":
            case "transaction":
                return ok(new com.google.gson.JsonPrimitive(history(user)));
            case "unbind":
                return error(400, 4040, "Tài khoản chưa đăng ký gói " + p.getOrDefault("planId", ""));
            case "notification-list":
                return ok(notices(user));
            case "notification-detail":
                return notice(user, p.getOrDefault("id", ""));
            case "click-notify":
                return notice(user, p.getOrDefault("id", ""));
            case "online-status":
                return ok(obj("url", base + "/api/pay/account/" + user));
            case "info":
                return marketplace(user, p.getOrDefault("id", ""), base);
            case "category":
                return ok(imageUrls(base));
            case "recommended-category":
                return ok(obj("items", recommended(user, base)));
            case "link-account":
                return linkAccount(user, p.get("accessToken"), base);
            case "plan-detail":
                return planDetail(rest, user);
            case "full-episode":
                return fullEpisodes(rest);
            case "general-settings":
                return leagues(base);
            case "matches":
                return matches(p.getOrDefault("idCompetition", ""), base);
            case "league-standing":
                return standings(p.getOrDefault("idCompetition", ""), base);
            case "explore":
                return explore(p.getOrDefault("vodId", ""), Integer.parseInt(p.getOrDefault("page", "1")), base);
            case "debug-scenarios":
                return scenarios(user, token(request), p, base);
            case "node":
                return ok(blocks(p.getOrDefault("nodeId", ""), base));
            case "node-detail":
                return "1".equals(p.get("includeChildren")) ? ok(blocks(p.getOrDefault("nodeId", ""), base))
                        : nodeItems(p.getOrDefault("nodeId", ""), Integer.parseInt(p.getOrDefault("page", "1")), base);
            case "display-block-query":
                return reply(200, obj("status", 0, "data", blockPage(p.getOrDefault("id", ""), Integer.parseInt(p.getOrDefault("page", "1")), base)));
            case "channels-by-catalog":
                return ok(filter(channels, c -> !p.containsKey("channelFilter") || str(c, "category").equals(p.get("channelFilter")), base));
            case "channel-program":
                return channelPrograms(rest.replaceFirst("/programs$", ""), p, user);
            case "program-overview":
                return programOverview(p, user);
            case "current-program":
                return currentPrograms();
            case "on-events":
                return programmeState(rest.replaceFirst("/state$", ""), true);
            case "channels":
                return programmeState(rest.replaceFirst("^programs/", "").replaceFirst("/state$", ""), false);
            case "channel-v2-list":
                return source(find(channels, rest.replaceFirst("/source$", "")), null, base);
            case "channels-root":
                return catchUp(rest, base);
            case "vod":
                return source(episode(rest), null, base);
            case "remove-resource":
                return remind(user, rest, true);
            case "cancel-schedule":
                return remind(user, rest, false);
            case "notification":
                return notifications(user, base);
            case "search":
                return searchPage(p, base);
            case "page-by-id":
            case "related-page":
            case "mix":
                return categoryPage(p, base);
            case "search-command":
                return command(p.getOrDefault("code", ""), base);
            case "vod-info":
                return vodInfo(rest, base);
            case "related-vod":
                return related(rest, p.get("categoryIds"), base);
            case "user-vod-state":
                return ok(vodState(user, p.get("vodId")));
            case "add-favorite-vod":
                return favourite(user, p.get("vodId"), "1".equals(p.get("favorited")));
            case "favourite-vod-list":
                return ok(page(filter(vods, v -> favourites.getOrDefault(user, Set.of()).contains(str(v, "id")), base), p));
            case "watch-progress":
                return watchProgress(user, p);
            case "time-plans":
                return timePlans(p.get("planId"));
            case "payment-methods":
                return paymentMethods(p.get("planId"), p.get("timePlanName"));
            case "create-payment":
                return p.containsKey("timePlanId") ? packageLink(user, p.get("planId"), p.get("timePlanId"), base) : createPayment(user, p, base);
            case "transaction-status":
                return cancelTransaction(p.get("transId"));
            case "finish-payment":
                return finishPayment(p.get("transId"));
            case "required-plans":
                return requiredPlans(p.getOrDefault("ids", ""), user);
            case "user-temporary":
                JsonObject temporary = login(newId("temp-"), base);
                temporary.addProperty("isTemporary", 1);
                return ok(temporary);
            case "mac-check":
                return reply(200, obj("status", 1, "info", "Kích hoạt thiết bị bằng số điện thoại của bạn", "banner", ""));
            case "account-check":
                return activationCode(p.get("phone"));
            case "activation":
            case "premium":
            case "enter-gift-code":
            case "buy-package":
            case "top-up":
            case "verify-active":
                return error(400, 3002, "Mã không hợp lệ");
            default:
        }
        return notFound(name);
    }

    // ---- sessions and sign-in ----

    /** The MD5 (hex) of the parts and the app key that the app and this server share (setting tvapp.app.key), joined by "&&". */
    private static String signature(String... parts) {
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            joined.append(part).append("&&");
        }
        joined.append(System.getProperty("tvapp.app.key", "tvapp-local-key"));
        try {
            byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest(joined.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new java.math.BigInteger(1, md5));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String token(StandInServer.Request request) {
        String value = request.header("Authorization");
        return value == null ? "" : value.replaceFirst("^Bearer ", "");
    }

    private String newId(String prefix) {
        return prefix + Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
    }

    /** Opens a session for the user: the reply data of every sign-in. */
    private JsonObject login(String userId, String base) {
        String access = newId("at-");
        sessions.put(access, userId);
        devices.put(access, obj("deviceId", requestParams.getOrDefault("androidId", ""), "deviceName", requestParams.getOrDefault("deviceModel", "TV"),
                "authType", requestParams.containsKey("flId") ? "fast-login" : "password"));
        JsonObject data = obj("accessToken", access, "tokenExpire", TOKEN_SECONDS, "clientId", "tvapp-standin",
                "userInfo", userInfo(userId), "config", obj("baseImageUrl", base + "/images/"));
        if (!userId.startsWith("guest-")) {
            String refresh = newId("rt-");
            refreshTokens.put(refresh, userId);
            refreshDevices.put(refresh, requestParams.getOrDefault("androidId", ""));
            data.addProperty("refreshToken", refresh);
        }
        return data;
    }

    private static final int MAX_DEVICES = 3;

    /** The account screen's profile: the user, its devices, and its plans (none: no payment is ever taken). */
    private JsonObject profile(String userId, String token) {
        JsonObject device = devices.getOrDefault(token, new JsonObject());
        return obj("userInfo", userInfo(userId), "devices", sessionsOf(userId), "maxDeviceLogin", MAX_DEVICES,
                "plans", new JsonArray(), "verifyExit", 0, "authType", device.has("authType") ? str(device, "authType") : "password");
    }

    /** The plans a user can buy, as the plan screens read them. */
    private StandInServer.Reply planList(String userId) {
        JsonArray list = new JsonArray();
        for (JsonElement plan : plans) {
            list.add(planItem(plan.getAsJsonObject()));
        }
        return ok(obj("plans", list, "descriptions", descriptions(), "extraDescription", "Thanh toán chưa được nhận ở máy chủ thay thế này."),
                obj("guestMode", userId.startsWith("guest-") ? 1 : 0));
    }

    /** The rows that compare the plans: each feature that some plan has, which a plan has or not (its descriptionMapping). */
    private JsonArray descriptions() {
        JsonArray out = new JsonArray();
        for (String feature : features()) {
            out.add(obj("id", feature, "title", feature, "type", "feature", "valueType", "boolean"));
        }
        return out;
    }

    private Set<String> features() {
        Set<String> out = new LinkedHashSet<>();
        plans.forEach(plan -> out.addAll(strings(plan.getAsJsonObject().getAsJsonArray("descriptions"))));
        return out;
    }

    /** The devices signed in to the account, one entry each. */
    private JsonArray sessionsOf(String userId) {
        JsonArray out = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (Map.Entry<String, String> session : sessions.entrySet()) {
            JsonObject device = devices.get(session.getKey());
            if (session.getValue().equals(userId) && device != null && !str(device, "deviceId").isEmpty() && seen.add(str(device, "deviceId"))) {
                out.add(obj("deviceId", str(device, "deviceId"), "deviceName", str(device, "deviceName")));
            }
        }
        return out;
    }

    /** Signs the device out of the account: every session it holds ends, and its push socket hears command 1 (renew the session). */
    private StandInServer.Reply removeSession(String userId, String deviceId) {
        List<String> ended = new ArrayList<>();
        sessions.forEach((token, owner) -> {
            if (owner.equals(userId) && devices.containsKey(token) && str(devices.get(token), "deviceId").equals(deviceId)) {
                ended.add(token);
            }
        });
        refreshTokens.entrySet().removeIf(e -> e.getValue().equals(userId) && deviceId.equals(refreshDevices.get(e.getKey())));
        ended.forEach(token -> {
            sessions.remove(token);
            push.push(token, 1, new JsonObject());
        });
        return ended.isEmpty() ? notFound("device " + deviceId)
                : reply(200, obj("status", 0, "message", "Đã đăng xuất thiết bị", "data", sessionsOf(userId)));
    }

    /** A temporary account joins the personal account whose token it hands over: the device carries on as that one. */
    private StandInServer.Reply linkAccount(String userId, String personalToken, String base) {
        String personal = personalToken == null ? null : sessions.get(personalToken);
        if (personal == null || personal.startsWith("guest-") || personal.startsWith("temp-")) {
            return error(400, 4012, "Tài khoản cá nhân chưa đăng nhập");
        }
        if (!userId.startsWith("temp-")) {
            return error(400, 4013, "Tài khoản này không phải tài khoản tạm");
        }
        return ok(login(personal, base));
    }

    private JsonObject userInfo(String userId) {
        JsonObject user = find(users, userId);
        if (user == null) {
            return obj("id", userId, "showName", "Guest", "hasPackage", 0, "isPaid", 0);
        }
        return obj("id", userId, "username", str(user, "phone"), "displayName", str(user, "displayName"),
                "phone", str(user, "phone"), "city", str(user, "city"), "hasPackage", 0, "isPaid", 0,
                "allowActive", user.has("allowActive") ? user.get("allowActive").getAsInt() : 0);
    }

    private StandInServer.Reply refresh(String refreshToken, String base) {
        String user = refreshToken == null ? null : refreshTokens.get(refreshToken);
        return user == null ? error(401, 401, "Phiên đăng nhập không còn hiệu lực") : ok(login(user, base));
    }

    private JsonObject userByPhone(String phone) {
        for (JsonElement u : users) {
            if (str(u.getAsJsonObject(), "phone").equals(phone)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    private String idOfPassword(String userId, String password) {
        JsonObject user = find(users, userId);
        return user != null && str(user, "password").equals(password) ? userId : null;
    }

    /** Password login; an otpId verified for the phone (verifyCode) stands for the password. */
    private StandInServer.Reply passwordLogin(Map<String, String> p, String base) {
        JsonObject user = userByPhone(p.get("phone"));
        if (user == null) {
            return error(400, 4004, "Số điện thoại chưa có tài khoản");
        }
        JsonObject otp = otps.get(p.getOrDefault("verifyCode", ""));
        boolean otpOk = otp != null && otp.get("verified").getAsBoolean() && str(otp, "phone").equals(str(user, "phone"));
        if (!otpOk && !str(user, "password").equals(p.get("password"))) {
            return error(400, 4001, "Sai mật khẩu");
        }
        if (!otpOk && user.has("otpLogin")) {
            // this number signs in with a one-time code after its password
            return reply(200, obj("status", 4006, "message", "Nhập mã xác thực gửi tới số điện thoại", "data", obj("phone", str(user, "phone"))));
        }
        return ok(login(str(user, "id"), base));
    }

    private StandInServer.Reply sendOtp(String phone, String sendMode) {
        JsonObject data = sendOtpData(phone, sendMode);
        return data == null ? error(400, 4002, "Vui lòng nhập số điện thoại") : ok(data);
    }

    private JsonObject sendOtpData(String phone, String sendMode) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        // four digits: the screens' code inputs take four
        String code = String.format("%04d", random.nextInt(10000));
        String otpId = newId("otp-");
        otps.put(otpId, obj("phone", phone, "code", code, "expires", Instant.now().getEpochSecond() + OTP_SECONDS, "verified", false));
        // The stand-in sends no SMS: the code goes to the server's output.
        System.out.println("stand-in server: one-time code for " + phone + " is " + code);
        return obj("otpId", otpId, "sendMode", sendMode, "expireTime", OTP_SECONDS, "isDisabled", 0);
    }

    /** The one-time code of an otpId, for what reads the server's output. */
    public synchronized String otpCode(String otpId) {
        JsonObject otp = otps.get(otpId);
        return otp == null ? null : str(otp, "code");
    }

    /** Device activation sends a code like a sign-in, but, as with a licence server, no code ever activates. */
    private StandInServer.Reply activationCode(String phone) {
        JsonObject otp = sendOtpData(phone, "sms");
        return otp == null ? error(400, 4002, "Vui lòng nhập số điện thoại")
                : reply(200, obj("status", 0, "action", 1, "otpSession", str(otp, "otpId"), "session", str(otp, "otpId"), "expire", OTP_SECONDS));
    }

    private StandInServer.Reply verifyOtp(String otpId, String code) {
        JsonObject otp = otpId == null ? null : otps.get(otpId);
        if (otp == null || otp.get("expires").getAsLong() < Instant.now().getEpochSecond()) {
            return error(400, 4005, "Mã xác thực đã hết hạn");
        }
        if (!str(otp, "code").equals(code)) {
            return error(400, 4003, "Sai mã xác thực");
        }
        otp.addProperty("verified", true);
        otp.addProperty("expires", Instant.now().getEpochSecond() + OTP_SECONDS); // now the time left to set the password
        return ok(obj("otpId", otpId, "expireTime", OTP_SECONDS));
    }

    private JsonObject verifiedOtp(Map<String, String> p) {
        JsonObject otp = otps.get(p.getOrDefault("verifyCode", ""));
        return otp != null && otp.get("verified").getAsBoolean() && str(otp, "phone").equals(p.get("phone"))
                && otp.get("expires").getAsLong() >= Instant.now().getEpochSecond() ? otp : null;
    }

    private StandInServer.Reply register(Map<String, String> p, String base) {
        if (verifiedOtp(p) == null) {
            return error(400, 4003, "Vui lòng xác thực số điện thoại trước");
        }
        if (userByPhone(p.get("phone")) != null) {
            return error(400, 4009, "Số điện thoại đã có tài khoản");
        }
        String id = newId("u");
        users.add(obj("id", id, "phone", p.get("phone"), "password", p.get("password"), "displayName", p.get("phone"), "city", ""));
        return ok(login(id, base));
    }

    /** A new password (authCode) for the phone whose otpId (verifyCode) was verified. */
    private StandInServer.Reply resetPassword(Map<String, String> p, String base) {
        JsonObject user = userByPhone(p.get("phone"));
        if (user == null || verifiedOtp(p) == null) {
            return error(400, 4003, "Vui lòng xác thực số điện thoại trước");
        }
        user.addProperty("password", p.get("authCode"));
        return ok(login(str(user, "id"), base));
    }

    /**
     * A new password (authCode) for a verified otpId (verifyCode) or the old password (extraCode);
     * without authCode, extraCode is the password that the signed-in owner of the phone sets.
     */
    private StandInServer.Reply changePassword(String userId, Map<String, String> p, String base) {
        JsonObject user = userByPhone(p.get("phone"));
        String authCode = p.getOrDefault("authCode", "");
        boolean allowed = user != null && (authCode.isEmpty() ? str(user, "id").equals(userId)
                : !p.getOrDefault("verifyCode", "").isEmpty() ? verifiedOtp(p) != null : str(user, "password").equals(p.get("extraCode")));
        if (!allowed) {
            return error(400, 4001, "Không đổi được mật khẩu: sai mật khẩu hoặc mã xác thực");
        }
        user.addProperty("password", authCode.isEmpty() ? p.get("extraCode") : authCode);
        return ok(login(str(user, "id"), base));
    }

    /** The device that shows the code opens its push socket (x-socket 2) to hear when a phone accepts it. */
    private StandInServer.Reply createFastLogin(Map<String, String> p, String deviceToken, String base) {
        String flId = String.format("%06d", random.nextInt(1000000));
        fastLogins.put(flId, obj("flCode", newId("fl-"), "device", p.getOrDefault("deviceModel", "TV"),
                "expires", Instant.now().getEpochSecond() + FAST_LOGIN_SECONDS, "deviceToken", deviceToken));
        return ok(obj("flId", flId, "qrImageUrl", base + "/images/qr.png", "remainingSeconds", FAST_LOGIN_SECONDS))
                .header("x-socket", "2");
    }

    private JsonObject liveFastLogin(String flId) {
        JsonObject fl = flId == null ? null : fastLogins.get(flId);
        return fl != null && fl.get("expires").getAsLong() >= Instant.now().getEpochSecond() ? fl : null;
    }

    private StandInServer.Reply fastLoginInfo(String flId) {
        JsonObject fl = liveFastLogin(flId);
        return fl == null ? error(400, 4010, "Mã không hợp lệ") : ok(obj("guestInfo", str(fl, "device")));
    }

    /** A signed-in user accepts the code another device shows. */
    private StandInServer.Reply acceptFastLogin(String user, String flId) {
        JsonObject fl = liveFastLogin(flId);
        if (fl == null || user.startsWith("guest-")) {
            return error(400, 4010, fl == null ? "Mã không hợp lệ" : "Đăng nhập để xác nhận mã");
        }
        fl.addProperty("userId", user);
        // Push command 5 tells the device that shows the code to sign in with it.
        push.push(str(fl, "deviceToken"), 5, obj("flId", flId, "flCode", str(fl, "flCode")));
        return ok(new JsonObject());
    }

    private StandInServer.Reply fastLogin(String flId, String flCode, String base) {
        JsonObject fl = liveFastLogin(flId);
        if (fl == null || !str(fl, "flCode").equals(flCode)) {
            return error(400, 4010, "Mã không hợp lệ");
        }
        if (!fl.has("userId")) {
            return error(400, 4011, "Mã chưa được xác nhận");
        }
        fastLogins.remove(flId);
        return ok(login(str(fl, "userId"), base));
    }

    // ---- config and home ----

    private JsonObject config(String base) {
        JsonObject out = config.deepCopy();
        out.remove("privacy");
        out.add("websocketConfig", obj("baseUrl", "http://127.0.0.1:" + push.port()));
        JsonObject free = null;
        for (JsonElement c : channels) {
            free = free == null && c.getAsJsonObject().has("free") ? c.getAsJsonObject() : free;
        }
        out.add("failOverSource", obj("url", base + "/streams/" + str(free, "id") + ".m3u8"));
        // isInReview, the gate of the in-app popups; setting standin.tvapp.popupGap: seconds between two popups
        // (none: the program's own 10 minutes)
        out.addProperty("isInReview", 1);
        if (Integer.getInteger("standin.tvapp.popupGap") != null) {
            out.getAsJsonObject("common").addProperty("waitNextNotificationShowDelay", Integer.getInteger("standin.tvapp.popupGap"));
        }
        // setting standin.tvapp.update (off by default): a newer version to download, the program's update
        if (Boolean.getBoolean("standin.tvapp.update")) {
            JsonArray images = new JsonArray();
            images.add(base + "/images/vod.png");
            images.add(base + "/images/channel.png");
            out.add("forceUpdate", obj("versionCode", 1000000, "apkLink", base + "/packages/tvapp-update.apk",
                    "isForce", 1, "images", images));
        }
        return out;
    }

    private JsonObject home(String base) {
        JsonObject out = new JsonObject();
        JsonArray menus = home.getAsJsonArray("menus").deepCopy();
        // a content menu (a block container) shows its picture in the category grid
        menus.forEach(m -> m.getAsJsonObject().addProperty("image", m.getAsJsonObject().has("image") ? base + "/images/" + str(m.getAsJsonObject(), "image") : ""));
        out.add("menus", menus);
        out.add("banners", items(home.getAsJsonArray("banners"), base));
        JsonArray rows = new JsonArray();
        for (JsonElement r : home.getAsJsonArray("rows")) {
            JsonObject row = r.getAsJsonObject().deepCopy();
            row.add("items", items(row.getAsJsonArray("items"), base));
            rows.add(row);
        }
        out.add("rows", rows);
        return out;
    }

    private JsonArray items(JsonArray ids, String base) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject item = find(channels, id.getAsString());
            JsonObject container = home.has("containers") ? find(home.getAsJsonArray("containers"), id.getAsString()) : null;
            out.add(item != null ? card(item, 1, base) : container != null ? container(container, base) : card(find(vods, id.getAsString()), 2, base));
        }
        return out;
    }

    /**
     * A block container (its child blocks, which the block page loads by id) or a content container
     * (its grid's first page, all its items) as home lists them.
     */
    private JsonObject container(JsonObject container, String base) {
        JsonObject card = obj("id", str(container, "id"), "type", str(container, "type"), "title", str(container, "title"),
                "showType", str(container, "showType"), "image", base + "/images/vod.png");
        if (container.has("children")) {
            JsonArray children = new JsonArray();
            for (JsonElement child : container.getAsJsonArray("children")) {
                children.add(obj("id", child.getAsString(), "type", "vod", "showType", "list-horizontal-image", "title", nodeTitle(child.getAsString())));
            }
            card.add("childrenIds", container.get("children"));
            card.add("data", children);
        } else {
            card.add("data", obj("id", str(container, "id"), "items", items(container.getAsJsonArray("items"), base), "hasMore", 0));
        }
        return card;
    }

    /** A channel (type 1) or VOD (type 2) as the lists show it. */
    private static JsonObject card(JsonObject item, int type, String base) {
        String title = item.has("name") ? str(item, "name") : str(item, "title");
        JsonObject card = obj("id", str(item, "id"), "type", type, "title", title, "category", str(item, "category"),
                "subTitle", str(item, "category"), "info", str(item, "category"),
                "description", item.has("description") ? str(item, "description") : title, "image", base + "/images/" + str(item, "image"));
        for (String name : new String[] {"horizontalImage", "verticalImage", "backgroundImage"}) {
            card.addProperty(name, str(card, "image")); // the same picture, under the names that the pages read
        }
        if (type == 1) {
            card.addProperty("name", title);
            card.add("number", item.get("number"));
            card.add("pressedIndex", item.get("number"));
            card.addProperty("logo", str(card, "image"));
        }
        return card;
    }

    private StandInServer.Reply launcher(String base) {
        JsonArray data = new JsonArray();
        for (JsonElement c : channels) {
            JsonObject card = card(c.getAsJsonObject(), 1, base);
            JsonObject now = programmeAt(c.getAsJsonObject(), Instant.now());
            card.addProperty("description", str(now, "title"));
            // as the home-screen programme keeps it (its provider id), and its link's target: play the channel
            card.addProperty("_id", str(card, "id"));
            card.addProperty("target", 1);
            card.addProperty("channelId", str(card, "id"));
            data.add(card);
        }
        return reply(200, obj("title", str(home.getAsJsonArray("menus").get(0).getAsJsonObject(), "title"), "data", data));
    }

    // ---- channels and programme guides ----

    /** The programmes of a channel that overlap [from, to): each day repeats the channel's schedule. */
    private List<JsonObject> programmes(JsonObject channel, Instant from, Instant to) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray schedule = channel.getAsJsonArray("schedule");
        for (LocalDate day = LocalDate.ofInstant(from, ZoneOffset.UTC).minusDays(1);
             !day.atStartOfDay(ZoneOffset.UTC).toInstant().isAfter(to); day = day.plusDays(1)) {
            for (int i = 0; i < schedule.size(); i++) {
                Instant start = day.atTime(LocalTime.parse(schedule.get(i).getAsJsonArray().get(0).getAsString())).toInstant(ZoneOffset.UTC);
                Instant end = i + 1 < schedule.size()
                        ? day.atTime(LocalTime.parse(schedule.get(i + 1).getAsJsonArray().get(0).getAsString())).toInstant(ZoneOffset.UTC)
                        : day.plusDays(1).atStartOfDay(ZoneOffset.UTC).toInstant();
                if (end.isAfter(from) && start.isBefore(to)) {
                    out.add(programme(channel, schedule.get(i).getAsJsonArray().get(1).getAsString(), start, end));
                }
            }
        }
        return out;
    }

    private static JsonObject programme(JsonObject channel, String title, Instant start, Instant end) {
        Instant now = Instant.now();
        boolean live = !now.isBefore(start) && now.isBefore(end);
        boolean catchUp = !end.isAfter(now) && Duration.between(start, now).toHours() < channel.get("catchupHours").getAsInt();
        String id = str(channel, "id") + "-" + DateTimeFormatter.ofPattern("yyyyMMddHHmm").withZone(ZoneOffset.UTC).format(start);
        return obj("id", id, "channelId", str(channel, "id"), "title", title,
                "startDate", ISO.format(start), "endDate", ISO.format(end),
                "startTime", DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneOffset.UTC).format(start),
                "endTime", DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneOffset.UTC).format(end),
                "duration", String.valueOf(Duration.between(start, end).toMinutes()),
                "livedAt", live ? ISO.format(start) : "",
                "isLive", live ? 1 : 0, "isPlayable", catchUp ? 1 : 0, "isAllowRemind", start.isAfter(now) ? 1 : 0);
    }

    private JsonObject programmeAt(JsonObject channel, Instant at) {
        return programmes(channel, at, at.plusMillis(1)).get(0);
    }

    private static Instant instant(Map<String, String> p, String key, Instant fallback) {
        String value = p.get(key);
        return value == null || value.isEmpty() ? fallback : Instant.parse(value);
    }

    private StandInServer.Reply channelPrograms(String channelId, Map<String, String> p, String user) {
        JsonObject channel = find(channels, channelId);
        if (channel == null) {
            return notFound("channel " + channelId);
        }
        Instant from = instant(p, "startIsoDate", Instant.now().truncatedTo(ChronoUnit.DAYS));
        JsonArray data = new JsonArray();
        for (JsonObject programme : programmes(channel, from, instant(p, "endIsoDate", from.plus(1, ChronoUnit.DAYS)))) {
            programme.addProperty("isRemind", reminders.getOrDefault(user, Set.of()).contains(str(programme, "id")) ? 1 : 0);
            data.add(programme);
        }
        return ok(data);
    }

    private StandInServer.Reply programOverview(Map<String, String> p, String user) {
        Instant from = instant(p, "startIsoDate", Instant.now().truncatedTo(ChronoUnit.DAYS));
        Instant to = instant(p, "endIsoDate", from.plus(1, ChronoUnit.DAYS));
        JsonObject data = new JsonObject();
        for (String id : p.getOrDefault("channelIds", "").split(",")) {
            JsonObject channel = find(channels, id.trim());
            if (channel != null) {
                JsonArray list = new JsonArray();
                for (JsonObject programme : programmes(channel, from, to)) {
                    programme.addProperty("isRemind", reminders.getOrDefault(user, Set.of()).contains(str(programme, "id")) ? 1 : 0);
                    list.add(programme);
                }
                data.add(str(channel, "id"), list);
            }
        }
        return ok(data);
    }

    private StandInServer.Reply currentPrograms() {
        Instant now = Instant.now();
        JsonObject data = new JsonObject();
        for (JsonElement c : channels) {
            JsonObject programme = programmeAt(c.getAsJsonObject(), now);
            Instant start = Instant.parse(str(programme, "startDate"));
            Instant end = Instant.parse(str(programme, "endDate"));
            data.add(str(c.getAsJsonObject(), "id"), obj("name", str(programme, "title"),
                    "startIsoTime", str(programme, "startDate"), "endIsoTime", str(programme, "endDate"),
                    "progressPercent", (int) (100 * Duration.between(start, now).toMillis() / Duration.between(start, end).toMillis())));
        }
        return ok(data);
    }

    /** A catch-up or live programme ({channel}/programs/{programme}/source) while the channel keeps it. */
    private StandInServer.Reply catchUp(String rest, String base) {
        String[] parts = rest.split("/");
        JsonObject programme = parts.length == 4 ? programmeById(parts[2]) : null;
        if (programme == null || !str(programme, "channelId").equals(parts[0])) {
            return notFound("programme " + rest);
        }
        if (str(programme, "isLive").equals("0") && str(programme, "isPlayable").equals("0")) {
            return error(400, 4030, "Chương trình hiện không xem được");
        }
        return source(find(channels, parts[0]), programme, base);
    }

    /**
     * The play address of a channel, programme or VOD: free items for everyone; the others need a
     * plan, and as no payment is ever taken, nobody has one.
     */
    private StandInServer.Reply source(JsonObject item, JsonObject programme, String base) {
        if (item == null) {
            return notFound("content");
        }
        String id = str(item, "id");
        if (!item.has("free")) {
            JsonArray needed = new JsonArray();
            for (JsonElement plan : plans) {
                if (plan.getAsJsonObject().getAsJsonArray("contentIds").contains(new com.google.gson.JsonPrimitive(id))) {
                    needed.add(str(plan.getAsJsonObject(), "id"));
                }
            }
            return reply(402, obj("status", 402, "message", "Hãy mua gói để xem nội dung này", "data", obj("planIds", needed)));
        }
        String url = base + "/streams/" + id + ".m3u8";
        if (programme != null && !str(programme, "isLive").equals("1")) {
            // a past programme: the channel from the programme's start (?t=<seconds behind live>)
            url += "?t=" + Duration.between(Instant.parse(str(programme, "startDate")), Instant.now()).getSeconds();
        }
        JsonObject mode = obj("id", "auto", "name", "Auto", "sources", list(obj("url", url)),
                "drmInfo", obj("drmType", "", "expire", TOKEN_SECONDS));
        if (programme == null && item.has("catchupHours") && item.get("catchupHours").getAsInt() > 0) {
            // a channel kept behind live: the player asks for ?t=<seconds behind>, up to the hours it keeps
            int seconds = item.get("catchupHours").getAsInt() * 3600;
            mode.add("startOver", obj("queryKeyName", "t", "startDuration", seconds, "maxDuration", seconds, "minSeconds", 40));
        }
        JsonObject data = obj("id", programme == null ? id : str(programme, "id"), "channelId", item.has("name") ? id : item.has("parentId") ? str(item, "parentId") : id,
                "parentId", str(item, "parentId"),
                "channelName", str(item, "name"), "assetId", id, "sourceModes", list(mode));
        JsonObject body = obj("status", 0, "message", "OK", "sourceVersion", "v2", "data", data);
        return reply(200, body);
    }

    /** The live stream of the asked channel (ContentCode), else of the config's failover channel. */
    private StandInServer.Reply failover(String contentCode, String base) {
        JsonObject channel = find(channels, contentCode);
        String url = channel != null && channel.has("free") ? base + "/streams/" + contentCode + ".m3u8"
                : str(config(base).getAsJsonObject("failOverSource"), "url");
        return ok(list(url));
    }

    /**
     * Where a programme stands: events answer 2 (on now), 3 (to come) or 1 (over); guide
     * programmes answer "live", "not-started" or "catchup" with isPlayable and startDate.
     */
    private StandInServer.Reply programmeState(String programmeId, boolean event) {
        JsonObject programme = programmeById(programmeId);
        if (programme == null) {
            return notFound("programme " + programmeId);
        }
        JsonObject data = programme.deepCopy();
        boolean live = str(programme, "isLive").equals("1");
        boolean coming = str(programme, "isAllowRemind").equals("1");
        if (event) {
            data.addProperty("state", live ? 2 : coming ? 3 : 1);
        } else {
            data.addProperty("state", live ? "live" : coming ? "not-started" : "catchup");
        }
        return ok(data);
    }

    /** The source of an event: its channel's stream while the event is on. */
    private synchronized StandInServer.Reply eventSource(StandInServer.Request request) {
        if (sessions.get(token(request)) == null) {
            return error(401, 401, "Vui lòng đăng nhập: yêu cầu không có mã truy cập hợp lệ");
        }
        String id = request.path.substring("/live-channel/api/v1/on-events/".length()).replaceFirst("/source$", "");
        JsonObject programme = programmeById(id);
        if (programme == null) {
            return notFound("event " + id);
        }
        if (!str(programme, "isLive").equals("1")) {
            return error(400, 4030, "Sự kiện hiện không phát");
        }
        return source(find(channels, str(programme, "channelId")), programme, "http://" + request.header("Host"));
    }

    /** Adds or removes a reminder of a programme that has not started. */
    private StandInServer.Reply remind(String user, String programmeId, boolean add) {
        JsonObject programme = programmeById(programmeId);
        if (programme == null) {
            return notFound("programme " + programmeId);
        }
        Set<String> mine = reminders.computeIfAbsent(user, k -> new LinkedHashSet<>());
        if (add && str(programme, "isAllowRemind").equals("0")) {
            return error(400, 4020, "Chương trình đã bắt đầu");
        }
        if (add ? !mine.add(programmeId) : !mine.remove(programmeId)) {
            return error(400, 4021, add ? "Đã đặt nhắc lịch" : "Chưa đặt nhắc lịch");
        }
        return ok(programme);
    }

    private JsonObject programmeById(String id) {
        int dash = id.lastIndexOf('-');
        JsonObject channel = dash < 0 ? null : find(channels, id.substring(0, dash));
        if (channel == null || id.length() - dash != 13) {
            return null;
        }
        Instant start = java.time.LocalDateTime.parse(id.substring(dash + 1), DateTimeFormatter.ofPattern("yyyyMMddHHmm")).toInstant(ZoneOffset.UTC);
        for (JsonObject programme : programmes(channel, start, start.plusMillis(1))) {
            if (str(programme, "id").equals(id)) {
                return programme;
            }
        }
        return null;
    }

    /** The in-app popups (inapps.json, one for each position) and the user's reminders still to come. */
    private StandInServer.Reply notifications(String user, String base) {
        JsonArray schedules = new JsonArray();
        for (String id : reminders.getOrDefault(user, Set.of())) {
            JsonObject programme = programmeById(id);
            if (programme != null && Instant.parse(str(programme, "endDate")).isAfter(Instant.now())) {
                schedules.add(programme);
            }
        }
        JsonArray inApps = inapps.deepCopy();
        inApps.forEach(item -> item.getAsJsonObject().addProperty("image", base + "/images/" + str(item.getAsJsonObject(), "image")));
        // each shows from an hour before the answer (seconds), as the notices list reads it
        inApps.forEach(item -> item.getAsJsonObject().addProperty("fromTimeline", Instant.now().getEpochSecond() - 3600));
        return ok(obj("inApps", inApps, "schedules", schedules));
    }

    // ---- search ----

    private JsonArray search(String query, String base) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        JsonArray out = filter(channels, c -> !q.isEmpty() && str(c, "name").toLowerCase(Locale.ROOT).contains(q), base);
        out.addAll(filter(vods, v -> !q.isEmpty() && str(v, "title").toLowerCase(Locale.ROOT).contains(q), base));
        return out;
    }

    private StandInServer.Reply searchPage(Map<String, String> p, String base) {
        Map<String, String> paging = new HashMap<>(p);
        paging.putIfAbsent("pageSize", p.getOrDefault("limit", "20"));
        JsonObject body = obj("status", 0, "data", named(page(search(p.getOrDefault("textSearch", ""), base), paging)));
        // the query echoed: the search screen shows a reply only while it matches what is typed
        body.add("queryParams", obj("textSearch", p.getOrDefault("textSearch", "")));
        return reply(200, body);
    }

    /** A tab of a category's channels and titles, by offset ("page") and limit ("pageSize"). */
    private StandInServer.Reply categoryPage(Map<String, String> p, String base) {
        String category = p.getOrDefault("id", "");
        JsonArray all = filter(channels, c -> str(c, "category").equals(category), base);
        all.addAll(filter(vods, v -> str(v, "category").equals(category), base));
        int offset = Math.max(0, Integer.parseInt(p.getOrDefault("page", "0")));
        int limit = Math.max(1, Integer.parseInt(p.getOrDefault("pageSize", "16")));
        JsonArray data = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) {
            data.add(all.get(i));
        }
        return reply(200, obj("status", 0, "data", data, "offset", offset, "limit", limit, "hasMore", offset + limit < all.size() ? 1 : 0));
    }

    /** A spoken command: a channel or title it names, else a search. */
    private StandInServer.Reply command(String code, String base) {
        JsonArray found = search(code, base);
        JsonObject target;
        if (found.size() == 1) {
            JsonObject item = found.get(0).getAsJsonObject();
            target = obj("screen", item.get("type").getAsInt() == 1 ? "CHANNEL_DETAIL" : "MOVIE_DETAIL", "id", str(item, "id"));
        } else {
            target = obj("screen", found.size() == 0 ? "UNKNOWN" : "SEARCH", "id", "", "data", named(found));
        }
        return reply(200, obj("status", 0, "query", code, "target", target));
    }

    /** Search results as the search screen opens them: each type by its name (channel, vod). */
    private static JsonArray named(JsonArray cards) {
        for (JsonElement card : cards) {
            card.getAsJsonObject().addProperty("type", card.getAsJsonObject().get("type").getAsInt() == 1 ? "channel" : "vod");
        }
        return cards;
    }

    // ---- VOD ----

    private StandInServer.Reply vodInfo(String vodId, String base) {
        JsonObject vod = find(vods, vodId);
        if (vod == null) {
            return notFound("vod " + vodId);
        }
        JsonObject data = card(vod, 2, base);
        data.addProperty("type", str(vod, "type").equals("series") ? "group-video" : "vod");
        if (vod.has("playType")) {
            data.add("playType", vod.get("playType"));
        }
        int count = vod.get("episodes").getAsInt();
        JsonArray episodes = new JsonArray();
        for (int i = 1; i <= count; i++) {
            episodes.add(obj("id", vodId + "-" + i, "title", str(vod, "title") + " " + i, "episodeNumber", i, "isVip", 0));
        }
        for (String key : new String[] {"actors", "directors", "duration", "minAge"}) {
            data.add(key, vod.get(key));
        }
        data.add("categories", list(str(vod, "category")));
        data.add("relateCategory", list(str(vod, "category")));
        data.add("episodes", episodes);
        data.addProperty("totalNoOfEpisodes", count);
        data.addProperty("titleImage", str(data, "image"));
        data.addProperty("backgroundImage", str(data, "image"));
        data.add("pages", list(obj("title", "1-" + count, "startIndex", 0, "endIndex", count - 1)));
        return ok(data);
    }

    /** The other titles of the given categories (else the title's own), then the rest. */
    private StandInServer.Reply related(String vodId, String categoryIds, String base) {
        JsonObject vod = find(vods, vodId);
        if (vod == null) {
            return notFound("vod " + vodId);
        }
        List<String> categories = List.of((categoryIds == null || categoryIds.isEmpty() ? str(vod, "category") : categoryIds).split(","));
        JsonArray same = filter(vods, v -> !str(v, "id").equals(vodId) && categories.contains(str(v, "category")), base);
        JsonArray other = filter(vods, v -> !str(v, "id").equals(vodId) && !categories.contains(str(v, "category")), base);
        return ok(list(obj("title", "Tương tự", "type", 2, "data", same), obj("title", "Xem thêm", "type", 2, "data", other)));
    }

    private JsonObject vodState(String user, String vodId) {
        JsonObject state = progress.getOrDefault(user + "/" + vodId, new JsonObject()).deepCopy();
        state.addProperty("favorited", favourites.getOrDefault(user, Set.of()).contains(vodId) ? 1 : 0);
        return state;
    }

    private StandInServer.Reply favourite(String user, String vodId, boolean add) {
        if (find(vods, vodId) == null) {
            return notFound("vod " + vodId);
        }
        Set<String> mine = favourites.computeIfAbsent(user, k -> new LinkedHashSet<>());
        if (add) {
            mine.add(vodId);
        } else {
            mine.remove(vodId);
        }
        return ok(vodState(user, vodId));
    }

    private StandInServer.Reply watchProgress(String user, Map<String, String> p) {
        if (find(vods, p.get("vodId")) == null) {
            return notFound("vod " + p.get("vodId"));
        }
        progress.put(user + "/" + p.get("vodId"), obj("recentEpisode", Integer.parseInt(p.get("recentEpisode")),
                "recentDuration", Integer.parseInt(p.get("recentDuration")), "totalDuration", Double.parseDouble(p.get("totalDuration"))));
        return ok(vodState(user, p.get("vodId")));
    }

    // ---- plans and payments ----

    private JsonObject timePlan(String planId, String timePlanName) {
        JsonObject plan = find(plans, planId);
        if (plan != null) {
            for (JsonElement t : plan.getAsJsonArray("timePlans")) {
                if (str(t.getAsJsonObject(), "name").equals(timePlanName)) {
                    return t.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Prices as the server writes them, "50.000đ": the program drops the last character, the currency sign. */
    private static JsonObject priced(JsonObject item) {
        JsonObject out = item.deepCopy();
        out.addProperty("priceString", dong(item.get("price").getAsLong()));
        if (item.has("oldPrice")) {
            out.addProperty("oldPriceString", dong(item.get("oldPrice").getAsLong()));
        }
        out.addProperty("currencySymbol", "đ");
        out.addProperty("currencySymbolPosition", 1);
        out.addProperty("currencyType", "VND");
        return out;
    }

    private static String dong(long amount) {
        return String.format(Locale.ROOT, "%,d", amount).replace(',', '.') + "đ";
    }

    private StandInServer.Reply timePlans(String planId) {
        JsonObject plan = find(plans, planId);
        if (plan == null) {
            return notFound("plan " + planId);
        }
        JsonArray data = new JsonArray();
        for (JsonElement t : plan.getAsJsonArray("timePlans")) {
            // a duration without a discount has its price as the old price, which the time choice reads
            JsonObject time = t.getAsJsonObject().deepCopy();
            if (!time.has("oldPrice")) {
                time.add("oldPrice", time.get("price"));
            }
            data.add(priced(time));
        }
        return ok(data);
    }

    private StandInServer.Reply paymentMethods(String planId, String timePlanName) {
        JsonObject time = timePlan(planId, timePlanName);
        if (time == null) {
            return notFound("time plan " + timePlanName + " of plan " + planId);
        }
        JsonArray data = new JsonArray();
        for (JsonElement m : methods) {
            JsonObject method = m.getAsJsonObject().deepCopy();
            method.add("price", time.get("price"));
            data.add(priced(method));
        }
        return ok(data);
    }

    private StandInServer.Reply createPayment(String user, Map<String, String> p, String base) {
        JsonObject time = timePlan(p.get("planId"), p.get("timePlanName"));
        if (time == null || find(methods, p.get("paymentMethodId")) == null) {
            return notFound("plan, time plan or payment method");
        }
        if (Float.parseFloat(p.getOrDefault("price", "-1")) != time.get("price").getAsFloat()) {
            return reply(200, obj("status", 5000, "message", "Giá gói đã thay đổi"));
        }
        String description = str(find(plans, p.get("planId")), "name") + ", " + p.get("timePlanName");
        String transId = str(openTransaction(user, description, time.get("price").getAsInt(), p.get("planId"), p.get("timePlanName"),
                p.get("paymentMethodId")), "transId");
        return ok(obj("transId", transId, "amount", time.get("price").getAsInt(), "expireTime", TRANSACTION_SECONDS,
                "description", description,
                "partner", p.get("paymentMethodId"), "webview", base + "/api/pay/" + transId, "isExternalWebview", 0));
    }

    /** The payment screens cancel the transaction they leave: it ends, unpaid. */
    private StandInServer.Reply cancelTransaction(String transId) {
        JsonObject tx = transId == null ? null : transactions.get(transId);
        if (tx == null) {
            return notFound("transaction " + transId);
        }
        tx.addProperty("expires", 0);
        return ok(obj("transId", transId, "amount", tx.get("amount"), "isPaid", tx.get("isPaid"), "isCancelled", 1));
    }

    /** A payment is never taken: an open transaction stays unpaid, an old one has expired. */
    private StandInServer.Reply finishPayment(String transId) {
        JsonObject tx = transId == null ? null : transactions.get(transId);
        if (tx == null) {
            return notFound("transaction " + transId);
        }
        if (tx.get("expires").getAsLong() < Instant.now().getEpochSecond()) {
            return reply(200, obj("status", 5001, "message", "Giao dịch đã hết hạn hoặc đã bị hủy"));
        }
        return reply(200, obj("status", 5002, "message", "Giao dịch chưa được thanh toán"));
    }

    /** The web pages the app opens: a transaction's payment page, an account's page (the QR of the online status), a plan's page. */
    private StandInServer.Reply payPage(String rest) {
        JsonObject tx = transactions.get(rest);
        JsonObject plan = rest.startsWith("plan/") ? find(plans, rest.substring(5)) : null;
        String body = null;
        if (tx != null) {
            body = "<h1>" + tx.get("amount") + " đ</h1><p>Transaction " + rest + ": unpaid. This stand-in takes no payments.</p>";
        } else if (plan != null) {
            StringBuilder times = new StringBuilder();
            for (JsonElement t : plan.getAsJsonArray("timePlans")) {
                times.append("<li>").append(str(t.getAsJsonObject(), "name")).append(": ").append(str(priced(t.getAsJsonObject()), "priceString")).append("</li>");
            }
            body = "<h1>" + str(plan, "name") + "</h1><ul>" + times + "</ul>";
        } else if (rest.startsWith("account/") && (find(users, rest.substring(8)) != null || sessions.containsValue(rest.substring(8)))) {
            body = "<h1>" + rest.substring(8) + "</h1><p>Online</p>";
        }
        return new StandInServer.Reply(body == null ? 404 : 200, "text/html; charset=utf-8",
                (body == null ? "<p>Not found: " + rest + "</p>" : body).getBytes(StandardCharsets.UTF_8));
    }

    /** The user's transactions, newest last, as the text the account screen shows: none is ever paid. */
    private String history(String userId) {
        StringBuilder text = new StringBuilder();
        for (JsonObject tx : transactions.values()) {
            if (str(tx, "userId").equals(userId)) {
                text.append("<p>").append(str(tx, "transId")).append(": ").append(str(tx, "description"))
                        .append(", ").append(String.format(Locale.ROOT, "%,d", tx.get("amount").getAsLong())).append(" đ, chưa thanh toán</p>");
            }
        }
        return text.length() == 0 ? "<p>Chưa có giao dịch nào</p>" : text.toString();
    }

    /** The notices of the user: one for each of its transactions, new until opened. */
    private JsonArray notices(String userId) {
        JsonArray out = new JsonArray();
        for (JsonObject tx : transactions.values()) {
            if (str(tx, "userId").equals(userId)) {
                out.add(obj("id", str(tx, "transId"), "name", "Giao dịch chưa thanh toán",
                        "description", str(tx, "description") + ": " + String.format(Locale.ROOT, "%,d", tx.get("amount").getAsLong()) + " đ chưa được thanh toán.",
                        "updatedAt", str(tx, "createdAt"),
                        "isNew", noticesRead.getOrDefault(userId, Set.of()).contains(str(tx, "transId")) ? 0 : 1));
            }
        }
        return out;
    }

    /** One notice, marked read; its name and description stand at the top of the reply. */
    private StandInServer.Reply notice(String userId, String id) {
        for (JsonElement n : notices(userId)) {
            if (str(n.getAsJsonObject(), "id").equals(id)) {
                noticesRead.computeIfAbsent(userId, k -> new LinkedHashSet<>()).add(id);
                JsonObject body = obj("status", 0, "name", str(n.getAsJsonObject(), "name"), "description", str(n.getAsJsonObject(), "description"), "data", n);
                return reply(200, body);
            }
        }
        return notFound("notice " + id);
    }

    /** The marketplace page of a partner (an id of a plan): for signed-in accounts only. */
    private StandInServer.Reply marketplace(String userId, String id, String base) {
        if (userId.startsWith("guest-")) {
            return error(401, 1002, "Đăng nhập để mở trang này");
        }
        JsonObject plan = find(plans, id);
        return plan == null ? notFound("marketplace " + id) : ok(obj("webViewQRUrl", base + "/api/pay/plan/" + id));
    }

    /** Every image the lists show, for preloading. */
    private JsonArray imageUrls(String base) {
        Set<String> names = new LinkedHashSet<>();
        for (JsonArray list : List.of(channels, vods)) {
            for (JsonElement e : list) {
                names.add(base + "/images/" + str(e.getAsJsonObject(), "image"));
            }
        }
        JsonArray out = new JsonArray();
        names.forEach(out::add);
        return out;
    }

    /** Lists to recommend: what the user is watching (type 3), then titles by category (type 2). */
    private JsonArray recommended(String userId, String base) {
        JsonArray out = new JsonArray();
        JsonArray watching = new JsonArray();
        for (JsonElement v : vods) {
            JsonObject state = progress.get(userId + "/" + str(v.getAsJsonObject(), "id"));
            if (state != null) {
                JsonObject item = card(v.getAsJsonObject(), 2, base);
                item.add("recentEpisode", state.get("recentEpisode"));
                item.add("totalEpisode", v.getAsJsonObject().get("episodes"));
                item.add("recentDuration", state.get("recentDuration"));
                item.addProperty("totalDuration", state.get("totalDuration").getAsInt());
                watching.add(item);
            }
        }
        if (watching.size() > 0) {
            out.add(obj("title", "Đang xem", "type", 3, "items", watching));
        }
        Set<String> categories = new LinkedHashSet<>();
        vods.forEach(v -> categories.add(str(v.getAsJsonObject(), "category")));
        for (String category : categories) {
            JsonArray items = filter(vods, v -> str(v, "category").equals(category), base);
            for (JsonElement item : items) {
                item.getAsJsonObject().addProperty("subtitle", category);
            }
            out.add(obj("title", category, "type", 2, "items", items));
        }
        return out;
    }

    /** A title's episodes, in pages of ten, each page a group with its items. */
    private StandInServer.Reply fullEpisodes(String vodId) {
        JsonObject vod = find(vods, vodId);
        if (vod == null) {
            return notFound("vod " + vodId);
        }
        int count = vod.get("episodes").getAsInt();
        JsonArray groups = new JsonArray();
        for (int first = 1; first <= count; first += 10) {
            int last = Math.min(count, first + 9);
            JsonArray items = new JsonArray();
            for (int i = first; i <= last; i++) {
                items.add(obj("id", vodId + "-" + i, "vodId", vodId, "title", str(vod, "title") + " " + i, "episodeNumber", i, "isVip", 0));
            }
            groups.add(obj("id", vodId + "-p" + (first / 10 + 1), "title", first + "-" + last, "items", items));
        }
        return ok(groups);
    }

    // ---- football ----

    private static final long MATCH_MINUTES = 120;

    private StandInServer.Reply leagues(String base) {
        JsonArray out = new JsonArray();
        for (JsonElement l : football.getAsJsonArray("leagues")) {
            JsonObject league = l.getAsJsonObject();
            out.add(obj("id", str(league, "id"), "name", str(league, "name"), "logo", base + "/images/channel.png",
                    "background", "", "nodeId", str(league, "nodeId")));
        }
        return ok(out);
    }

    private JsonObject team(JsonObject league, String teamId, String base) {
        List<JsonElement> all = new ArrayList<>();
        if (league.has("teams")) {
            league.getAsJsonArray("teams").forEach(all::add);
        } else {
            league.getAsJsonArray("groups").forEach(g -> g.getAsJsonObject().getAsJsonArray("teams").forEach(all::add));
        }
        for (JsonElement t : all) {
            if (str(t.getAsJsonObject(), "id").equals(teamId)) {
                return obj("id", teamId, "name", str(t.getAsJsonObject(), "name"), "logo", base + "/images/channel.png");
            }
        }
        return obj("id", teamId, "name", teamId, "logo", "");
    }

    private static Instant kickOff(JsonObject match) {
        return LocalDate.now(ZoneOffset.UTC).plusDays(match.get("day").getAsInt())
                .atTime(LocalTime.parse(str(match, "time"))).toInstant(ZoneOffset.UTC);
    }

    /** 1 not started, 3 on now (two hours from kick-off), 2 over. */
    private static int matchStatus(JsonObject match) {
        Instant start = kickOff(match);
        Instant now = Instant.now();
        return now.isBefore(start) ? 1 : now.isBefore(start.plus(MATCH_MINUTES, ChronoUnit.MINUTES)) ? 3 : 2;
    }

    /** A league's matches, by kick-off, with their state and the channel that shows them. */
    private StandInServer.Reply matches(String leagueId, String base) {
        JsonObject league = find(football.getAsJsonArray("leagues"), leagueId);
        if (league == null) {
            return notFound("league " + leagueId);
        }
        JsonArray data = new JsonArray();
        for (JsonElement m : football.getAsJsonArray("matches")) {
            JsonObject match = m.getAsJsonObject();
            if (!str(match, "league").equals(leagueId)) {
                continue;
            }
            int status = matchStatus(match);
            JsonArray score = match.has("score") ? match.getAsJsonArray("score") : list(0, 0);
            JsonObject channel = find(channels, str(match, "channel"));
            data.add(obj("id", str(match, "id"), "dateToTimestamp", kickOff(match).toEpochMilli(),
                    "home", team(league, str(match, "home"), base), "away", team(league, str(match, "away"), base),
                    "statusType", status, "type", status, "score", status == 1 ? "" : score.get(0).getAsInt() + " - " + score.get(1).getAsInt(),
                    "playbackData", obj("type", "channel", "id", str(channel, "id"), "title", str(channel, "name"), "logo", base + "/images/" + str(channel, "image"))));
        }
        return reply(200, obj("status", 0, "currentTimeToTimestamp", Instant.now().toEpochMilli(), "data", data));
    }

    /** A league's table from its finished matches: 3 points a win, 1 a draw; by points, then goal difference. */
    private StandInServer.Reply standings(String leagueId, String base) {
        JsonObject league = find(football.getAsJsonArray("leagues"), leagueId);
        if (league == null) {
            return notFound("league " + leagueId);
        }
        JsonObject body = obj("status", 0, "type", league.get("type").getAsInt());
        if (league.has("teams")) {
            body.add("teams", table(league, league.getAsJsonArray("teams"), base));
        } else {
            JsonArray groups = new JsonArray();
            for (JsonElement g : league.getAsJsonArray("groups")) {
                groups.add(obj("groupName", str(g.getAsJsonObject(), "groupName"), "teams", table(league, g.getAsJsonObject().getAsJsonArray("teams"), base)));
            }
            body.add("groups", groups);
        }
        return reply(200, body);
    }

    private JsonArray table(JsonObject league, JsonArray teams, String base) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement t : teams) {
            String id = str(t.getAsJsonObject(), "id");
            int played = 0, points = 0, diff = 0;
            for (JsonElement m : football.getAsJsonArray("matches")) {
                JsonObject match = m.getAsJsonObject();
                boolean home = str(match, "home").equals(id);
                if (!str(match, "league").equals(str(league, "id")) || !(home || str(match, "away").equals(id))
                        || !match.has("score") || matchStatus(match) != 2) {
                    continue;
                }
                int mine = match.getAsJsonArray("score").get(home ? 0 : 1).getAsInt();
                int theirs = match.getAsJsonArray("score").get(home ? 1 : 0).getAsInt();
                played++;
                diff += mine - theirs;
                points += mine > theirs ? 3 : mine == theirs ? 1 : 0;
            }
            JsonObject row = team(league, id, base);
            row.addProperty("matches", played);
            row.addProperty("points", points);
            row.addProperty("goal_diff", diff);
            rows.add(row);
        }
        rows.sort((a, b) -> a.get("points").getAsInt() != b.get("points").getAsInt() ? b.get("points").getAsInt() - a.get("points").getAsInt()
                : b.get("goal_diff").getAsInt() - a.get("goal_diff").getAsInt());
        JsonArray out = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("rank", i + 1);
            out.add(rows.get(i));
        }
        return out;
    }

    /** Titles to explore after one: the others, ten a page. */
    private StandInServer.Reply explore(String vodId, int page, String base) {
        Map<String, String> paging = Map.of("page", String.valueOf(page), "pageSize", "10");
        return ok(page(filter(vods, v -> !str(v, "id").equals(vodId), base), paging));
    }

    /** The device check: one scenario for each free stream the server has, and what it knows of this device. */
    private StandInServer.Reply scenarios(String userId, String token, Map<String, String> p, String base) {
        JsonArray list = new JsonArray();
        for (JsonArray items : List.of(channels, vods)) {
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                if (item.has("free")) {
                    JsonObject mode = obj("id", "auto", "name", "Auto", "sources", list(obj("url", base + "/streams/" + str(item, "id") + ".m3u8")),
                            "drmInfo", obj("drmType", "", "expire", TOKEN_SECONDS));
                    list.add(obj("id", str(item, "id"), "title", item.has("name") ? str(item, "name") : str(item, "title"),
                            "playTimeSecond", 15, "sourceModes", list(mode)));
                }
            }
        }
        JsonObject user = find(users, userId);
        JsonObject device = devices.getOrDefault(token, new JsonObject());
        JsonObject info = obj("username", user == null ? "" : str(user, "phone"), "city", user == null ? "" : str(user, "city"),
                "isp", "Mạng nội bộ", "ipAddress", "127.0.0.1", "deviceName", device.has("deviceName") ? str(device, "deviceName") : p.getOrDefault("deviceModel", ""),
                "versionCode", Integer.parseInt("0" + p.getOrDefault("versionCode", "").replaceAll("\\D", "")));
        return ok(obj("scenarios", list, "userDeviceInfo", info));
    }

    /** The items of a list node: a home row by its id, else the channels and titles of a category. */
    private JsonArray nodeItems(String nodeId, String base) {
        for (JsonElement r : home.getAsJsonArray("rows")) {
            if (str(r.getAsJsonObject(), "id").equals(nodeId)) {
                return items(r.getAsJsonObject().getAsJsonArray("items"), base);
            }
        }
        JsonArray all = filter(channels, c -> str(c, "category").equals(nodeId), base);
        all.addAll(filter(vods, v -> str(v, "category").equals(nodeId), base));
        return all;
    }

    private String nodeTitle(String nodeId) {
        for (JsonElement r : home.getAsJsonArray("rows")) {
            if (str(r.getAsJsonObject(), "id").equals(nodeId)) {
                return str(r.getAsJsonObject(), "title");
            }
        }
        return nodeId;
    }

    /** The blocks of the asked nodes (ids joined by commas), each with its first page of items. */
    private JsonArray blocks(String nodeIds, String base) {
        JsonArray out = new JsonArray();
        for (String id : nodeIds.split(",")) {
            JsonArray all = nodeItems(id.trim(), base);
            JsonObject page = blockPage(id.trim(), 1, base);
            out.add(obj("item", obj("id", id.trim(), "type", "vod", "showType", "list-horizontal-image", "layoutType", "list-horizontal-image", "title", nodeTitle(id.trim())),
                    "data", page.get("items"), "hasMore", page.get("hasMore"), "total", all.size()));
        }
        return out;
    }

    /** A page (from 1, ten items) of a node's items, with hasMore. */
    private JsonObject blockPage(String nodeId, int page, String base) {
        JsonArray all = nodeItems(nodeId, base);
        JsonArray items = page(all, Map.of("page", String.valueOf(page), "pageSize", "10"));
        return obj("items", items, "hasMore", page * 10 < all.size() ? 1 : 0);
    }

    /** A node's own items by page, as the highlight lists read them: under data, with the offset paging, each type by its name. */
    private StandInServer.Reply nodeItems(String nodeId, int page, String base) {
        JsonObject block = blockPage(nodeId, page, base);
        block.getAsJsonArray("items").forEach(i -> i.getAsJsonObject().addProperty("subtitle", str(i.getAsJsonObject(), "subTitle")));
        return ok(obj("data", named(block.getAsJsonArray("items")), "offset", (page - 1) * 10, "limit", 10, "hasMore", block.get("hasMore"), "recommId", ""));
    }

    private StandInServer.Reply planDetail(String planId, String user) {
        JsonObject plan = find(plans, planId);
        return plan == null ? notFound("plan " + planId) : ok(planItem(plan));
    }

    /** The old payment screen's packages: each plan with its durations and the ways to pay it. */
    private StandInServer.Reply packages() {
        JsonArray data = new JsonArray();
        for (JsonElement e : plans) {
            JsonObject plan = e.getAsJsonObject();
            JsonArray times = new JsonArray();
            for (JsonElement t : plan.getAsJsonArray("timePlans")) {
                JsonObject time = priced(t.getAsJsonObject());
                times.add(obj("time", str(time, "name"), "month", time.get("duration").getAsInt(), "price", time.get("price").getAsInt(),
                        "info", str(time, "priceString")));
            }
            JsonObject first = times.get(0).getAsJsonObject();
            data.add(obj("id", str(plan, "id"), "code", str(plan, "id"), "name", str(plan, "name"), "price", first.get("price"),
                    "hot", plan.get("type").getAsInt() == 2 ? 1 : 0, "description", String.join(", ", strings(plan.getAsJsonArray("descriptions"))),
                    "deviceNumber", 1, "requirements", new JsonArray(), "allowMethods", legacyMethodIds(), "times", times));
        }
        JsonObject body = obj("status", 0, "data", data, "paymentMethods", legacyMethods());
        return reply(200, body);
    }

    /** The amounts an account can be topped up by, and the ways to pay them. */
    private StandInServer.Reply topUpChoices() {
        JsonArray moneys = new JsonArray();
        for (int amount : new int[] {50000, 100000, 200000, 500000}) {
            moneys.add(obj("amount", amount, "realAmount", amount, "hot", amount == 100000 ? 1 : 0));
        }
        JsonObject body = obj("status", 0, "message", "OK", "data", home.get("menus"), "moneys", moneys, "paymentMethods", legacyMethods());
        return reply(200, body);
    }

    private JsonArray legacyMethods() {
        JsonArray out = new JsonArray();
        for (JsonElement m : methods) {
            JsonObject method = m.getAsJsonObject();
            out.add(obj("id", method.get("legacyId").getAsInt(), "name", str(method, "name"), "expire", TRANSACTION_SECONDS,
                    "extra", obj("method", str(method, "id"))));
        }
        return out;
    }

    private JsonArray legacyMethodIds() {
        JsonArray out = new JsonArray();
        for (JsonElement m : methods) {
            out.add(m.getAsJsonObject().get("legacyId"));
        }
        return out;
    }

    private static List<String> strings(JsonArray array) {
        List<String> out = new ArrayList<>();
        array.forEach(e -> out.add(e.getAsString()));
        return out;
    }

    /** A web payment page for a plan's duration: the transaction it opens stays unpaid. */
    private StandInServer.Reply packageLink(String user, String planId, String timePlanName, String base) {
        JsonObject time = timePlan(planId, timePlanName);
        if (time == null) {
            return notFound("time plan " + timePlanName + " of plan " + planId);
        }
        return link(openTransaction(user, str(find(plans, planId), "name") + ", " + timePlanName, time.get("price").getAsInt(), planId, timePlanName, ""), base);
    }

    /** A web payment page for topping up the account (typeId: the amount). */
    private StandInServer.Reply topUpLink(String user, Map<String, String> p, String base) {
        int amount = Integer.parseInt(p.getOrDefault("typeId", "0"));
        if (amount <= 0) {
            return error(400, 5003, "Số tiền không hợp lệ");
        }
        return link(openTransaction(user, "Nạp tiền", amount, "", "", ""), base);
    }

    private JsonObject openTransaction(String user, String description, int amount, String planId, String timePlanName, String methodId) {
        String transId = newId("tx-");
        JsonObject tx = obj("transId", transId, "userId", user, "planId", planId, "timePlanName", timePlanName,
                "paymentMethodId", methodId, "amount", amount, "description", description, "createdAt", ISO.format(Instant.now()),
                "expires", Instant.now().getEpochSecond() + TRANSACTION_SECONDS, "isPaid", 0);
        transactions.put(transId, tx);
        return tx;
    }

    private static StandInServer.Reply link(JsonObject tx, String base) {
        return reply(200, obj("status", 0, "transId", str(tx, "transId"), "link", base + "/api/pay/" + str(tx, "transId"), "expire", TRANSACTION_SECONDS));
    }

    private StandInServer.Reply requiredPlans(String ids, String user) {
        JsonArray list = new JsonArray();
        for (String id : ids.split(",")) {
            JsonObject plan = find(plans, id.trim());
            if (plan != null) {
                list.add(planItem(plan));
            }
        }
        return ok(obj("plans", list, "descriptions", descriptions()), obj("guestMode", user.startsWith("guest-") ? 1 : 0));
    }

    /** A plan as the plan lists show it: priced by its first duration, with the features it has. */
    private JsonObject planItem(JsonObject plan) {
        JsonObject first = plan.getAsJsonArray("timePlans").get(0).getAsJsonObject();
        JsonObject out = priced(first);
        for (String key : new String[] {"id", "name", "type", "contentIds", "descriptions"}) {
            out.add(key, plan.get(key));
        }
        out.addProperty("timeUnit", str(first, "durationType"));
        out.addProperty("showPrice", true);
        List<String> has = strings(plan.getAsJsonArray("descriptions"));
        JsonObject mapping = new JsonObject();
        features().forEach(feature -> mapping.add(feature, obj("value", has.contains(feature) ? "1" : "0")));
        out.add("descriptionMapping", mapping);
        return out;
    }

    // ---- helpers ----

    /** Query, form and JSON-body parameters of a request, the body's last. */
    private static Map<String, String> params(StandInServer.Request request) {
        Map<String, String> out = new HashMap<>(request.query);
        String body = request.body.trim();
        try {
            if (body.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    out.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } else if (!body.isEmpty()) {
                out.putAll(StandInServer.parseQuery(body));
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        return out;
    }

    private static JsonObject find(JsonArray array, String id) {
        for (JsonElement e : array) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray filter(JsonArray array, Predicate<JsonObject> keep, String base) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array) {
            if (keep.test(e.getAsJsonObject())) {
                out.add(card(e.getAsJsonObject(), e.getAsJsonObject().has("name") ? 1 : 2, base));
            }
        }
        return out;
    }

    /** One page (page from 1, pageSize) of a list. */
    private static JsonArray page(JsonArray all, Map<String, String> p) {
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        int size = Math.max(1, Integer.parseInt(p.getOrDefault("pageSize", "20")));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            String key = (String) keysAndValues[i];
            if (v instanceof JsonElement) {
                o.add(key, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(key, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(key, (Boolean) v);
            } else {
                o.addProperty(key, String.valueOf(v));
            }
        }
        return o;
    }

    private static JsonArray list(Object... items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(item instanceof JsonElement ? (JsonElement) item : new com.google.gson.JsonPrimitive(String.valueOf(item)));
        }
        return a;
    }

    private static StandInServer.Reply reply(int status, JsonObject body) {
        return StandInServer.Reply.json(status, body.toString());
    }

    private static StandInServer.Reply ok(JsonElement data) {
        return ok(data, null);
    }

    private static StandInServer.Reply ok(JsonElement data, JsonObject extraData) {
        JsonObject body = obj("status", 0, "message", "OK", "serverTime", Instant.now().getEpochSecond(), "data", data);
        if (extraData != null) {
            body.add("extraData", extraData);
        }
        return reply(200, body);
    }

    private static StandInServer.Reply error(int http, int status, String message) {
        return reply(http, obj("status", status, "message", message));
    }

    private static StandInServer.Reply notFound(String what) {
        return error(404, 404, "Không tìm thấy: " + what);
    }
}
