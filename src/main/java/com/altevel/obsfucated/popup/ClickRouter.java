/*
 * Queues pushed notices, shows them one at a time as popups with buttons, and routes each button's
 * numeric target to a screen, a playback call or a network request. addNotify stamps a notice and
 * posts checkShowNotify to the handler. checkShowNotify drops notices that have expired or were
 * shown recently, builds a ClickRouter and calls applyBanner. applyBanner fills the text or image
 * layout and, when the notice has buttons, shows the popup and builds a centred button row through
 * setButtons. Each button calls dispatch with its own popup so that the chosen branch can hide it
 * first. The queue, the shown history, currentPopup and lastShowTime are static, so every instance
 * shares them, and hide() refreshes lastShowTime so the 15-second gap between popups counts from
 * closing.
 */
package com.altevel.obsfucated.popup;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talribex.application.TVApplication;
import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.TVBaseButton;
import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.altevel.obsfucated.drawable.ShapeDrawables;
import com.altevel.obsfucated.player.HomeActivity;
import com.altevel.obsfucated.player.MovieDetailActivity;
import com.altevel.obsfucated.player.PlayerActivity;
import com.altevel.obsfucated.player.PopupView;
import com.altevel.obsfucated.player.QuickMenuActivity;
import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.playback.SessionManager;
import com.altevel.obsfucated.player2.ReportStats;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.StringIds;
import com.altevel.obsfucated.resources.ViewIds;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

/**
 * Popup for one pushed notice. Each instance holds its own buttons and auto-hide task, while the
 * notice queue and shown history are static and shared by all instances.
 */
public class ClickRouter extends PopupView {
    /**
     * Buttons built by setButtons, in left-to-right order. The list is cleared on each call and
     * used to link focus between neighbours.
     */
    private Vector buttons = new Vector();
    /**
     * Set to the current time when an image-type notice (popupType 2) is applied.
     */
    private long lastBannerTime = 0;
    // Closes the popup automatically once its delay has passed
    private Runnable hideTask = new Runnable() {

        @Override
        public void run() {
            // hide() also refreshes lastShowTime, so an automatic close delays the next notice the
            // same way a manual close does.
            hide();
        }
    };
    /**
     * Notice currently on screen. It is set when a popup is built and cleared by that popup's
     * close listener.
     */
    private static JsonWrapper currentPopup;
    /**
     * First-in, first-out queue of notices waiting to be shown. addNotify appends to it and
     * checkShowNotify takes from index 0.
     */
    private static Vector pendingNotifies = new Vector();

    /**
     * Time in ms of the last show or hide. checkShowNotify waits until 15000 ms have passed since
     * then. It starts at 0, so the first notice is not held back.
     */
    private static long lastShowTime = 0;

    /**
     * Posted to the handler by addNotify. Because checkShowNotify first removes pending copies of
     * this task, a burst of adds results in a single check when the first post runs.
     */
    private static Runnable checkNotifyTask = new Runnable() {

        @Override
        public void run() {
            ClickRouter.checkShowNotify();
        }
    };
    /**
     * Notices already shown, compared by popupId through samePopup, each stamped with its close
     * time. Entries drop out once their interval (default 1800 s) has passed, and then the same
     * popup may show again.
     */
    private static Vector shownPopups = new Vector();
    /**
     * Target codes listed for callers. dispatch tests codes with its own branches and does not
     * consult this list.
     */
    public static final List targetIds = Arrays.asList(new Integer[]{-1, 18, 0, 3, 6, 1, 2, 7, 9, 10, 11, 12, 14, 17, 15, 13, 18, 22, 19, 102, 20});
    /**
     * Maps a vodId to the recommId from the most recent target-2 dispatch. It stays null until
     * that branch first creates it.
     */
    public static HashMap recommIdByVod = null;

    public ClickRouter(Context context) {
        super(context);
    }

    /**
     * Notices match by popupId text alone, so repeated pushes of one popup count as the same popup
     * whatever their other fields hold.
     */
    private static boolean samePopup(JsonWrapper a, JsonWrapper b) {
        String idA = a.getString("popupId");
        String idB = b.getString("popupId");
        return idA.equals(idB);
    }

