/*
 * Keeps a process-wide queue of in-app notification items held as JSON objects, and decides when
 * and where each one is shown. A self-rescheduling fetch task requests the feed.
 * NotificationCallback passes the result to applyNotificationData, which merges it into the queue;
 * rescheduleQueue then spaces out banner show times, and persistQueue sorts, saves to preferences
 * and refreshes the home badge. checkAndShowPopup is posted through scheduleShowCheck; it filters
 * by the current activity and each item's position, then posts at most one delayed show task. All
 * timing runs on the PlaybackUtils handler, and the static queue, schedules and pinFirst flag are
 * shared process state.
 */
package com.altevel.obsfucated.popup;

import android.view.View;

import com.talribex.sctv.view.BaseTextView;
import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.playback.SessionManager;
import com.altevel.obsfucated.player.HomeActivity;
import com.altevel.obsfucated.player.LoginActivity;
import com.altevel.obsfucated.player.PaymentActivity;
import com.altevel.obsfucated.player.TrackingUtils;
import com.altevel.obsfucated.player.PlayerActivity;
import com.altevel.obsfucated.player.PopupView;
import com.altevel.obsfucated.player.QuickMenuActivity;
import com.altevel.obsfucated.player.TicketCodeActivity;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;
import com.altevel.obsfucated.resources.ViewIds;

import java.util.Vector;

public class PopupManager {

    // ── Singleton keeps process-scoped state ──────────────────────────────
    private static PopupManager       instance;
    /**
     * Holds JsonWrapper items in a raw Vector, so each access casts. getInstance refills it from
     * the KEY_CACHE_NOTIFICATION preference whenever it is empty.
     */
    private static Vector             popupQueue = new Vector();
    /**
     * Copy of the server's "schedules" array from the last response that contained one; it is also
     * cached under KEY_CACHE_SCHEDULE.
     */
    public  static Vector<JsonWrapper> schedules  = new Vector<>();
    private static PopupView          currentPopup = null;

    /**
     * 10 * 60 * 1000 = 600000 ms, the gap between consecutive banners when the
     * waitNextNotificationShowDelay preference is empty.
     */
    public static int  defaultShowDelay = 10 * 60 * 1000;
    public static int  showDelay        = defaultShowDelay;
    /**
     * While true, position-4 items are moved to the front and may be shown outside the home
     * screen. finishPopupFlow sets it to false the first time it runs a set onQueueEmpty callback.
     */
    public static boolean pinFirst      = true;

    /**
     * These are fixed Runnable instances, so removeCallbacks can cancel an earlier post of the
     * same task before it is posted again.
     */
    private final Runnable fetchTask      = () -> fetchNotifications();
    private final Runnable popupCheckTask = () -> checkAndShowPopup();

    /**
     * The single delayed show task. checkAndShowPopup replaces it each time it posts one, and
     * cancellation goes through this reference.
     */
    private Runnable pendingShowTask    = null;
    private Runnable onQueueEmpty       = null;

    /**
     * Preference seconds converted to milliseconds when the instance is built; the callback and
     * fetchNotifications overwrite it on every cycle.
     */
    long nextNotificationDelay = Integer.parseInt(AppUtils.getPrefString("waitNextNotificationTime", "300")) * 1000L;

    /**
     * Set by setListener and cleared by NotificationCallback after one response is forwarded.
     */
    ResponseListener externalListener = null;

    // ── Badge ─────────────────────────────────────────────────────────────
    private void updateBadge() {
        // Counts only items with position 1 and stateGlobal 1 or 3 whose fromTimeline is absent or
        // already reached.
        int countUnread = 0;
        for (int i = 0; i < popupQueue.size(); i++) {
            if (!((JsonWrapper) popupQueue.get(i)).has("position") || ((JsonWrapper) popupQueue.get(i)).getInt("position") != 1)
                continue;
            if (!((JsonWrapper) popupQueue.get(i)).has("stateGlobal") ||
                    (((JsonWrapper) popupQueue.get(i)).getInt("stateGlobal") != 1 && ((JsonWrapper) popupQueue.get(i)).getInt("stateGlobal") != 3))
                continue;

            PlaybackUtils.logDebug("checkUpdateNotice: " + countUnread + " - id: " + ((JsonWrapper) popupQueue.get(i)).getString("id"));
            // fromTimeline is in seconds, so it is scaled before comparing with the clock. For
            // example, 60 becomes 60000 ms.
            if (!((JsonWrapper) popupQueue.get(i)).has("fromTimeline") ||
                (((JsonWrapper) popupQueue.get(i)).getLong("fromTimeline") * 1000L) < System.currentTimeMillis())
                countUnread += 1;
        }

        // The badge view is only looked up on the home screen; on other activities the count is
        // computed but nothing is drawn.
        if (DeviceInfo2.currentActivity instanceof HomeActivity) {
            if (countUnread > 0) {
                DeviceInfo2.currentActivity.findViewById(ViewIds.notificationBadge)
                        .setVisibility(View.VISIBLE);
                ((BaseTextView) DeviceInfo2.currentActivity.findViewById(ViewIds.notificationBadge))
                        .setText(countUnread > 99 ? "99" : (countUnread + ""));
            } else {
                DeviceInfo2.currentActivity.findViewById(ViewIds.notificationBadge)
                        .setVisibility(View.INVISIBLE);
            }
        }
    }

