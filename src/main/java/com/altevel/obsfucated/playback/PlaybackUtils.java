package com.altevel.obsfucated.playback;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.altevel.obsfucated.appinfo.AppInfo;
import com.altevel.obsfucated.popup.MessageDialog;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.Callback;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;
import com.altevel.obsfucated.resources.StringIds;

import java.util.Vector;

/**
 * The program's shared helpers: logging and the main-thread handler, toasts and the loading
 * screen, the login and package state, and the start of playback (the ad gate, the source
 * requests and their error handling, the player launch). Screens are opened by the codes of
 * AppInfo.getActivityClass.
 */
public class PlaybackUtils {
    private static final String TAG = "TVAPP";
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** Content types of the ads request. */
    public static final String channelKey = "channel";
    public static final String vodKey = "vod";
    public static final String streamType = "stream";
    /** Player launch extras. */
    public static final String extraDisableBackToChannel = "disableBackToChannel";
    public static final String extraFromProgramOverview = "fromProgramOverview";

    /** The ad gate: a launch waits in pendingAction until the ads request has answered. */
    public static boolean adsFinished = true;
    public static Runnable pendingAction;
    public static String adTagUrl = "";
    public static int skipTime;

    public static boolean autoPlayEnabled;
    public static boolean paused;

    private static String limitScreenBaseUrl = "";
    private static String maxDeviceMessage = "";
    private static final Vector<StringCallback> usernameListeners = new Vector<>();

    /** Told the shown user name whenever it changes. */
    public interface StringCallback {
        void accept(String s);
    }

    // --- Logging and threads ---

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void logDebug(String message) {
        Log.d(TAG, message);
    }