    // Shows the next pending notify that has not expired and was not shown recently
    public static void checkShowNotify() {
        PlaybackUtils.logDebug("checkShowNotify size " + pendingNotifies.size());
        // Cancels any queued copies of this check, because this run handles the queue itself.
        PlaybackUtils.getHandler().removeCallbacks(checkNotifyTask);
        // Notices are shown only while the current activity is a HomeActivity; otherwise they stay
        // queued for a later check.
        if (!(DeviceInfo2.currentActivity instanceof HomeActivity)) {
            PlaybackUtils.logDebug("checkShowNotify 1");
        } else if ((DeviceInfo2.currentActivity instanceof QuickMenuActivity) && ((QuickMenuActivity) DeviceInfo2.currentActivity).hasPopup()) {
            PlaybackUtils.logDebug("checkShowNotify 2");
        } else if (pendingNotifies.size() != 0) {
            // Keeps at least 15000 ms between one show or close and the next show. For example,
            // after a popup closed 10 s ago this returns and leaves the queue untouched.
            if (System.currentTimeMillis() - lastShowTime < 15000) {
                PlaybackUtils.logDebug("checkShowNotify 3");
                return;
            }
            boolean popupIsShown = false;
            // Takes notices from the front until one is shown. Each taken notice leaves the queue
            // whether it is shown or not, so expired and repeated notices are discarded for good.
            while (!popupIsShown && pendingNotifies.size() > 0) {
                JsonWrapper notify = (JsonWrapper) pendingNotifies.get(0);
                pendingNotifies.remove(0);
                long time = notify.getLong("pushTime");
                // Prunes the history before the repeat check, so a popup whose interval has passed
                // can show again.
                cleanupShown();
                boolean isShown = false;
                for (int i = 0; i < shownPopups.size(); i++) {
                    if (samePopup((JsonWrapper) shownPopups.get(i), notify)) {
                        PlaybackUtils.logDebug("checkShowNotify 4");
                        isShown = true;
                    }
                }
                // The lifetime defaults to 1800 seconds. A notice pushed 20 minutes ago gives
                // 1200000 ms < 1800000 ms and still shows; one pushed 31 minutes ago is dropped.
                long expire = notify.getLongOr("expire", 1800);
                if (System.currentTimeMillis() - time < expire * 1000 && !isShown) {
                    // applyBanner only calls doShow when the notify has buttons.
                    ClickRouter popup = new ClickRouter(DeviceInfo2.currentActivity);
                    popup.applyBanner(notify);
                    // currentPopup, lastShowTime and the end of the loop are set even when
                    // applyBanner returned early for an unknown popupType.
                    currentPopup = notify;
                    // When the listener runs, markShown restamps the notice with the close time,
                    // so its interval in the history counts from closing rather than from the
                    // push.
                    popup.setOnClose(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ClickRouter.markShown(notify);
                            ClickRouter.currentPopup = null;
                        }
                    });
                    PlaybackUtils.logDebug("show PopupLinkedNotify " + notify.toString());
                    lastShowTime = System.currentTimeMillis();
                    popupIsShown = true;
                }
            }
        }
    }

    /**
     * Walks backwards so that removing an entry does not skip the one after it. An entry with
     * pushTime t and the default interval is removed once now - t exceeds 1800000 ms.
     */
    private static void cleanupShown() {
        for (int i = shownPopups.size() - 1; i >= 0; i--) {
            long time = ((JsonWrapper) shownPopups.get(i)).getLong("pushTime");
            long interval = ((JsonWrapper) shownPopups.get(i)).getLongOr("interval", 1800);
            if (System.currentTimeMillis() - time > interval * 1000) {
                shownPopups.remove(i);
            }
        }
    }

    /**
     * Stamps the item with now, prunes expired history, then adds the item only if no entry has
     * the same popupId. An existing entry that is a different object keeps its own older stamp, so
     * its interval still counts from that earlier time.
     */
    public static void markShown(JsonWrapper item) {
        item.putLong("pushTime", System.currentTimeMillis());
        cleanupShown();
        boolean isExisted = false;
        for (int i = 0; i < shownPopups.size(); i++) {
            if (samePopup((JsonWrapper) shownPopups.get(i), item)) {
                isExisted = true;
            }
        }
        if (!isExisted) {
            shownPopups.add(item);
        }
    }

    /**
     * A notice pushed to the device: stamped with the time it came (its expire counts from then),
     * queued, and checked for showing at once.
     */
    public static void addNotify(JsonWrapper notify) {
        notify.putLong("pushTime", System.currentTimeMillis());
        pendingNotifies.add(notify);
        PlaybackUtils.getHandler().post(checkNotifyTask);
    }

    /**
     * Drops only the queued notices; the shown history and currentPopup are kept.
     */
    public static void clearNotifies() {
        pendingNotifies.clear();
    }

    /**
     * Dispatches with no popup, so the branches that would hide one skip that step.
     */
    public static void dispatch(final JsonWrapper data) {
        dispatch(data, null);
    }

    /**
     * Chooses an action by the integer "target" field; most branches hide the given popup first.
     * Target 10 hides only inside its login callback. Targets 14, 15, 17 and 22 leave the popup
     * open. Target 12 and unknown codes do nothing, and target 9 acts only while playback is not
     * allowed.
     */
    public static void dispatch(final JsonWrapper data, final PopupView popup) {
        String programId;

        int target = data.getInt("target");
        // -1 only closes the popup. setButtons also treats a -1 button as a close button that
        // allows back press.
        if (target == -1) {
            if (popup != null) {
                popup.hide();
            }
        } else if (target == 22) {
            PlaybackUtils.openWithPermissionCheck(DeviceInfo2.currentActivity, null);
        } else if (target == 18) {
            // namespaceId is optional; without it an empty id is passed to the program overview.
            if (data.has("namespaceId")) {
                programId = data.getString("namespaceId", "");
            } else {
                programId = "";
            }
            if (popup != null) {
                popup.hide();
            }
            DeviceInfo2.currentActivity.showLoading();
            PlaybackUtils.openProgramOverview(0, -1, -1, programId);
        } else if (target == 0) {
            if (popup != null) {
                popup.hide();
            }
            ((TVApplication) DeviceInfo2.currentActivity.getApplication()).goToHomeActivity();
        } else if (target == 3) {
            if (popup != null) {
                popup.hide();
            }
            // Without a programId nothing happens beyond hiding the popup.
            if (data.has("programId")) {
                ApiRequests.fetchChannelState(DeviceInfo2.currentActivity, data.getString("programId"), new ResponseListener() {

                    @Override
                    public void onResponse(boolean success, int statusCode, ApiClient request, JsonWrapper json) {
                        JsonWrapper dataObj;
                        PlaybackUtils.logDebug("fGetStateProgram: " + json);
                        // Acts only on a 200 reply that isSuccessResponse accepts; any other reply
                        // is ignored silently.
                        if (statusCode == 200 && PlaybackUtils.isSuccessResponse(json)) {
                            JsonWrapper stateData = json.getJson("data");
                            if (stateData.has("state")) {
                                // State 2 plays the event at once, and state 3 may first show a
                                // detail dialog. Any other state, or a reply with no state, does
                                // nothing.
                                if (stateData.getInt("state") == 2) {
                                    dataObj = stateData;
                                    PlaybackUtils.playEvent(data.getString("programId"));
                                } else {
                                    dataObj = stateData;
                                    if (dataObj.getInt("state") == 3) {
                                        // The dialog appears only when requirePopup is 1 (the
                                        // default when absent), playback is not allowed and
                                        // useBitmapCache is off; otherwise state 3 plays the event
                                        // directly.
                                        if (data.getInt("requirePopup", 1) == 1 && !PlaybackUtils.isPlaybackAllowed() && !AppUtils.useBitmapCache) {
                                            boolean isSchedule = PlaybackUtils.isInCacheSchedule(data.getString("programId"));
                                            // Adds the requested programId, the cache-schedule
                                            // flag as 1 or 0, and isProgram 1 to the state object,
                                            // which becomes the dialog's data.
                                            dataObj.putString("programId", data.getString("programId"));
                                            dataObj.putInt("isSchedule", isSchedule ? 1 : 0);
                                            dataObj.putInt("isProgram", 1);
                                            new ProgramDetailDialog(DeviceInfo2.currentActivity, dataObj).doShow();
                                            return;
                                        }
                                        PlaybackUtils.playEvent(data.getString("programId"));
                                    }
                                }
                            }
                        }
                    }
                });
            }
        } else if (target == 6) {
            if (popup != null) {
                popup.hide();
            }
            // Records "event" as the player's origin. Target 6 plays with an empty channel id, and
            // target 1 plays the notice's channelId.
            PlayerActivity.setFrom("event");
            PlaybackUtils.playChannel("");
        } else if (target == 1) {
            if (popup != null) {
                popup.hide();
            }
            PlayerActivity.setFrom("event");
            PlaybackUtils.playChannel(data.getString("channelId"));
        } else if (target == 2) {
            if (popup != null) {
                popup.hide();
            }
            MovieDetailActivity.setFrom("eventPopup");
            // contextString is optional and defaults to empty; it is passed to startPlayback
            // together with the vodId and an optional episodeId.
            String recommIdBlock = "";
            if (data.has("contextString")) {
                recommIdBlock = data.getString("contextString");
            }
            if (recommIdByVod == null) {
                recommIdByVod = new HashMap();
            }
            // Stores the notice's recommId for this vodId, empty when absent, replacing any value
            // from an earlier dispatch.
            recommIdByVod.remove(data.getString("vodId"));
            recommIdByVod.put(data.getString("vodId"), data.getString("recommId", ""));
            PlaybackUtils.startPlayback(data.getString("vodId"), recommIdBlock, data.has("episodeId") ? data.getString("episodeId") : "");
        } else if (target == 7) {
            if (popup != null) {
                popup.hide();
            }
            ((TVApplication) DeviceInfo2.currentActivity.getApplication()).destroyAllPlayActivity();
            PlaybackUtils.gotoHome("");
        } else if (target != 9) {
            if (target == 10) {
                // The popup is hidden only when the login callback runs, just before the profile
                // opens.
                PlaybackUtils.ensureLoggedInThen(new Runnable() {

                    @Override
                    public void run() {
                        if (popup != null) {
                            popup.hide();
                        }
                        PlaybackUtils.openProfileOnStart();
                    }
                }, null);
            } else if (target == 11) {
                if (popup != null) {
                    popup.hide();
                }
                HomeActivity.openMenuNew(data, null);
            } else if (target != 12) {
                if (target == 14) {
                    PlaybackUtils.openTargetScreen(data.getString("competitionId", ""));
                } else if (target == 17) {
                    // When sourceInfo exists it is enriched in place: a "data" object marked live
                    // with tracking data, and the notice's name as title. A missing sourceInfo is
                    // passed on as null.
                    JsonWrapper src = data.getJson("sourceInfo");
                    if (src != null) {
                        JsonWrapper srcMain = new JsonWrapper("{}");
                        JsonWrapper trackingData = new JsonWrapper("{}");
                        String channelId = "";
                        if (src.has("drmInfo") && src.getJson("drmInfo").has("channelId")) {
                            channelId = src.getJson("drmInfo").getString("channelId");
                        }
                        // Uses extraData.trackingData when present. Otherwise it builds tracking
                        // from contenttype 1 and the drmInfo channelId, which is empty when
                        // drmInfo lacks one.
                        if (data.has("extraData") && data.getJson("extraData").has("trackingData")) {
                            trackingData = data.getJson("extraData").getJson("trackingData");
                        } else {
                            trackingData.putInt("contenttype", 1);
                            trackingData.putString("contentid", channelId);
                        }
                        srcMain.putInt("isLive", 1);
                        srcMain.putJson("trackingData", trackingData);
                        src.putJson("data", srcMain);
                        src.putString("title", data.getString("name"));
                    }
                    PlaybackUtils.openDirectSource(src);
                } else if (target == 15) {
                    PlaybackUtils.fetchExplores();
                } else if (target == 13) {
                    PlaybackUtils.logDebug("fGetStateProgram: ");
                    if (popup != null) {
                        popup.hide();
                    }
                    // Needs a non-empty channelId and programId; otherwise the branch only hides
                    // the popup.
                    if (data.has("channelId") && !data.getString("channelId").isEmpty() && data.has("programId") && data.getString("programId").length() > 0) {
                        final String channelId = data.getString("channelId");
                        final String selectedProgramId = data.getString("programId");
                        ApiRequests.fetchProgramState(DeviceInfo2.currentActivity, channelId, data.getString("programId"), new ResponseListener() {

                            @Override
                            public void onResponse(boolean success, int statusCode, ApiClient request, JsonWrapper json) {
                                PlaybackUtils.logDebug("fGetStateProgram: 2" + json);
                                // A non-200 reply shows the server error. A 200 reply that is not
                                // a success, or that lacks a state, is ignored.
                                if (statusCode == 200) {
                                    if (PlaybackUtils.isSuccessResponse(json)) {
                                        JsonWrapper stateData = json.getJson("data");
                                        if (stateData.has("state")) {
                                            // For catchup, a program that is not playable falls
                                            // back to the live channel. A playable one with
                                            // startDate loads that day's programs in the guide,
                                            // and any other case shows the catchup error toast.
                                            if (Objects.equals(stateData.getString("state"), "catchup")) {
                                                if (stateData.getInt("isPlayable", 0) == 0) {
                                                    if (data.has("channelId")) {
                                                        PlaybackUtils.playChannel(data.getString("channelId"));
                                                        return;
                                                    }
                                                    return;
                                                } else if (data.has("channelId") && data.has("programId") && stateData.has("startDate")) {
                                                    ProgramGuideView2.loadDayPrograms(data.getString("channelId"), data.getString("programId"), AppUtils.parseIsoDate(stateData.getString("startDate")), stateData);
                                                    return;
                                                } else {
                                                    PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.catchupError));
                                                    return;
                                                }
                                            } else if (Objects.equals(stateData.getString("state"), "live")) {
                                                if (data.has("channelId")) {
                                                    PlaybackUtils.playChannel(data.getString("channelId"));
                                                }
                                            } else if (Objects.equals(stateData.getString("state"), "not-started")) {
                                                if (data.getInt("requirePopup", 1) == 1 && !PlaybackUtils.isPlaybackAllowed() && !AppUtils.useBitmapCache) {
                                                    boolean isSchedule = PlaybackUtils.isInCacheSchedule(data.getString("programId"));
                                                    // Uses the ids captured before the request, so the
                                                    // dialog gets the values this dispatch was made
                                                    // with.
                                                    stateData.putString("channelId", channelId);
                                                    stateData.putString("programId", selectedProgramId);
                                                    stateData.putInt("isSchedule", isSchedule ? 1 : 0);
                                                    stateData.putInt("isProgram", 1);
                                                    new ProgramDetailDialog(DeviceInfo2.currentActivity, stateData).doShow();
                                                    return;
                                                }
                                                PlaybackUtils.playChannel(data.getString("channelId"));
                                                return;
                                            } else {
                                                return;
                                            }
                                        } else {
                                            return;
                                        }
                                    } else {
                                        return;
                                    }
                                } else {
                                    PlaybackUtils.showErrorResponse(json);
                                }
                            }
                        });
                    }
                } else if (target == 19) {
                    if (popup != null) {
                        popup.hide();
                    }
                    // Looks up the block by displayBlockId. A block-container opens the list
                    // screen, any other type opens the grid screen, and a missing block shows a
                    // toast.
                    JsonWrapper itemBlockTarget = PlaybackUtils.findProgramById(data.getString("displayBlockId", ""));
                    PlaybackUtils.logDebug("itemBlockTarget=>" + itemBlockTarget);
                    if (itemBlockTarget != null) {
                        if (Objects.equals(itemBlockTarget.getString("type"), "block-container")) {
                            PlaybackUtils.openListBlockScreen(itemBlockTarget);
                        } else {
                            PlaybackUtils.openGridScreen(itemBlockTarget, null);
                        }
                    } else {
                        PlaybackUtils.showToast(DeviceInfo2.currentActivity.getString(StringIds.displayBlockNotFound));
                    }
                }
                // Tested after the chain above; codes 102 and 20 match none of its branches, so
                // they reach this check unchanged.
                if (target == 102) {
                    if (popup != null) {
                        popup.hide();
                    }
                    // The QR page opens either through the callback or directly when the call
                    // returns true.
                    if (PlaybackUtils.ensureLoggedInThen(new Runnable() {

                        @Override
                        public void run() {
                            ClickRouter.openQrPage();
                        }
                    })) {
                        openQrPage();
                    }
                } else if (target == 20) {
                    if (popup != null) {
                        popup.hide();
                    }
                    handleMarketplace(data);
                }
            }
        } else if (!PlaybackUtils.isPlaybackAllowed()) {
            if (popup != null) {
                popup.hide();
            }
            // With purchase flow V1 the payment waits for login; otherwise it runs at once.
            boolean isV1 = SessionManager.isPurchaseFlowV1();
            final JsonWrapper jsonWrapper = data;
            Runnable paymentTask = new Runnable() {

                @Override
                public void run() {
                    String pack;
                    String month;
                    String payload = "";
                    // Without a choice object, package, time and payment method are all empty
                    // strings.
                    if (jsonWrapper.has("choice")) {
                        pack = jsonWrapper.getJson("choice").getString("packageCode");
                        month = jsonWrapper.getJson("choice").getString("time");
                        payload = jsonWrapper.getJson("choice").getString("paymentMethodId");
                    } else {
                        pack = payload;
                        month = payload;
                    }
                    PlaybackUtils.runQuickPayment(pack, month, payload, null);
                }
            };
            if (isV1) {
                PlaybackUtils.ensureLoggedInThen(paymentTask, null);
            } else {
                paymentTask.run();
            }
        }
    }

    /**
     * Shows loading and requests the online status, then always clears the loading indicator. On a
     * 200 reply whose data.url is an http URL, it opens a dialog on the stored webviewUrl with
     * qrCode and platform query parameters. The query preference, converted by jsonToQueryString,
     * is added as an encoded path.
     */
    public static void openQrPage() {
        PlaybackUtils.showLoadingScreen();
        ApiRequests.fetchOnlineStatus(DeviceInfo2.currentActivity, new ResponseListener() {

            @Override
            public void onResponse(boolean success, int statusCode, ApiClient request, JsonWrapper json) {
                PlaybackUtils.hideLoadingIndicator();
                PlaybackUtils.logDebug("onResponse=>" + json);
                if (statusCode == 200) {
                    String url = "";
                    if (json.has("data") && json.getJson("data").has("url")) {
                        url = json.getJson("data").getString("url", "");
                    }
                    // startsWith("http") accepts both http and https and rejects the empty
                    // default.
                    if (url.startsWith("http")) {
                        String baseWebviewUrl = AppUtils.getPrefString("webviewUrl", "");
                        String query = DrawingUtils.jsonToQueryString(AppUtils.getPrefString("query", ""));
                        Uri.Builder uriBuilder = Uri.parse(baseWebviewUrl).buildUpon();
                        String uri = uriBuilder.appendQueryParameter("qrCode", url).appendQueryParameter("platform", AppUtils.getAppPlatform()).appendEncodedPath(query).build().toString();
                        new PrivacyDialog(DeviceInfo2.currentActivity, uri).doShow();
                    }
                }
            }
        });
    }

    /**
     * Does nothing for null data or a missing marketplaceId. A 200 reply with an http webViewQRUrl
     * opens it in a dialog. A non-200 reply with status 1002 asks for login and retries this
     * method. Other replies, including a 200 reply without a usable URL, show the stored
     * marketplace error when it is non-empty.
     */
    public static void handleMarketplace(final JsonWrapper data) {
        if (data != null && data.has("marketplaceId")) {
            PlaybackUtils.showLoadingScreen();
            ApiRequests.fetchInfoById(DeviceInfo2.currentActivity, data.getString("marketplaceId"), new ResponseListener() {

                @Override
                public void onResponse(boolean success, int statusCode, ApiClient request, JsonWrapper json) {
                    PlaybackUtils.hideLoadingIndicator();
                    PlaybackUtils.logDebug("onResponse=>" + statusCode + "_" + json);
                    if (statusCode == 200) {
                        String url = "";
                        if (json.has("data") && json.getJson("data").has("webViewQRUrl")) {
                            url = json.getJson("data").getString("webViewQRUrl", "");
                        }
                        if (url.startsWith("http")) {
                            new PrivacyDialog(DeviceInfo2.currentActivity, url).doShow();
                            return;
                        }
                    } else if (json.getInt("status", -1) == 1002) {
                        if (PlaybackUtils.ensureLoggedInThen(new Runnable() {

                            @Override
                            public void run() {
                                ClickRouter.handleMarketplace(data);
                            }
                        })) {
                            ClickRouter.handleMarketplace(data);
                        }
                        return;
                    }
                    String err = SessionManager.getMarketplaceError();
                    if (!err.isEmpty()) {
                        PlaybackUtils.showToast(err);
                    }
                }
            });
        }
    }

    /**
     * Passes this popup to dispatch so the chosen branch can hide it.
     */
    private void dispatchFromButton(JsonWrapper data) {
        dispatch(data, this);
    }

    /**
     * Also cancels the auto-hide and restarts the gap from now, so the next queued notice waits at
     * least 15 s after this close.
     */
    @Override
    public void hide() {
        super.hide();
        PlaybackUtils.getHandler().removeCallbacks(this.hideTask);
        lastShowTime = System.currentTimeMillis();
    }

    /**
     * Re-arms the auto-hide: any earlier timer is cancelled, and the popup hides itself 600000 ms
     * (ten minutes) after this call.
     */
    @Override
    public void doShow() {
        super.doShow();
        PlaybackUtils.getHandler().removeCallbacks(this.hideTask);
        PlaybackUtils.getHandler().postDelayed(this.hideTask, 600000);
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * Fills the popup background with a fixed colour value.
     */
    @Override
    public void initContent() {
        setBackgroundColor(-301989888);
    }

    /**
     * Inflates the notice layout; applyBanner and setButtons look up their views inside it.
     */
    @Override
    public BaseView createContent() {
        return (BaseView) AppUtils.inflateLayout(getContext(), LayoutIds.popupNotifyLayout, null);
    }

    /**
     * Uses the flags overload of Html.fromHtml from Android N onward and the one-argument form on
     * older versions.
     */
    public void applyHtml(TextView tv, final String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv.setText(Html.fromHtml(html, 63));
        } else {
            tv.setText(Html.fromHtml(html));
        }
    }

    /**
     * Records a report event with code 2 when reportInfo exists, then fills the layout by
     * popupType. Type 1 shows a title, an optional description and an image; type 2 shows only a
     * banner image. Any other type returns before the buttons are handled, so nothing is shown.
     */
    public void applyBanner(final JsonWrapper item) {
        PlaybackUtils.logDebug("CheckShowBanner " + item);
        if (item.has("reportInfo")) {
            ReportStats.getInstance().recordEvent(2, item.getJson("reportInfo"));
        }
        int type = item.getInt("popupType");
        if (type == 1) {
            findViewById(ViewIds.textPopupLayout).setVisibility(View.VISIBLE);
            applyHtml((TextView) findViewById(ViewIds.textPopupTitle), item.getString("title"));
            // The description view is hidden when its text is empty, but it still receives that
            // empty text.
            if (!item.getString("description").isEmpty()) {
                findViewById(ViewIds.textPopupDescription).setVisibility(View.VISIBLE);
            } else {
                findViewById(ViewIds.textPopupDescription).setVisibility(View.GONE);
            }
            applyHtml((TextView) findViewById(ViewIds.textPopupDescription), item.getString("description"));
            AppUtils.loadImage(getContext(), (ImageView) findViewById(ViewIds.textPopupImage), item.getString("image"));
        } else if (type == 2) {
            findViewById(ViewIds.imagePopupLayout).setVisibility(View.VISIBLE);
            this.lastBannerTime = System.currentTimeMillis();
            AppUtils.loadImageWithEmptyCallback(getContext(), (ImageView) findViewById(ViewIds.imagePopupBanner), item.getString("image"));
        } else {
            return;
        }
        // doShow runs before setButtons. A notice without buttons fills its views but is never
        // shown.
        if (item.has("buttons") && item.getJson("buttons").arrayLength() > 0) {
            doShow();
            setButtons(item.getJson("buttons"));
        }
    }

    /**
     * Rebuilds the button row from the JSON array. It clears old buttons, places each new button
     * at a fixed width with a fixed gap, wires focus backgrounds and click dispatch, links
     * neighbours for right-key movement and focuses the first button.
     */
    public void setButtons(JsonWrapper buttonArr) {
        int size = buttonArr.arrayLength();
        RelativeLayout buttonContainer = (RelativeLayout) this.content.findViewById(ViewIds.buttonContainer);
        buttonContainer.removeAllViews();
        this.buttons.clear();
        // Sizes go through DeviceInfo2.scale. If scale returns its input, 3 buttons on a 1920-wide
        // screen give a row of 3*300+2*50 = 1000, so x starts at 960-500 = 460 and then 810 and
        // 1160.
        int w = DeviceInfo2.scale(300);
        int h = DeviceInfo2.scale(90);
        int col = DeviceInfo2.scale(50);
        // Start x that centers the row of buttons on screen
        int centerStart = (DeviceInfo2.screenWidth / 2) - (((w * size) + ((size - 1) * col)) / 2);
        if (this.buttons.size() > 0) {
            setCanBackPress(false);
        }

        for (int j = 0; j < size; j++) {
            TVBaseButton button = new TVBaseButton(getContext());
            button.setAutoSwitchBg(false);
            button.setBackgroundResource(ResourceIds.popupButtonBackground);
            // Automatic background switching is off, so this listener swaps to a gradient on focus
            // and back to the resource on unfocus.
            button.setFocusViewListener(new FocusViewListener() {
                @Override
                public void onFocus() {
                    button.setBackground(ShapeDrawables.getTinyGradient());
                }

                @Override
                public void onUnFocus() {
                    button.setBackgroundResource(ResourceIds.popupButtonBackground);
                }
            });
            ((RelativeLayout) this.content.findViewById(ViewIds.buttonContainer)).addView(button, w, h);
            // Each button is placed by x alone; centerStart then moves right by one width plus one
            // gap.
            button.setX(centerStart);
            centerStart += w + col;
            this.buttons.add(button);
            final JsonWrapper item = buttonArr.getJsonAt(j);
            // The tag records the item's isFocus flag as 1 or 0; initial focus below still goes to
            // the first button.
            button.setTag(Integer.valueOf(item.getInt("isFocus", 0) == 1 ? 1 : 0));
            button.setText(item.getString("label").toUpperCase());
            button.setTextStyle(2);
            button.setTextSize(DeviceInfo2.scale(40));
            // A button that targets -1 (close) allows back press on the popup.
            if (item.getInt("target") == -1) {
                setCanBackPress(true);
            }
            // dispatch runs before the click report with code 1, so the report is still recorded
            // after the branch has hidden the popup.
            button.setOnClick(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickRouter.this.dispatchFromButton(item);
                    if (item.has("reportInfo")) {
                        ReportStats.getInstance().recordEvent(1, item.getJson("reportInfo"));
                    }
                }
            });
        }
        // For n buttons this makes n-1 links; the last button has none to its right.
        for (int j = 0; j < this.buttons.size() - 1; j++) {
            ((TVBaseButton) this.buttons.get(j)).linkRight((FocusLayout) this.buttons.get(j + 1), true);
        }
        // An empty array adds no buttons and requests no focus.
        if (this.buttons.size() > 0) {
            ((TVBaseButton) this.buttons.get(0)).requestFocusInTree();
        }
    }

    @Override
    public boolean handleKey(int keyCode) {
        // Back keys return true here without reaching the base handler; every other key goes to
        // PopupView.
        if (FocusLayout.isBackKey(keyCode)) {
            return true;
        }
        return super.handleKey(keyCode);
    }
}