    // ── Persist & sort the queue ──────────────────────────────────────────
    private void persistQueue() {
        // Saves the queue as {"data":[...]} under KEY_CACHE_NOTIFICATION. Every queue change ends
        // here, and the method finishes by refreshing the badge.
        JsonWrapper notices    = new JsonWrapper("{}");
        JsonWrapper dataObject = new JsonWrapper("[]");

        // Selection sort by showTimeAt: each slot i that has the key gets the smallest later value
        // swapped in, and is then appended in its final place. Trace for [30,10,20]: at i=0, 10 is
        // swapped in, giving [10,30,20]; at i=1, 20 is swapped in, giving [10,20,30].
        for (int i = 0; i < popupQueue.size(); i++) {
            if (((JsonWrapper) popupQueue.get(i)).has("showTimeAt")) {
                long minTime = ((JsonWrapper) popupQueue.get(i)).getLong("showTimeAt");
                for (int j = i; j < popupQueue.size(); j++) {
                    long showTime = ((JsonWrapper) popupQueue.get(j)).getLong("showTimeAt");
                    if (showTime < minTime) {
                        JsonWrapper temp = (JsonWrapper) popupQueue.get(i);
                        popupQueue.set(i, popupQueue.get(j));
                        popupQueue.set(j, temp);
                        minTime = showTime;
                    }
                }
            }
            dataObject.addJson((JsonWrapper) popupQueue.get(i));
            PlaybackUtils.logDebug("checkShortPopup: "
                + (((JsonWrapper) popupQueue.get(i)).getLong("showTimeAt") - System.currentTimeMillis())
                + " -- " + popupQueue.get(i) + " -- " + popupQueue.size());
        }

        // Moves position-4 items ahead of the rest and keeps the sorted order inside each group,
        // then rebuilds the saved array in this new order.
        if (pinFirst) {
            Vector pinned = new Vector();
            Vector rest   = new Vector();
            for (int i = 0; i < popupQueue.size(); i++) {
                JsonWrapper item = (JsonWrapper) popupQueue.get(i);
                if (item.getInt("position") == 4) pinned.add(item);
                else                              rest.add(item);
            }
            pinned.addAll(rest);
            popupQueue = pinned;

            // After addAll, pinned holds every item, so it is empty only when the queue itself is
            // empty.
            if (!pinned.isEmpty()) {
                dataObject = new JsonWrapper("[]");
                for (int i = 0; i < popupQueue.size(); i++)
                    dataObject.addJson((JsonWrapper) popupQueue.get(i));
            }
        }

        notices.putJson("data", dataObject);
        // Read back by getInstance on a later start, when the in-memory queue is empty.
        AppUtils.putPrefString("KEY_CACHE_NOTIFICATION", notices.toString());
        updateBadge();
    }

    // ── Reschedule banner show-times after queue changes ─────────────────
    private void rescheduleQueue() {
        // Only banners (positions 2 and 4) are retimed; items at other positions keep their own
        // showTimeAt.
        Vector bannerQueue = new Vector();
        for (int i = 0; i < popupQueue.size(); i++) {
            JsonWrapper item = (JsonWrapper) popupQueue.get(i);
            if (item.getInt("position") == 2 || item.getInt("position") == 4)
                bannerQueue.add(item);
        }

        // The same selection sort by showTimeAt as in persistQueue, applied only to the banner
        // subset.
        for (int i = 0; i < bannerQueue.size(); i++) {
            if (((JsonWrapper) bannerQueue.get(i)).has("showTimeAt")) {
                long minTime = ((JsonWrapper) bannerQueue.get(i)).getLong("showTimeAt");
                for (int j = i; j < bannerQueue.size(); j++) {
                    long showTime = ((JsonWrapper) bannerQueue.get(j)).getLong("showTimeAt");
                    if (showTime < minTime) {
                        JsonWrapper temp = (JsonWrapper) bannerQueue.get(i);
                        bannerQueue.set(i, bannerQueue.get(j));
                        bannerQueue.set(j, temp);
                        minTime = showTime;
                    }
                }
            }
            PlaybackUtils.logDebug("checkShortPopup: "
                + (((JsonWrapper) popupQueue.get(i)).getLong("showTimeAt") - System.currentTimeMillis())
                + " -- " + popupQueue.get(i) + " -- " + popupQueue.size());
        }

        // Picks the first banner with a nonzero showTimeAt as the start time. If every banner has
        // 0, index 0 is used and the start is 0.
        int     replaceIndex = 0;
        long    currentTime  = 0;

        for (int i = 0; i < bannerQueue.size(); i++)
            if (((JsonWrapper) bannerQueue.get(i)).getLong("showTimeAt") != 0) {
                replaceIndex = i;
                break;
            }

        if (!bannerQueue.isEmpty()) {
            // Lays banners out from the start time at fixed showDelay gaps. With start T and
            // 600000 ms, banner 0 is at T, banner 1 at T+600000 and banner 2 at T+1200000.
            currentTime = ((JsonWrapper) bannerQueue.get(replaceIndex)).getLong("showTimeAt");
            PlaybackUtils.logDebug("checkTiii: " + (currentTime - System.currentTimeMillis()));
            for (int i = 0; ; i++) {
                if (i >= bannerQueue.size()) break;
                JsonWrapper item = (JsonWrapper) bannerQueue.get(i);
                item.putLong("showTimeAt", showDelay * i + currentTime);
                PlaybackUtils.logDebug("checkTiii: " + i + " -- " + item.getLong("showTimeAt")
                    + " -- " + (item.getLong("showTimeAt") - System.currentTimeMillis()));
                bannerQueue.set(i, item);
            }
        }

        // Copies the retimed banners back into the main queue by matching id; non-banner entries
        // stay untouched.
        for (int i = 0; i < popupQueue.size(); i++) {
            JsonWrapper item = (JsonWrapper) popupQueue.get(i);
            for (int j = 0; j < bannerQueue.size(); j++) {
                JsonWrapper bi = (JsonWrapper) bannerQueue.get(j);
                if (bi.getString("id").equals(item.getString("id"))) {
                    popupQueue.set(i, bi);
                }
            }
        }
        // Saving re-sorts the whole queue by the new show times and updates the cache and badge.
        persistQueue();
    }