    public static void logWarning(String message) {
        Log.w(TAG, message);
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    // --- Program identity ---

    private static Application application() {
        return DeviceInfo2.currentActivity.getApplication();
    }

    public static Class getActivityClass(int code) {
        return ((AppInfo) application()).getActivityClass(code);
    }

    public static String getDtId() {
        return application() instanceof AppInfo ? ((AppInfo) application()).getDtId() : AppUtils.getDeviceTypeId();
    }

    public static String getSpId() {
        return application() instanceof AppInfo ? ((AppInfo) application()).getSpId() : AppUtils.getSpid();
    }

    /** The version this client reports: its version name and the Android API level. */
    public static String getPlatformInfo() {
        return AppUtils.getVersionName() + "/" + Build.VERSION.SDK_INT;
    }

    // --- Messages and loading ---

    public static void showToast(String message) {
        Toast.makeText(DeviceInfo2.currentActivity, message, Toast.LENGTH_LONG).show();
    }

    /** The server's message of a failed response, else a general failure message. */
    public static void showErrorResponse(JsonWrapper response) {
        String message = response == null ? "" : response.getString("message");
        showToast(message.isEmpty() ? AppUtils.getStringRes(StringIds.requestFailed) : message);
    }

    /** A dialog with the server's message whose button runs the callback (a retry). */
    public static void showErrorDialog(JsonWrapper response, MessageDialog.MessageCallback callback) {
        String message = response == null ? "" : response.getString("message");
        MessageDialog dialog = new MessageDialog(DeviceInfo2.currentActivity,
                message.isEmpty() ? AppUtils.getStringRes(StringIds.requestFailed) : message);
        dialog.addOkButton();
        dialog.setMessageCallBack(callback);
        dialog.doShow();
    }

    /**
     * The server refused this device (a 403): the black screen (code 13) with its message, which
     * stays up (ErrorActivity's finish does nothing).
     */
    public static void openMessageScreen(String message) {
        Intent intent = new Intent(DeviceInfo2.currentActivity, getActivityClass(13));
        intent.putExtra("msg", message);
        DeviceInfo2.currentActivity.startActivity(intent);
    }

    public static void showLoadingScreen() {
        DeviceInfo2.currentActivity.showLoading();
    }

    public static void hideLoadingIndicator() {
        DeviceInfo2.currentActivity.hideLoading();
    }

    // --- Responses ---

    /** The API's own result: "status" 0. */
    public static boolean isSuccessResponse(JsonWrapper response) {
        return response != null && response.has("status") && response.getInt("status") == 0;
    }

    /** A login answer for a temporary (not yet registered) user: data.isTemporary 1. */
    public static boolean isTempUser(JsonWrapper response) {
        JsonWrapper data = response.getJson("data");
        return data != null && data.getInt("isTemporary", 0) == 1;
    }

    // --- Login and package state ---

    /**
     * Logged in with an account: an account login keeps a refresh token, which a guest login
     * clears; a temporary user is not logged in.
     */
    public static boolean isLoggedIn() {
        return !AppUtils.getPrefString("refreshtoken_tv", "").isEmpty() && !AppUtils.isTempUser();
    }

    /** The user has a package that plays the paid content. */
    public static boolean isPlaybackAllowed() {
        return AppUtils.getPrefIntDefault("key_has_package", 0) == 1;
    }

    public static void clearUserPackageInfo() {
        AppUtils.putPrefInt(DeviceInfo2.currentActivity, "key_has_package", 0);
        AppUtils.putPrefInt(DeviceInfo2.currentActivity, "key_is_paid", 0);
    }

    public static void addListener(StringCallback listener) {
        usernameListeners.add(listener);
        listener.accept(AppUtils.getPrefString("username_tv", ""));
    }

    public static void removeListener(StringCallback listener) {
        usernameListeners.remove(listener);
    }

    public static void notifyUsernameListeners() {
        String username = AppUtils.getPrefString("username_tv", "");
        for (StringCallback listener : new Vector<>(usernameListeners)) {
            listener.accept(username);
        }
    }

    /** The config's isInReview: PopupManager shows the in-app popups only while it is set. */
    public static void setInReview(boolean inReview) {
        SessionManager.isInReview = inReview;
    }

    /** The multi-screen limit of the config: its base URL and the message shown at the limit. */
    public static void setLimitScreenBaseUrl(String limitScreenBaseUrl) {
        PlaybackUtils.limitScreenBaseUrl = limitScreenBaseUrl;
    }

    public static void setMaxDeviceMessage(String maxDeviceMessage) {
        PlaybackUtils.maxDeviceMessage = maxDeviceMessage;
    }

    /**
     * The signed-in session has ended (logged out, this device signed out of the account, a
     * renewal refused): any launch that waits for the ads is forgotten and, for a signed-in user,
     * the account's tokens go and a guest session is made, once the renewal that failed has
     * answered its callers; then home.
     */
    public static void endSignedInSession() {
        pendingAction = null;
        adsFinished = true;
        adTagUrl = "";
        skipTime = 0;
        if (AppUtils.getPrefString("refreshtoken_tv", "").isEmpty()) {
            return;
        }
        AppUtils.setAccessToken("");
        AppUtils.putPrefString("refreshtoken_tv", "");
        HANDLER.post(() -> SessionManager.ensureGuestSession(DeviceInfo2.currentActivity, (ok, code, client, body) -> gotoHome("")));
    }

    // --- Analytics lists (config eventHubConfig: "events" go to the hub, "gaEvents" to Firebase) ---

    private static boolean inEventList(String list, String eventName) {
        JsonWrapper config = new JsonWrapper(AppUtils.getPrefString("KEY_EVENT_HUB_CONFIG", "{}"));
        JsonWrapper events = config.getJson(list);
        for (int i = 0; events != null && i < events.arrayLength(); i++) {
            if (events.getStringAt(i).equals(eventName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isInInternalList(String eventName) {
        return inEventList("events", eventName);
    }

    public static boolean isInGaList(String eventName) {
        return inEventList("gaEvents", eventName);
    }

    // --- The ad gate ---

    /** Runs the action now if the ads are done, else when they are. */
    public static void runWithAdGate(Runnable action) {
        if (adsFinished) {
            action.run();
        } else {
            pendingAction = action;
        }
    }

    /**
     * Asks the ads server for the content's ad before its source is asked for; the launch that
     * the source answer stores in pendingAction runs once the ad answer is in (adTagUrl and
     * skipTime go to the player).
     */
    public static void loginSimple(android.content.Context context, String contentType, String contentId, String nodeIds) {
        adsFinished = false;
        pendingAction = null;
        adTagUrl = "";
        skipTime = 0;
        ApiRequests.fetchAdContent(context, contentType, contentId, nodeIds, "", "", "", PlaybackUtils::onAdsAnswer);
    }

    private static void onAdsAnswer(boolean success, int statusCode, ApiClient client, JsonWrapper body) {
        JsonWrapper data = body.getJson("data");
        if (statusCode == 200 && data != null) {
            adTagUrl = data.getString("adTagUrl");
            skipTime = data.getInt("skipTime", 0);
        }
        adsFinished = true;
        Runnable action = pendingAction;
        pendingAction = null;
        if (action != null) {
            action.run();
        }
    }

    // --- Source answers ---

    private static void onSourceError(int statusCode, JsonWrapper response, Runnable retry) {
        if (statusCode == 401) {
            quickLogin(retry);
        } else if (statusCode < 0) {
            showErrorDialog(response, button -> retry.run());
        } else {
            showErrorResponse(response);
        }
    }

    private static void answerOrRetry(ResponseListener listener, boolean success, int statusCode, ApiClient client,
                                      JsonWrapper response, Runnable retry) {
        // the loading that the source request showed goes with its answer (else it blocks the keys)
        hideLoadingIndicator();
        if (statusCode == 200) {
            if (listener != null) {
                listener.onResponse(success, statusCode, client, response);
            }
        } else {
            onSourceError(statusCode, response, retry);
        }
    }

    public static void handleResponseDefault(ResponseListener listener, boolean success, int statusCode, boolean refresh,
                                             boolean fromMenu, ApiClient client, JsonWrapper response, Runnable retry) {
        answerOrRetry(listener, success, statusCode, client, response, retry);
    }

    public static void handleResponseDetailed(ResponseListener listener, boolean success, int statusCode, boolean refresh,
                                              boolean fromMenu, boolean silent, ApiClient client, JsonWrapper response,
                                              Runnable retry) {
        answerOrRetry(listener, success, statusCode, client, response, retry);
    }

    public static void handleResponseLive(ResponseListener listener, boolean success, int statusCode, boolean fromMenu,
                                          boolean silent, ApiClient client, JsonWrapper response, Runnable retry,
                                          Callback callback) {
        answerOrRetry(listener, success, statusCode, client, response, retry);
        if (statusCode == 200 && callback != null) {
            callback.run();
        }
    }

    /**
     * The first channel of a start: a channel that fails while it is the remembered last channel
     * is asked for again without it (lastFallback, or lastMessage from a dialog).
     */
    public static void handleResponseWithCallbacks(ResponseListener listener, boolean success, int statusCode,
                                                   boolean silent, String firstOpen, ApiClient client,
                                                   JsonWrapper response, Runnable retry, Runnable lastFallback,
                                                   MessageDialog.MessageCallback lastMessage, Callback callback) {
        if (statusCode == 200) {
            answerOrRetry(listener, success, statusCode, client, response, retry);
            if (callback != null) {
                callback.run();
            }
        } else if (!AppUtils.getPrefString("channelLast", "").isEmpty()) {
            if (firstOpen.isEmpty()) {
                lastFallback.run();
            } else {
                showErrorDialog(response, lastMessage);
            }
        } else {
            onSourceError(statusCode, response, retry);
        }
    }

    /**
     * A source refused for want of a package (402) opens the payment screen, and the source is
     * asked for again once it is bought; other errors as usual.
     */
    public static void handleSourceErrorWithTrial(int statusCode, String contentId, Runnable onClose, JsonWrapper response,
                                                  Runnable retry) {
        if (statusCode == 402) {
            runQuickPayment("", "", "", retry);
        } else {
            onSourceError(statusCode, response, retry);
        }
        if (onClose != null) {
            onClose.run();
        }
    }

    public static void handleSourceError(int statusCode, JsonWrapper response, boolean forceFetch, Runnable retry) {
        onSourceError(statusCode, response, retry);
    }

    public static void handleRemoveScheduleError(int statusCode, JsonWrapper response, Runnable retry) {
        onSourceError(statusCode, response, retry);
    }

    public static void handleSourceErrorWithPopup(int statusCode, String id, int type, Runnable onClose,
                                                  JsonWrapper response, Runnable retry) {
        onSourceError(statusCode, response, retry);
        if (onClose != null && statusCode != 401) {
            onClose.run();
        }
    }

    // --- Source requests ---

    /** The channel source (quality from the settings), answered through the listener. */
    private static void requestChannelSource(String channelId, ResponseListener listener) {
        String sourceId = channelSources.containsKey(channelId) ? channelSources.get(channelId) : "";
        ApiRequests.submitSourceUpdate(DeviceInfo2.currentActivity, channelId, AppUtils.getSelectedQuality(), sourceId,
                listener, PlaybackUtils::showLoadingScreen);
    }

    /** The start channel: the remembered last channel if there is one, else channelId. */
    public static void fetchPlaybackLink(String lastChannelId, String channelId, ResponseListener listener, Callback callback) {
        requestChannelSource(lastChannelId.isEmpty() ? channelId : lastChannelId,
                new ChannelOpenAllListener(listener, lastChannelId, channelId, callback));
    }

    /** Plays the channel with this number on the remote (its pressedIndex); the listener hears the answer. */
    public static void fetchStream(int number, ResponseListener listener) {
        ChannelStore.getInstance().requestChannels(DeviceInfo2.currentActivity, (success, statusCode, client, body) -> {
            String channelId = channelIdByNumber(number);
            if (channelId == null) {
                listener.onResponse(false, 404, client, body);
            } else {
                requestChannelSource(channelId, new ChannelOpenSimpleListener((ok, code, source, response) -> {
                    launchChannel(channelId, response);
                    listener.onResponse(ok, code, source, response);
                }, number));
            }
        });
    }

    private static String channelIdByNumber(int number) {
        for (ChannelStore.ChannelGroup group : ChannelStore.getInstance().getGroups()) {
            for (int i = 0; i < group.getChannelCount(); i++) {
                if (group.getChannel(i).getInt("pressedIndex") == number) {
                    return group.getChannel(i).getString("id");
                }
            }
        }
        return null;
    }

    /** Opens a channel; without a listener the player starts with the channel's source. */
    public static void startChannel(String channelId, int indexInRow, boolean refresh, boolean fromMenu, ResponseListener listener) {
        requestChannelSource(channelId, new PlayChannelListener(listener != null ? listener
                : (success, statusCode, client, body) -> launchChannel(channelId, body),
                refresh, fromMenu, channelId, indexInRow));
    }

    public static void playChannel(String channelId) {
        loginSimple(DeviceInfo2.currentActivity, channelKey, channelId, "");
        startChannel(channelId, 0, false, false, null);
    }

    /** Plays a channel; the listener hears that its source came (the player starts with it). */
    public static void playChannelWithCallback(String channelId, ResponseListener listener) {
        loginSimple(DeviceInfo2.currentActivity, channelKey, channelId, "");
        playChannelSource(channelId, 0, false, (success, statusCode, client, body) -> {
            launchChannel(channelId, body);
            listener.onResponse(success, statusCode, client, body);
        }, null);
    }

    /**
     * Starts the player (code 9) on a channel's source answer, once the ads are done, as the
     * player's own source change does (its name, number, programme and start-over block go along).
     */
    private static void launchChannel(String channelId, JsonWrapper response) {
        new com.altevel.obsfucated.player2.ChannelSourceCallback(null, channelId, "").onResponse(true, 200, null, response);
    }

    public static void playChannelSource(String channelId, int indexInRow, boolean fromMenu, ResponseListener listener, Callback callback) {
        requestChannelSource(channelId, new ChannelResponseListener(listener, fromMenu, channelId, indexInRow, callback));
    }

    /** A programme of a channel (catch-up), launched in the player once the ads are done. */
    public static void playCatchup(String programId, String programName, String channelId, String relatedId, int indexInRow,
                                   boolean fromOverview) {
        loginSimple(DeviceInfo2.currentActivity, channelKey, channelId, "");
        ApiRequests.fetchProgramSource(DeviceInfo2.currentActivity, channelId, programId,
                new ProgramSourceListener(programId, programName, channelId, relatedId, indexInRow, fromOverview),
                PlaybackUtils::showLoadingScreen);
    }

    public static void playEpisodeDefault(String programId, String programName, String channelId, String relatedId, int indexInRow) {
        playCatchup(programId, programName, channelId, relatedId, indexInRow, false);
    }

    /** A live event: its source comes like a programme's and plays in the same way. */
    public static void playEvent(String eventId) {
        loginSimple(DeviceInfo2.currentActivity, streamType, eventId, "");
        ApiRequests.fetchLiveSource(DeviceInfo2.currentActivity, eventId,
                new ProgramSourceListener(eventId, "", eventId, "", 0, false), PlaybackUtils::showLoadingScreen);
    }

    /** Plays a VOD (or one of its episodes) at once, from continueSecond, once the ads are done. */
    public static void requestShortClip(String vodId, String contextString, String title, int episodeNumber,
                                        int continueSecond, int recentEpisode, java.util.HashMap adsParams) {
        requestPlayback(DeviceInfo2.currentActivity, vodKey, adsParams);
        ApiRequests.fetchVodSource(DeviceInfo2.currentActivity, vodId, (success, statusCode, client, body) -> {
            hideLoadingIndicator();
            if (statusCode != 200) {
                onSourceError(statusCode, body, () -> requestShortClip(vodId, contextString, title, episodeNumber,
                        continueSecond, recentEpisode, adsParams));
                return;
            }
            pendingAction = new VodPlayIntentTask(body, episodeNumber, continueSecond, title, contextString, null, vodId);
            if (adsFinished) {
                pendingAction.run();
            }
        }, PlaybackUtils::showLoadingScreen);
    }

    public static void playClip(String clipId, String contextString, int episodeNumber) {
        requestShortClip(clipId, contextString, "", episodeNumber, 0, episodeNumber, buildAdsParams(null));
    }

    /** The detail page of a VOD (code 6). */
    public static void startPlayback(String vodId, String contextString, String episodeId) {
        Intent intent = new Intent(DeviceInfo2.currentActivity, getActivityClass(6));
        intent.putExtra("id", vodId);
        intent.putExtra("contextString", contextString);
        if (!episodeId.isEmpty()) {
            intent.putExtra("episodeId", episodeId);
        }
        DeviceInfo2.currentActivity.startActivity(intent);
    }

    /** The detail page of a VOD; the page itself resumes the episode last watched. */
    public static void playMovie(String vodId, String contextString, int episodeNumber) {
        startPlayback(vodId, contextString, "");
    }

    /** Adds a programme reminder; answered through next. */
    public static void fetchStreamInfo(String programId, ResponseListener next, boolean forceFetch) {
        ApiRequests.removeResourceById(DeviceInfo2.currentActivity, programId, new ScheduleCheckListener(forceFetch, programId, next));
    }

    /** Removes a programme reminder; answered through next. */
    public static void requestPlanDetail(String programId, ResponseListener next) {
        ApiRequests.fetchResourceById(DeviceInfo2.currentActivity, programId, new ScheduleRemoveListener(programId, next));
    }

    /** Drops a removed reminder from the cached list (KEY_CACHE_SCHEDULE, {"data":[...]}). */
    public static void removeFromCacheSchedule(String programId) {
        JsonWrapper cache = new JsonWrapper(AppUtils.getPrefString("KEY_CACHE_SCHEDULE", "{\"data\":[]}"));
        JsonWrapper items = cache.getJson("data");
        JsonWrapper kept = new JsonWrapper("[]");
        for (int i = 0; items != null && i < items.arrayLength(); i++) {
            JsonWrapper item = items.getJsonAt(i);
            if (item != null && !programId.equals(item.getString("id"))) {
                kept.addJson(item);
            }
        }
        cache.putJson("data", kept);
        AppUtils.putPrefString("KEY_CACHE_SCHEDULE", cache.toString());
    }

    // --- VOD data ---

    public static boolean hasIntro(JsonWrapper data) {
        return data.has("introFrom") && data.has("introTo") && data.getInt("introTo") > data.getInt("introFrom");
    }

    public static int getIntroStart(JsonWrapper data) {
        return data.getInt("introFrom", 0);
    }

    public static int getIntroEnd(JsonWrapper data) {
        return data.getInt("introTo", 0);
    }

    /** The second where the ending starts, or -1 when there is none. */
    public static int getEndingSecond(JsonWrapper data) {
        return data.getInt("endingSecond", -1);
    }

    /** A title in several episodes (type "group-video"). */
    public static boolean isGroupVideo(JsonWrapper data) {
        return data != null && "group-video".equals(data.getString("type"));
    }

    /** Where to resume: the saved position, or the start when less than 10 seconds were left. */
    public static int getRecentDuration(int position, int duration) {
        return duration > 0 && duration - position < 10 ? 0 : Math.max(position, 0);
    }

    public static String joinWithComma(JsonWrapper items) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < items.arrayLength(); i++) {
            if (i > 0) {
                out.append(',');
            }
            out.append(items.getStringAt(i));
        }
        return out.toString();
    }


    // --- Temporary user ---

    /**
     * Gets a temporary user (for buying without an account) and keeps it as "user-temporary";
     * a failure is tried again up to retries times before onFailure.
     */
    public static void fetchUserTemporary(ResponseListener onSuccess, ResponseListener onFailure, int retries,
                                          boolean showLoading, boolean showError) {
        if (showLoading) {
            showLoadingScreen();
        }
        ApiRequests.fetchTemporaryUser(DeviceInfo2.currentActivity, (success, statusCode, client, body) -> {
            if (showLoading) {
                hideLoadingIndicator();
            }
            if (statusCode == 200 && isSuccessResponse(body)) {
                AppUtils.putPrefString("user-temporary", body.toString());
                onSuccess.onResponse(success, statusCode, client, body);
            } else if (retries > 0) {
                fetchUserTemporary(onSuccess, onFailure, retries - 1, showLoading, showError);
            } else {
                if (showError) {
                    showErrorResponse(body);
                }
                onFailure.onResponse(false, statusCode, client, body);
            }
        });
    }

    // --- Ads ---

    /** The items opened lately, newest last: their pages find them by id, their ads target them. */
    private static final java.util.LinkedHashMap<String, JsonWrapper> openedNodes = new java.util.LinkedHashMap<>();

    public static void enqueueNode(JsonWrapper item) {
        String id = item.getString("id");
        openedNodes.remove(id);
        openedNodes.put(id, item);
        if (openedNodes.size() > 50) {
            openedNodes.remove(openedNodes.keySet().iterator().next());
        }
    }

    /** An opened item (a block or a title) by id, or null. */
    public static JsonWrapper findProgramById(String id) {
        return openedNodes.get(id);
    }

    /** The items of an opened block ("data"), or an empty list. */
    public static JsonWrapper getChildren(String id, boolean includeChildren, boolean onlyOpened, boolean copy) {
        JsonWrapper node = findProgramById(id);
        JsonWrapper children = node == null ? null : node.getJson("data");
        return children == null ? new JsonWrapper("[]") : new JsonWrapper(children.toString());
    }

    /** The ads request parameters of a VOD: its id and the last five items opened. */
    public static java.util.HashMap buildAdsParams(JsonWrapper detail) {
        java.util.List<String> ids = new java.util.ArrayList<>(openedNodes.keySet());
        java.util.HashMap params = new java.util.HashMap();
        params.put("contentId", detail == null ? "" : detail.getString("id"));
        params.put("nodeIds", String.join(",", ids.subList(Math.max(0, ids.size() - 5), ids.size())));
        return params;
    }

    /** Like loginSimple, for a request whose parameters are ready. */
    public static void requestPlayback(android.content.Context context, String contentType, java.util.HashMap params) {
        adsFinished = false;
        pendingAction = null;
        adTagUrl = "";
        skipTime = 0;
        ApiRequests.fetchAds(context, contentType, params, PlaybackUtils::onAdsAnswer);
    }

    // --- Channels ---

    private static final java.util.HashMap<String, String> channelSources = new java.util.HashMap<>();

    /** The source the player took for a channel; asked for again next time ("" for none). */
    public static void updateSourceKey(String channelId, String sourceName, String sourceId) {
        channelSources.put(channelId, sourceId);
    }

    /** Fills "HH:mm" start and end times and progressPercent of a programme from its ISO times. */
    public static void formatProgramTimes(JsonWrapper program) {
        long start = AppUtils.parseIsoDate(program.getString("startTime"));
        long end = AppUtils.parseIsoDate(program.getString("endTime"));
        if (start > 0 && end > start) {
            if (!program.has("progressPercent")) {
                long now = System.currentTimeMillis();
                program.putInt("progressPercent", (int) Math.max(0, Math.min(100, (now - start) * 100 / (end - start))));
            }
            program.putString("startTime", new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(start)));
            program.putString("endTime", new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(end)));
        }
    }

    // --- Timings (config playerConfig and home refreshTime, in seconds) ---

    private static int playerSeconds(String key, int defaultSeconds) {
        JsonWrapper config = AppUtils.currentCollection;
        return config == null ? defaultSeconds : config.getInt(key, defaultSeconds);
    }

    public static int getAutoNextDelayMs() {
        return playerSeconds("autoNextDelay", 10) * 1000;
    }

    public static int getAutoNextEpisodeDelayMs() {
        return playerSeconds("autoNextEpisodeDelay", 10) * 1000;
    }

    /** How long a programme guide may stay unrefreshed: home refreshTime, else five minutes. */
    public static long getTimeoutMillis() {
        int seconds = Integer.parseInt(AppUtils.getPrefString("KEY_REFRESH_TIME", "-1"));
        return seconds > 0 ? seconds * 1000L : 300000L;
    }

    // --- Related VODs ---

    public static void getRelateCategory(JsonWrapper categories, String vodId, ResponseListener listener) {
        JsonWrapper params = new JsonWrapper("{}");
        params.putString("categoryIds", joinWithComma(categories));
        ApiRequests.fetchVodWithParams(DeviceInfo2.currentActivity, params, vodId, listener);
    }

    // --- Quick login ---

    public static void quickLogin(Runnable onSuccess) {
        quickLoginWithFlag(onSuccess, null, false);
    }

    public static void quickLoginWithFlag(Runnable onSuccess, Runnable onFailure, boolean showLinkOption) {
        ((com.altevel.obsfucated.player.QuickMenuActivity) DeviceInfo2.currentActivity).doQuickLogin(onSuccess, onFailure, showLinkOption);
    }


    // --- Login before an action ---

    /**
     * True when the user is logged in (the caller then goes on); otherwise the login screen opens
     * and the action runs after a login.
     */
    public static boolean ensureLoggedInThen(Runnable action) {
        if (isLoggedIn()) {
            return true;
        }
        quickLogin(action);
        return false;
    }

    /** Runs the action now when logged in, else after a login (onCancel when the login is left). */
    public static void ensureLoggedInThen(Runnable action, Runnable onCancel) {
        if (isLoggedIn()) {
            action.run();
        } else {
            quickLoginWithFlag(action, onCancel, false);
        }
    }

    /** Asks the user to log in; after a login the action runs. */
    public static void showActionPrompt(Runnable action, Runnable onCancel) {
        MessageDialog dialog = new MessageDialog(DeviceInfo2.currentActivity, AppUtils.getStringRes(StringIds.loginPromptTitle),
                AppUtils.getStringRes(StringIds.loginPromptMessage));
        dialog.addOkButton();
        dialog.setMessageCallBack(button -> quickLoginWithFlag(action, onCancel, false));
        dialog.doShow();
    }

    /** Asks for the account password before the action (a logout that needs it). */
    public static void attachClickAction(Runnable action) {
        new com.altevel.obsfucated.popup.PasswordDialog(DeviceInfo2.currentActivity, view -> action.run()).doShow();
    }

    /** After buying as a temporary user, that user becomes the session. */
    public static void processTemporaryLogin() {
        SessionManager.applyUserData(AppUtils.getTemporaryUser());
    }

    // --- Payment ---

    private static com.altevel.obsfucated.player.QuickMenuActivity quickMenu() {
        return (com.altevel.obsfucated.player.QuickMenuActivity) DeviceInfo2.currentActivity;
    }

    /** The payment screen, with the plans to choose from ("" for all). */
    public static void showErrorMessage(String choices) {
        quickMenu().doQuickPayment(null, choices, null, null);
    }

    public static void runQuickPayment(String planId, String time, String paymentMethodId, Runnable onPaid) {
        quickMenu().doQuickPayment(onPaid, planId, time, paymentMethodId);
    }

    /** Buying the package of a channel; onPaid runs once it is bought. */
    public static void showMessageThen(String channelId, Runnable onPaid) {
        quickMenu().doQuickPayment(onPaid, "", "", "");
    }

    /**
     * A bought promotion's message ("popup": {"message"}) in a dialog; false when the answer has
     * none, so the caller shows its own.
     */
    public static boolean showPaymentPromoSuccess(JsonWrapper response, String title, Runnable onShow, Runnable onClose) {
        JsonWrapper popup = response == null ? null : response.getJson("popup");
        if (popup == null) {
            return false;
        }
        MessageDialog dialog = new MessageDialog(DeviceInfo2.currentActivity, title, popup.getString("message"));
        dialog.addOkButton();
        dialog.setMessageCallBack(button -> {
            if (onClose != null) {
                onClose.run();
            }
        });
        dialog.doShow();
        if (onShow != null) {
            onShow.run();
        }
        return true;
    }

    /** The device activation screen (code 2): a code, or a gift code. */
    public static void runWhenReady(android.content.Context context) {
        context.startActivity(new Intent(context, getActivityClass(2)));
    }

    /** The activation screen; onReturn refreshes the caller after it. */
    public static void openWithPermissionCheck(android.content.Context context, Runnable onReturn) {
        runWhenReady(context);
        if (onReturn != null) {
            HANDLER.post(onReturn);
        }
    }

    /** The top-up screen. */
    public static void openMovieWithMoney(int amount) {
        Intent intent = new Intent(DeviceInfo2.currentActivity, getActivityClass(7));
        intent.putExtra("money", amount);
        DeviceInfo2.currentActivity.startActivity(intent);
    }

    // --- Screens ---

    /** The home screen, on the given menu ("" for the first). */
    public static void gotoHome(String menuId) {
        Intent intent = new Intent(DeviceInfo2.currentActivity, getActivityClass(5));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (menuId != null && !menuId.isEmpty()) {
            intent.putExtra("menuId", menuId);
        }
        DeviceInfo2.currentActivity.startActivity(intent);
    }

    /** The account screen with the user's profile: the whole reply of the request its refresh makes (fetchMenu). */
    public static void openProfileOnStart() {
        showLoadingScreen();
        ApiRequests.fetchMenu(DeviceInfo2.currentActivity, (success, statusCode, client, body) -> {
            hideLoadingIndicator();
            if (statusCode != 200) {
                showErrorResponse(body);
                return;
            }
            Intent intent = new Intent(DeviceInfo2.currentActivity, getActivityClass(1));
            intent.putExtra("data", String.valueOf(body));
            DeviceInfo2.currentActivity.startActivity(intent);
        });
    }

    /** The programme guide of a namespace's channels (code 26): a tab for each group ({name, id, channels}). */
    public static void openProgramOverview(int tab, int channelIndex, int programIndex, String namespaceId) {
        ChannelStore.getInstance().requestChannels(DeviceInfo2.currentActivity, (success, statusCode, client, body) -> {
            hideLoadingIndicator();
            if (statusCode != 200) {
                showErrorResponse(body);
                return;
            }
            JsonWrapper groups = new JsonWrapper("[]");
            for (ChannelStore.ChannelGroup group : ChannelStore.getInstance().getGroupsByNamespace(namespaceId)) {
                JsonWrapper channels = new JsonWrapper("[]");
                for (int i = 0; i < group.getChannelCount(); i++) {
                    channels.addJson(group.getChannel(i));
                }
                JsonWrapper item = new JsonWrapper("{}");
                item.putString("name", group.getName());
                item.putString("id", group.getName());
                item.putJson("channels", channels);
                groups.addJson(item);
            }
            JsonWrapper data = new JsonWrapper("{}");
            data.putJson("channels", groups);
            data.putJson("favoriteChannels", new JsonWrapper("[]"));
            Intent intent = new Intent(DeviceInfo2.currentActivity, getActivityClass(26));
            intent.putExtra("data", data.toString());
            DeviceInfo2.currentActivity.startActivity(intent);
        });
    }

    /** The football screen on a competition (code 16). */
    public static void openTargetScreen(String competitionId) {
        Intent intent = new Intent(DeviceInfo2.currentActivity, getActivityClass(16));
        intent.putExtra("targetId", competitionId);
        DeviceInfo2.currentActivity.startActivity(intent);
    }

    /** The recommendations screen (code 19). */
    public static void fetchExplores() {
        DeviceInfo2.currentActivity.startActivity(new Intent(DeviceInfo2.currentActivity, getActivityClass(19)));
    }

    /** A block page (code 20); the item is kept so that the page finds it by id. */
    public static void openListBlockScreen(JsonWrapper item) {
        enqueueNode(item);
        Intent intent = new Intent(DeviceInfo2.currentActivity, getActivityClass(20));
        intent.putExtra("id", item.getString("id"));
        intent.putExtra("name", item.getString("title"));
        DeviceInfo2.currentActivity.startActivity(intent);
    }

    /** The grid of a content block (code 21). */
    public static void openGridScreen(JsonWrapper item, String background) {
        Intent intent = new Intent(DeviceInfo2.currentActivity, getActivityClass(21));
        intent.putExtra("data", item.toString());
        intent.putExtra("name", item.getString("title"));
        intent.putExtra("showType", item.getString("showType"));
        if (background != null) {
            intent.putExtra("background", background);
        }
        DeviceInfo2.currentActivity.startActivity(intent);
    }

    /** A source given whole ({"title", "data": {url, drmInfo, isLive...}}) straight in the player. */
    public static void openDirectSource(JsonWrapper source) {
        JsonWrapper data = source.getJson("data");
        Intent intent = new Intent(DeviceInfo2.currentActivity, getActivityClass(9));
        intent.putExtra("url", data == null ? "" : data.getString("url"));
        intent.putExtra("name", source.getString("title"));
        intent.putExtra("responseData", source.toString());
        DeviceInfo2.currentActivity.startActivity(intent);
    }

    /** The search popup with a query from outside the program (the system search). */
    public static void openSearchTarget(String query) {
        ApiRequests.search(DeviceInfo2.currentActivity, query, 1, (success, statusCode, client, body) -> {
            if (statusCode == 200) {
                new com.altevel.obsfucated.popup.SearchScreen(DeviceInfo2.currentActivity).showSearchResults(query, body.getJson("data").toString());
            } else {
                showErrorResponse(body);
            }
        });
    }

    /** Voice search, from a remote's search keys: the popup that listens and sends the words on. */
    public static void showPopup() {
        new com.altevel.obsfucated.popup.VoiceSearchDialog(DeviceInfo2.currentActivity).doShow();
    }

    public static void showDeviceInfo() {
        DeviceInfo2.currentActivity.startActivity(new Intent(DeviceInfo2.currentActivity, com.velrilio.activity.DeviceInfoActivity.class));
    }

    /** Opens an item by its type: channel, event, clip, block, content block, else a VOD page. */
    public static void openMedia(JsonWrapper item) {
        String type = item.getString("type");
        String id = item.getString("id");
        switch (type) {
            case "channel":
                playChannel(id);
                break;
            case "event":
                playEvent(id);
                break;
            case "clip":
                playClip(id, item.getString("contextString"), 0);
                break;
            case "block-container":
                openListBlockScreen(item);
                break;
            case "content-container":
                openGridScreen(item, null);
                break;
            default:
                playMovie(id, item.getString("contextString"), 0);
        }
    }

    private static final java.util.List<String> TYPES = java.util.Arrays.asList(
            "channel", "event", "clip", "vod", "group-video", "block-container", "content-container");

    /** The types that openMedia opens. */
    public static boolean isSupportedType(JsonWrapper item) {
        return TYPES.contains(item.getString("type"));
    }

    /** A programme from the guide, with the day's list for next and previous. */
    public static void playProgramByChannel(String programId, String name, String channelId, String programs, int position,
                                            JsonWrapper related) {
        playCatchup(programId, name, channelId, related == null ? "" : related.getString("id"), position, false);
    }

    public static void playChannelWithOptions(String channelId, boolean refresh, boolean fromMenu, ResponseListener listener) {
        startChannel(channelId, 0, refresh, fromMenu, listener);
    }

    /** The home screen on a menu, playing a channel there, once the home menus have come. */
    public static void openMenuAndPlay(String menuId, String channelId) {
        ResponseListener onError = new ChannelOpenListener(menuId, channelId);
        ApiRequests.fetchStatus(DeviceInfo2.currentActivity, (success, statusCode, client, body) -> {
            if (statusCode == 200) {
                gotoHome(menuId);
                playChannel(channelId);
            }
            onError.onResponse(success, statusCode, client, body);
        });
    }

    /**
     * The update screen when the server has a newer version for this platform: data, or its
     * entry under the platform number, holds versionCode and what UpdateScreen reads (apkLink,
     * isForce, images).
     */
    public static void checkForceUpdate(int platform, JsonWrapper data) {
        JsonWrapper update = data.getJson(String.valueOf(platform)) != null ? data.getJson(String.valueOf(platform)) : data;
        if (update.getInt("versionCode") > Integer.parseInt(AppUtils.getVersionCode())) {
            new com.altevel.obsfucated.popup.UpdateScreen(DeviceInfo2.currentActivity, update).doShow();
        }
    }

    /** Whether a programme has a reminder (KEY_CACHE_SCHEDULE). */
    public static boolean isInCacheSchedule(String programId) {
        JsonWrapper items = new JsonWrapper(AppUtils.getPrefString("KEY_CACHE_SCHEDULE", "{\"data\":[]}")).getJson("data");
        for (int i = 0; items != null && i < items.arrayLength(); i++) {
            if (items.getJsonAt(i).getString("id").equals(programId)) {
                return true;
            }
        }
        return false;
    }

    /** Block contents for a page of nodes ({"id"}), with or without their items. */
    public static void loadList(JsonWrapper nodes, boolean includeChildren, boolean cached, ResponseListener listener) {
        ApiRequests.fetchNode(DeviceInfo2.currentActivity, idsOf(nodes), includeChildren, listener);
    }

    public static void loadMultiList(JsonWrapper nodes, boolean includeChildren, boolean cached, boolean micro, ResponseListener listener) {
        ApiRequests.fetchNodeContent(DeviceInfo2.currentActivity, idsOf(nodes), includeChildren, 1, micro ? "micro" : "", listener);
    }

    private static String idsOf(JsonWrapper nodes) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < nodes.arrayLength(); i++) {
            ids.append(i > 0 ? "," : "").append(nodes.getJsonAt(i).getString("id"));
        }
        return ids.toString();
    }

    /** A further page of a block's items (params: page). */
    public static void getMetadataByType(JsonWrapper parent, String type, JsonWrapper params, ResponseListener listener) {
        params.putString("id", parent.getString("id"));
        if (type != null) {
            params.putString("type", type);
        }
        ApiRequests.requestWithParams(DeviceInfo2.currentActivity, params, listener);
    }

    /**
     * The background of a spotlight item: its image ("backgroundImage", else "image") fades in on
     * one of two views while the other fades out, over a gradient in its "backgroundColor".
     */
    public static void setBackgroundGradient(JsonWrapper data, com.talribex.sctv.view.BaseImageView first,
                                             com.talribex.sctv.view.BaseImageView second, com.talribex.sctv.view.BaseView gradient,
                                             boolean showFirst) {
        android.widget.ImageView shown = showFirst ? first : second;
        AppUtils.loadImage(DeviceInfo2.currentActivity, shown, data.getString("backgroundImage", data.getString("image")));
        AppUtils.fadeIn(shown, 300);
        AppUtils.fadeOut(showFirst ? second : first, 300);
        if (data.has("backgroundColor")) {
            gradient.setBackground(new android.graphics.drawable.GradientDrawable(
                    android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{android.graphics.Color.parseColor(rgbaToHex(data.getString("backgroundColor"), 0f)),
                            android.graphics.Color.parseColor(rgbaToHex(data.getString("backgroundColor"), 1f))}));
        }
    }

    // --- Texts ---

    /** "#AARRGGBB" from "#RRGGBB" or "rgba(r, g, b, a)", with the given opacity. */
    public static String rgbaToHex(String color, float alpha) {
        int rgb;
        String value = color.trim();
        if (value.startsWith("rgb")) {
            String[] parts = value.substring(value.indexOf('(') + 1, value.indexOf(')')).split(",");
            rgb = Integer.parseInt(parts[0].trim()) << 16 | Integer.parseInt(parts[1].trim()) << 8 | Integer.parseInt(parts[2].trim());
        } else {
            rgb = Integer.parseInt(value.replace("#", "").substring(Math.max(0, value.replace("#", "").length() - 6)), 16);
        }
        return String.format("#%02X%06X", Math.round(alpha * 255), rgb & 0xFFFFFF);
    }

    /** A programme's "HH:mm - HH:mm"; for a VOD without times, its description. */
    public static String buildSubtitleText(JsonWrapper item, boolean vod) {
        long start = AppUtils.parseIsoDate(item.getString("startTime"));
        long end = AppUtils.parseIsoDate(item.getString("endTime"));
        if (start > 0 && end > 0) {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("HH:mm");
            return format.format(new java.util.Date(start)) + " - " + format.format(new java.util.Date(end));
        }
        return vod ? item.getString("description") : "";
    }

    /** When an item starts ("remain", in seconds from now), as the relative time text. */
    public static String formatRemainingTime(JsonWrapper item) {
        long now = System.currentTimeMillis();
        return AppUtils.formatRelativeTime(now + item.getLong("remain") * 1000L, now);
    }

    /** The facts line of a VOD page: year, country and length in minutes, by " | ". */
    public static String joinExtraInfo(JsonWrapper data) {
        java.util.List<String> parts = new java.util.ArrayList<>();
        for (String key : new String[]{"year", "country"}) {
            if (!data.getString(key).isEmpty()) {
                parts.add(data.getString(key));
            }
        }
        if (data.getInt("duration") > 0) {
            parts.add(data.getInt("duration") / 60 + "'");
        }
        return String.join(" | ", parts);
    }

    /** HTML text as a page in the app's font (config webviewConfig.fontUrl), white on dark. */
    public static String formatHtml(String html) {
        String font = SessionManager.getFontUrl();
        return "<html><head><meta charset=\"utf-8\"><style>"
                + (font.isEmpty() ? "" : "@font-face{font-family:app;src:url('" + font + "')}")
                + "body{font-family:app,sans-serif;color:#FFFFFF;background:transparent}</style></head><body>"
                + html + "</body></html>";
    }

    // --- Device and program state ---

    private static final Vector<String> debugLog = new Vector<>();

    public static void addDebugLog(String line) {
        debugLog.add(new java.text.SimpleDateFormat("HH:mm:ss").format(new java.util.Date()) + " " + line);
        if (debugLog.size() > 100) {
            debugLog.remove(0);
        }
    }

    public static String getDebugLog() {
        return String.join("\n", debugLog);
    }

    /** Once per screen: the device's memory decides the image quality. */
    public static void init() {
        AppUtils.loadMemoryInfo(DeviceInfo2.currentActivity);
    }

    public static boolean isNetworkConnected() {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager)
                DeviceInfo2.currentActivity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Android before 7.0, whose players need the older settings. */
    public static boolean isLegacyVersion() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    public static void runGarbageCollection() {
        System.gc();
    }

    /** The app config that was read (null before). */
    public static JsonWrapper getConfig() {
        return AppUtils.currentCollection;
    }

}