    // ── Show-check helpers ────────────────────────────────────────────────
    private boolean checkShouldShowPopup(JsonWrapper item) {
        // An item passes only if its content rules match what is playing now and the clock is
        // inside its fromTimeline/toTimeline window. Those bounds are in seconds, and a zero or
        // missing bound leaves that side open.
        boolean match = checkMediaId(item);
        PlaybackUtils.logDebug("checkShowBannerInStreams: " + match);
        if (match) {
            if (item.has("toTimeline") && item.getLong("toTimeline") > 0 &&
                System.currentTimeMillis() > item.getLong("toTimeline") * 1000L)
                return false;
            if (item.has("fromTimeline") && item.getLong("fromTimeline") > 0 &&
                System.currentTimeMillis() < item.getLong("fromTimeline") * 1000L)
                return false;
        }
        return match;
    }

    /**
     * Tests the item's "contents" rules against the PlayerActivity IDs; the result feeds
     * checkShouldShowPopup.
     */
    private boolean checkMediaId(JsonWrapper item) {
        PlaybackUtils.logDebug("checkMediaId: " + PlayerActivity.getID() + " -- " + PlayerActivity.getNodeId());

        // No contents, or a value that is not an array or is empty, means the item may show
        // anywhere.
        if (!item.has("contents")) return true;
        JsonWrapper contents = item.getJson("contents");

        if (!contents.isArray() || contents.arrayLength() <= 0) return true;

        // Any matching exclude rejects the item
        for (int i = 0; i < contents.arrayLength(); i++) {
            JsonWrapper content = contents.getJsonAt(i);
            if (!content.has("excludes")) continue;
            JsonWrapper excludes = content.getJson("excludes");
            for (int j = 0; j < excludes.arrayLength(); j++) {
                // An exclude matches the exact ID, the exact parent ID, or any substring of the
                // node ID.
                if (excludes.getStringAt(j).equals(PlayerActivity.getID()) ||
                        PlayerActivity.getNodeId().contains(excludes.getStringAt(j)) ||
                    excludes.getStringAt(j).equals(PlayerActivity.getParentId()))
                    return false;
            }
        }

        // Media types 1 and 1001 use the first content of type 1. Type 3 uses the first of type 4.
        // Any other type uses the first of type 2 or 3. Only that first matching content decides:
        // missing or empty includes allow the item; otherwise the ID must be listed.
        if (PlayerActivity.getMediaType() == 1 || PlayerActivity.getMediaType() == 1001) {
            for (int i = 0; i < contents.arrayLength(); i++) {
                JsonWrapper content = contents.getJsonAt(i);
                if (!content.has("type") || content.getInt("type") != 1) continue;
                if (!content.has("includes")) return true;
                JsonWrapper includes = content.getJson("includes");
                if (includes.arrayLength() <= 0) return true;
                for (int j = 0; j < includes.arrayLength(); j++)
                    if (includes.getStringAt(j).equals(PlayerActivity.getID())) return true;
                // Returns on the first content of the wanted type, so later contents of that type
                // are never checked.
                return false;
            }
        } else if (PlayerActivity.getMediaType() == 3) {
            for (int i = 0; i < contents.arrayLength(); i++) {
                JsonWrapper content = contents.getJsonAt(i);
                if (!content.has("type") || content.getInt("type") != 4) continue;
                if (!content.has("includes")) return true;
                JsonWrapper includes = content.getJson("includes");
                if (includes.arrayLength() <= 0) return true;
                for (int j = 0; j < includes.arrayLength(); j++)
                    if (includes.getStringAt(j).equals(PlayerActivity.getID())) return true;
                return false;
            }
        } else {
            for (int i = 0; i < contents.arrayLength(); i++) {
                JsonWrapper content = contents.getJsonAt(i);
                if (!content.has("type")) continue;
                if (content.getInt("type") != 3 && content.getInt("type") != 2) continue;
                if (!content.has("includes")) return true;
                JsonWrapper includes = content.getJson("includes");
                if (includes.arrayLength() <= 0) return true;
                for (int j = 0; j < includes.arrayLength(); j++) {
                    // For this media group, an include may match the ID, the node ID or the parent
                    // ID exactly.
                    if (includes.getStringAt(j).equals(PlayerActivity.getID()) ||
                        includes.getStringAt(j).equals(PlayerActivity.getNodeId()) ||
                        includes.getStringAt(j).equals(PlayerActivity.getParentId()))
                        return true;
                }
                return false;
            }
        }
        // Reached when no content has a type that fits the current media type, so the item is
        // rejected.
        return false;
    }

    // ── Singleton get ─────────────────────────────────────────────────────
    public static PopupManager getInstance() {
        // Creates the single instance lazily on the first call.
        if (instance == null) instance = new PopupManager();

        // The cache is read only when the queue is empty, so a populated in-memory queue is never
        // overwritten by stored data.
        if (popupQueue.isEmpty()) {
            // The default gives an empty data array when nothing has been saved yet.
            String cached = AppUtils.getPrefString("KEY_CACHE_NOTIFICATION", "{\"data\":[]}");
            PlaybackUtils.logDebug("KEY_CACHE_NOTIFICATION: " + cached);
            JsonWrapper notices = new JsonWrapper(cached);

            if (notices.has("data")) {
                JsonWrapper pinnedObj = new JsonWrapper("[]");
                JsonWrapper normalObj = new JsonWrapper("[]");
                JsonWrapper dataObject;

                // Same pin-first ordering as persistQueue: position-4 items first, then the rest
                // in their cached order.
                if (pinFirst) {
                    for (int i = 0; i < notices.getJson("data").arrayLength(); i++) {
                        JsonWrapper item = notices.getJson("data").getJsonAt(i);
                        if (item.getInt("position") == 4) pinnedObj.addJson(item);
                        else                              normalObj.addJson(item);
                    }
                    for (int i = 0; i < normalObj.arrayLength(); i++)
                        pinnedObj.addJson(normalObj.getJsonAt(i));

                    dataObject = notices.getJson("data");
                    // After the merge, pinnedObj holds every cached item, so it replaces the raw
                    // data whenever the cache is non-empty.
                    if (pinnedObj.arrayLength() > 0) dataObject = pinnedObj;
                } else {
                    dataObject = notices.getJson("data");
                }

                for (int i = 0; i < dataObject.arrayLength(); i++) {
                    PlaybackUtils.logDebug("waitPopup add data: " + dataObject.getJsonAt(i));
                    popupQueue.add(dataObject.getJsonAt(i));
                }
            }
        }
        return instance;
    }

    // ── Fetch notifications from API ──────────────────────────────────────
    private void fetchNotifications() {
        // When playback is allowed, the flow ends and no further fetch is scheduled. Polling then
        // waits until setListener, triggerFetchNow or scheduleFetch posts fetchTask again.
        if (PlaybackUtils.isPlaybackAllowed()) {
            finishPopupFlow();
            return;
        }

        // The response arrives later through NotificationCallback, which may call scheduleFetch.
        // That call removes the pending fetch first, so at most one fetchTask post stays queued.
        ApiRequests.fetchFeed(DeviceInfo2.currentActivity, new NotificationCallback(this));
        final long waitTime = Integer.parseInt(
                AppUtils.getPrefString("waitNextNotificationTime", "300")) * 1000L;

        // Reschedules itself right after the request, so polling continues even if no response
        // ever arrives.
        nextNotificationDelay = waitTime;
        scheduleFetch(waitTime);
    }

    // ── Show popup ────────────────────────────────────────────────────────
    private void showPopup(JsonWrapper item) {
        PlaybackUtils.logDebug("requestShowPopup: call");
        // Outside the home screen, this proceeds only while pinFirst is true.
        if ((!(DeviceInfo2.currentActivity instanceof HomeActivity)) &&
            !pinFirst) return;

        if (PlaybackUtils.isPlaybackAllowed()) {
            finishPopupFlow();
        } else {
            PlaybackUtils.logDebug("runFuncFirstOpenApp:7");
            // Stored in currentPopup so dismissCurrent can hide it later.
            PopupAdView popupAdView = new PopupAdView(DeviceInfo2.currentActivity);
            popupAdView.setData(item);
            currentPopup = popupAdView;
        }
    }

    // Package-visible: NotificationCallback (separate class) calls this.
    final void applyNotificationData(JsonWrapper res) {
        // Merges the server's inApps list into the queue, keeping local state for ids already
        // known, then caches the schedules. NotificationCallback calls this only after a success
        // response.
        if (res.has("data")) {
            JsonWrapper data = res.getJson("data");
            // queue refers to the same Vector as popupQueue, so the removals below act on both.
            Vector queue = popupQueue;
            // The preference holds seconds, and an empty value falls back to defaultShowDelay. For
            // example, "120" gives 120000 ms between banners.
            showDelay = AppUtils.getPrefString("waitNextNotificationShowDelay", "").isEmpty()
                ? defaultShowDelay
                : Integer.parseInt(AppUtils.getPrefString("waitNextNotificationShowDelay", (defaultShowDelay / 1000) + "")) * 1000;

            if (data.has("inApps")) {
                JsonWrapper dataObject = data.getJson("inApps");
                JsonWrapper reordered  = new JsonWrapper("[]");
                JsonWrapper rest       = new JsonWrapper("[]");

                if (pinFirst) {
                    for (int x = 0; x < dataObject.arrayLength(); x++) {
                        JsonWrapper item = dataObject.getJsonAt(x);
                        if (item.getInt("position") == 4) reordered.addJson(item);
                        else                              rest.addJson(item);
                    }
                    for (int x = 0; x < rest.arrayLength(); x++)
                        reordered.addJson(rest.getJsonAt(x));
                }
                // reordered stays empty when pinFirst is false, so the server order is used as
                // is.
                if (reordered.arrayLength() > 0) dataObject = reordered;

                PlaybackUtils.logDebug("inAppsFormatForTVC: " + dataObject.arrayLength()
                    + "_" + pinFirst + "_" + reordered.arrayLength() + "_" + dataObject);

                // Remove from popupQueue items that are no longer in dataObject
                for (int i = 0; i < queue.size(); i++) {
                    boolean found = false;
                    for (int k = 0; k < dataObject.arrayLength(); k++) {
                        if (((JsonWrapper) queue.get(i)).getString("id")
                                .equals(dataObject.getJsonAt(k).getString("id"))) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        String pushId = ((JsonWrapper) queue.get(i)).getString("id");
                        for (int h = 0; h < popupQueue.size(); h++) {
                            if (pushId.equals(((JsonWrapper) popupQueue.get(h)).getString("id"))) {
                                popupQueue.remove(h);
                                break;
                            }
                        }
                    }
                }

                boolean hasPinnedInApp = false;
                Vector  pushArray      = new Vector();

                for (int i = 0; i < dataObject.arrayLength(); i++) {
                    if (!dataObject.getJsonAt(i).has("id")) continue;
                    PlaybackUtils.logDebug("inAppsItem: " + dataObject.getJsonAt(i));

                    JsonWrapper inApps = dataObject.getJsonAt(i);
                    // Pinned items are left out entirely when pinFirst is off; otherwise their
                    // presence is recorded.
                    if (inApps.getInt("position") == 4) {
                        if (!pinFirst) continue;
                        hasPinnedInApp = true;
                    }

                    boolean exists   = false;
                    int     foundIdx = 0;

                    for (int k = 0; k < popupQueue.size(); k++) {
                        if (((JsonWrapper) popupQueue.get(k)).getString("id")
                                .equals(inApps.getString("id"))) {
                            exists   = true;
                            foundIdx = k;
                            break;
                        }
                    }

                    long showTime       = System.currentTimeMillis();
                    int  stateGlobal    = 1;
                    int  canShowInList  = 0;

                    // A known id keeps its saved showTimeAt, stateGlobal and canShowInList. A new
                    // id starts now, or at fromTimeline * 1000 when that is set, with stateGlobal
                    // 1 and canShowInList 0.
                    if (exists) {
                        showTime      = ((JsonWrapper) popupQueue.get(foundIdx)).getLong("showTimeAt");
                        stateGlobal   = ((JsonWrapper) popupQueue.get(foundIdx)).getInt("stateGlobal");
                        canShowInList = ((JsonWrapper) popupQueue.get(foundIdx)).getInt("canShowInList");
                    } else if (inApps.has("fromTimeline") && inApps.getLong("fromTimeline") > 0) {
                        showTime = inApps.getLong("fromTimeline") * 1000L;
                    }

                    inApps.putLong("showTimeAt", showTime);
                    inApps.putInt("stateGlobal", stateGlobal);
                    inApps.putInt("canShowInList", canShowInList);
                    pushArray.add(inApps);
                }

                // Ends the popup flow unless the new list contains at least one pinned item.
                if (!hasPinnedInApp || pushArray.isEmpty())
                    finishPopupFlow();

                PlaybackUtils.logDebug("noticeNew: " + pushArray);
                popupQueue.clear();
                // The server-derived list becomes the queue; rescheduleQueue then retimes the
                // banners and saves.
                popupQueue = pushArray;
                rescheduleQueue();

            } else {
                // With no inApps key, the cache is cleared but the in-memory queue is left as it
                // was.
                AppUtils.putPrefString("KEY_CACHE_NOTIFICATION", "{\"data\":[]}");
                finishPopupFlow();
            }

            if (data.has("schedules")) {
                JsonWrapper notices    = new JsonWrapper("{}");
                JsonWrapper dataObject = data.getJson("schedules");
                notices.putJson("data", dataObject);
                AppUtils.putPrefString("KEY_CACHE_SCHEDULE", notices.toString());
                // The static list is refilled from this response. When no schedules key is
                // present, only the cache is reset and the list is kept.
                schedules.clear();
                for (int x = 0; x < data.getJson("schedules").arrayLength(); x++)
                    schedules.add(data.getJson("schedules").getJsonAt(x));
            } else {
                AppUtils.putPrefString("KEY_CACHE_SCHEDULE", "{\"data\":[]}");
            }

        } else {
            finishPopupFlow();
        }
    }

    // ── Central gate ──────────────────────────────────────────────────────
    private void checkAndShowPopup() {
        // Nothing runs unless SessionManager.isInReview is true; no flow end and no rescheduling
        // happen.
        if (!SessionManager.isInReview) return;

        // Each guard below ends the popup flow and returns without posting a show task; this first
        // one also drops the cache and any pending check.
        if (PlaybackUtils.isPlaybackAllowed()) {
            PlaybackUtils.logDebug("runFuncFirstOpenApp:1 isInReview");
            finishPopupFlow();
            PlaybackUtils.getHandler().removeCallbacks(popupCheckTask);
            clearCache();
            return;
        }

        if (PopupView.isAnyPopupShowing()) {
            PlaybackUtils.logDebug("runFuncFirstOpenApp:1");
            finishPopupFlow();
            return;
        }

        if (DeviceInfo2.currentActivity instanceof QuickMenuActivity &&
            !((QuickMenuActivity) DeviceInfo2.currentActivity).canShowPopup()) {
            PlaybackUtils.logDebug("runFuncFirstOpenApp:2");
            finishPopupFlow();
            return;
        }

        // Screens on which no popup is ever shown.
        if ((DeviceInfo2.currentActivity instanceof TrackingUtils) ||
            (DeviceInfo2.currentActivity instanceof LoginActivity)        ||
            (DeviceInfo2.currentActivity instanceof PaymentActivity)      ||
            (DeviceInfo2.currentActivity instanceof TicketCodeActivity)) {
            PlaybackUtils.logDebug("runFuncFirstOpenApp:3");
            finishPopupFlow();
            return;
        }

        if (DeviceInfo2.currentActivity instanceof PlayerActivity &&
            (PlayerActivity.playControlIsShowing() || PlayerActivity.haveInteractive)) {
            PlaybackUtils.logDebug("runFuncFirstOpenApp:4");
            finishPopupFlow();
            return;
        }

        // Cancels the previous show task so that at most one is pending.
        if (pendingShowTask != null) {
            PlaybackUtils.logDebug("requestShowPopup: removeCallbacks");
            PlaybackUtils.getHandler().removeCallbacks(pendingShowTask);
        }

        if (popupQueue.isEmpty()) finishPopupFlow();

        PlaybackUtils.logDebug("requestShowPopup waitPopup: " + popupQueue);
        boolean shouldFinish = true;

        // Walks the queue in its sorted order. Positions 1 to 3 post a show for the first eligible
        // item and stop; items that are not eligible are passed over.
        for (int i = 0; i < popupQueue.size(); i++) {
            PlaybackUtils.logDebug("requestShowPopup: " + i + "_false_" + popupQueue.get(i));
            JsonWrapper item    = (JsonWrapper) popupQueue.get(i);
            int         pos     = item.getInt("position");
            // A missing showTimeAt counts as 0, which makes the delay negative.
            long        delay   = item.getLongOr("showTimeAt", 0L) - System.currentTimeMillis();

            // A delay under 2000 ms becomes 2000 ms. A pinned item that is still further in the
            // future is skipped so earlier items can show. For example, if showTimeAt is 5 s away,
            // positions 1 to 3 wait 5000 ms but position 4 is passed over.
            if (delay < 2000) delay = 2000;
            else if (pos == 4) { finishPopupFlow(); shouldFinish = false; continue; }

            PlaybackUtils.logDebug("requestShowPopup: " + pos + "_" + pinFirst + "_" + delay);

            // A position-1 banner is skipped if its stateGlobal is 2 or 3 or it is outside its
            // timeline window. In the player it is also skipped when isRunInstream is missing or
            // 0.
            if (pos == 1) {
                if ((item.has("stateGlobal") && (item.getInt("stateGlobal") == 2 || item.getInt("stateGlobal") == 3)) ||
                    ((DeviceInfo2.currentActivity instanceof PlayerActivity) && !(item.has("isRunInstream") && (!item.has("isRunInstream") || item.getInt("isRunInstream") != 0))) ||
                    (item.has("fromTimeline") && item.getLongOr("fromTimeline", 0) > 0 && item.getLongOr("fromTimeline", 0) * 1000 > System.currentTimeMillis()) ||
                    (item.has("toTimeline") && item.getLongOr("toTimeline", 0) > 0 && item.getLongOr("toTimeline", 0) * 1000 < System.currentTimeMillis())) {
                    shouldFinish = false;
                    continue;
                }
                PlaybackUtils.logDebug("runFuncFirstOpenApp:5");
                finishPopupFlow();
                shouldFinish = false;
                // Playback is checked again when the task runs, because it may have become allowed
                // during the delay.
                pendingShowTask = new Runnable() {
                    public void run() {
                        if (!PlaybackUtils.isPlaybackAllowed()) {
                            final BannerPopupView view = new BannerPopupView(DeviceInfo2.currentActivity);
                            view.setData(item);
                            view.doShow();
                            currentPopup = view;
                        }
                    }
                };
                PlaybackUtils.getHandler().postDelayed(pendingShowTask, delay);
                // Only one position-1 banner is posted per check.
                break;

            } else if (pos == 2) {
                PlaybackUtils.logDebug("runFuncFirstOpenApp:6");
                finishPopupFlow();
                // Position-2 and pinned popups are posted only on the home screen; anywhere else
                // the loop moves on to the next item.
                if (DeviceInfo2.currentActivity instanceof HomeActivity) {
                    PlaybackUtils.logDebug("requestShowPopup: 4 " + item);
                    pendingShowTask = () -> showPopup(item);
                    PlaybackUtils.logDebug("checkDelayTime: " + delay);
                    if (delay > 2000) finishPopupFlow();
                    PlaybackUtils.logDebug("requestShowPopup: removeCallbacks2");
                    PlaybackUtils.getHandler().removeCallbacks(pendingShowTask);
                    PlaybackUtils.logDebug("checkDelayTime: 2" + delay);
                    if (pos == 2 || pinFirst) {
                        PlaybackUtils.logDebug("checkDelayTime: 3" + delay);
                        // Always taken here, since pos is 2. The popup then appears through
                        // showPopup after the delay.
                        PlaybackUtils.getHandler().postDelayed(pendingShowTask, delay);
                    }
                    return;
                }

            } else if (pos == 4 && pinFirst) {
                if (DeviceInfo2.currentActivity instanceof HomeActivity) {
                    PlaybackUtils.logDebug("requestShowPopup: 4 " + item);
                    pendingShowTask = () -> showPopup(item);
                    PlaybackUtils.logDebug("checkDelayTime: " + delay);
                    if (delay > 2000) finishPopupFlow();
                    PlaybackUtils.logDebug("requestShowPopup: removeCallbacks2");
                    PlaybackUtils.getHandler().removeCallbacks(pendingShowTask);
                    PlaybackUtils.logDebug("checkDelayTime: 2" + delay);
                    if (pos == 2 || pinFirst) {
                        PlaybackUtils.logDebug("checkDelayTime: 3" + delay);
                        // Always taken here, since this branch requires pinFirst.
                        PlaybackUtils.getHandler().postDelayed(pendingShowTask, delay);
                    }
                    return;
                }

            } else if (pos == 3 && (DeviceInfo2.currentActivity instanceof PlayerActivity)) {
                // In the player, position-3 items must pass the content and timeline checks before
                // an in-stream banner is posted.
                PlaybackUtils.logWarning("CheckAdEvent requestShowPopup: 5 " + item);
                PlaybackUtils.logDebug("requestShowPopup: 5 " + item);
                if (checkShouldShowPopup(item)) {
                    if (pendingShowTask != null) {
                        PlaybackUtils.logDebug("requestShowPopup: removeCallbacks3");
                        PlaybackUtils.getHandler().removeCallbacks(pendingShowTask);
                    }
                    PlaybackUtils.logDebug("showBannerInStream " + delay);
                    pendingShowTask = new Runnable() {
                        public void run() {
                            // Rechecked at run time, as for position-1 banners.
                            if (!PlaybackUtils.isPlaybackAllowed()) {
                                InStreamBannerView view = new InStreamBannerView(DeviceInfo2.currentActivity);
                                view.setData(item);
                                currentPopup = view;
                            }
                        }
                    };
                    PlaybackUtils.getHandler().postDelayed(pendingShowTask, delay);
                    return;
                }
            }
            // Every item that falls through marks the flow as still open.
            shouldFinish = false;
        }

        // shouldFinish stays true only when the loop never ran, so this repeats the empty-queue
        // call above; the callback was already cleared by that first call.
        if (shouldFinish) finishPopupFlow();
    }

    // ── Public API ────────────────────────────────────────────────────────
    public void setListener(ResponseListener listener) {
        // Also starts a fetch at once; the listener then gets one forwarded response, whether from
        // this fetch or a later one.
        externalListener = listener;
        PlaybackUtils.getHandler().removeCallbacks(fetchTask);
        PlaybackUtils.getHandler().post(fetchTask);
    }

    /**
     * The callback runs once, from finishPopupFlow, which also clears pinFirst.
     */
    public void setOnQueueEmpty(Runnable callback) { onQueueEmpty = callback; }

    public void setPopupState(JsonWrapper item, int state) {
        // Changes the passed item itself, replaces the queued entry with the same id and saves. An
        // id that is not queued changes only the passed object.
        item.putInt("stateGlobal", state);
        for (int i = 0; i < popupQueue.size(); i++) {
            if (((JsonWrapper) popupQueue.get(i)).getString("id").equals(item.getString("id"))) {
                popupQueue.set(i, item);
                break;
            }
        }
        persistQueue();
    }

    public void addPopup(JsonWrapper item) {
        PlaybackUtils.logDebug("checkShowBanner addPopup: " + item);
        // Items without showTimeAt or id are ignored. An unknown id is not added; only an existing
        // entry with that id is replaced.
        if (!item.has("showTimeAt") || !item.has("id")) return;
        String id = item.getString("id");
        for (int i = 0; i < popupQueue.size(); i++) {
            if (((JsonWrapper) popupQueue.get(i)).has("id") &&
                id.equals(((JsonWrapper) popupQueue.get(i)).getString("id"))) {
                popupQueue.set(i, item);
                break;
            }
        }
        // Retiming and saving run even when no queued id matched.
        rescheduleQueue();
    }

    /** Cancel any pending show-check task. */
    public void cancelScheduledTasks() {
        // While pinFirst is on, the pending show task is kept, so a pinned popup that was already
        // posted still appears.
        PlaybackUtils.getHandler().removeCallbacks(popupCheckTask);
        if (pendingShowTask != null && !pinFirst) {
            PlaybackUtils.logDebug("requestShowPopup: removeCallbacks4");
            PlaybackUtils.getHandler().removeCallbacks(pendingShowTask);
        }
    }

    /** Dismiss current popup view and cancel tasks. */
    public void dismissCurrent() {
        // Hides whichever of the three view types is current, then forgets it.
        if (currentPopup != null) {
            if      (currentPopup instanceof InStreamBannerView) ((InStreamBannerView) currentPopup).hide();
            else if (currentPopup instanceof BannerPopupView)    ((BannerPopupView)    currentPopup).hide();
            else if (currentPopup instanceof PopupAdView)        ((PopupAdView)        currentPopup).hide();
            currentPopup = null;
        }
        if (popupCheckTask != null) PlaybackUtils.getHandler().removeCallbacks(popupCheckTask);
        if (pendingShowTask != null) {
            PlaybackUtils.logDebug("requestShowPopup: removeCallbacks5");
            PlaybackUtils.getHandler().removeCallbacks(pendingShowTask);
        }
    }

    /** Move banner to the end of the queue. */
    public void moveToEnd(JsonWrapper item) {
        // Collects every banner except the given item, then appends the item so it comes last.
        Vector bannerQueue = new Vector();
        for (int i = 0; i < popupQueue.size(); i++) {
            JsonWrapper queued = (JsonWrapper) popupQueue.get(i);
            if (queued.has("position") &&
                (queued.getInt("position") == 2 || queued.getInt("position") == 4) &&
                !queued.getString("id").equals(item.getString("id")))
                bannerQueue.add(queued);
        }
        bannerQueue.add(item);

        for (int i = 0; i < bannerQueue.size(); i++) {
            JsonWrapper banner = (JsonWrapper) bannerQueue.get(i);
            // Times restart from now: banner i gets now + (i+1) * showDelay. With 600000 ms the
            // first banner waits 10 minutes, and with n banners the moved item waits n * 10
            // minutes.
            long showTime = System.currentTimeMillis() + (long) (i + 1) * showDelay;
            banner.putLong("showTimeAt", showTime);
            bannerQueue.set(i, banner);
            PlaybackUtils.logDebug("movePopupBannerToEnd: "
                + showTime + "_" + showDelay);
        }

        // Matching is by id, so the moved item's new time reaches the queue only if its id is
        // already queued.
        for (int i = 0; i < popupQueue.size(); i++) {
            JsonWrapper queued = (JsonWrapper) popupQueue.get(i);
            for (int j = 0; j < bannerQueue.size(); j++) {
                JsonWrapper banner = (JsonWrapper) bannerQueue.get(j);
                if (banner.has("id") && queued.has("id") && banner.getString("id").equals(queued.getString("id"))) {
                    popupQueue.set(i, banner);
                }
            }
        }
        persistQueue();
    }

    /** Schedule the central checkAndShowPopup gate. */
    public void scheduleShowCheck(long delayMs) {
        // Removing first keeps a single pending check, and each call restarts the delay.
        PlaybackUtils.getHandler().removeCallbacks(popupCheckTask);
        PlaybackUtils.getHandler().postDelayed(popupCheckTask, delayMs);
    }

    /** Clear the cached notification list. */
    public void clearCache() {
        // Only the stored copy is reset; the in-memory queue is untouched until a restart reads
        // the cache.
        AppUtils.putPrefString("KEY_CACHE_NOTIFICATION", "{\"data\":[]}");
    }

    /** Run and clear the onQueueEmpty callback, if one is set. */
    public void finishPopupFlow() {
        // Runs at most once per callback set. A callback set from inside the callback is cleared
        // when it returns.
        if (onQueueEmpty != null) {
            // Cleared before the callback runs, so the callback already sees pinFirst as false.
            pinFirst = false;
            onQueueEmpty.run();
            onQueueEmpty = null;
        }
    }

    /** Post fetchNotifications() right now. */
    public void triggerFetchNow() {
        // Removing first stops a second fetch from being queued alongside a delayed one.
        PlaybackUtils.getHandler().removeCallbacks(fetchTask);
        PlaybackUtils.getHandler().post(fetchTask);
    }

    /** Reschedule the next fetch after a given delay. */
    public void scheduleFetch(long delayMs) {
        PlaybackUtils.getHandler().removeCallbacks(fetchTask);
        // Replaces any pending fetch with one at the new delay.
        PlaybackUtils.getHandler().postDelayed(fetchTask, delayMs);
    }
}
