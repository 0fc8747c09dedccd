/*
 * Handles the reply to a notification fetch. On HTTP 200 with a body that PlaybackUtils accepts as
 * success, it gives the payload to the shared PopupManager and schedules a show check. In every
 * other case it ends the popup flow and schedules the next fetch from the saved wait time. After
 * either path, a one-shot external listener on the manager gets the same response and is then
 * dropped.
 */
package com.altevel.obsfucated.popup;

import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;

/**
 * Handles the notification fetch response for popup-notification delivery.
 */
class NotificationCallback implements ResponseListener {

    final PopupManager manager;

    NotificationCallback(PopupManager manager) {
        this.manager = manager;
    }

    @Override public void onResponse(boolean isValid, int responseCode,
                                     ApiClient task, JsonWrapper jsonObject) {
        if (responseCode == 200) {
            if (PlaybackUtils.isSuccessResponse(jsonObject)) {
                PlaybackUtils.logDebug("fGetNotification: " + jsonObject);

                manager.applyNotificationData(jsonObject);
                // With pinFirst set, the check runs after 100 ms instead of 2000 ms, so pinned
                // items appear almost at once.
                long delay = PopupManager.pinFirst ? 100L : 2000L;
                manager.scheduleShowCheck(delay);

            } else {
                manager.finishPopupFlow();
                // The preference holds seconds, so the default "300" becomes 300 * 1000 = 300000
                // ms.
                manager.nextNotificationDelay = Integer.parseInt(
                        AppUtils.getPrefString("waitNextNotificationTime", "300")) * 1000L;
                manager.scheduleFetch(manager.nextNotificationDelay);
            }

        } else {
            manager.finishPopupFlow();
            manager.nextNotificationDelay = Integer.parseInt(
                    AppUtils.getPrefString("waitNextNotificationTime", "300")) * 1000L;
            manager.scheduleFetch(manager.nextNotificationDelay);
        }

        // This runs after the manager's own handling and then clears the listener, so one
        // setListener call gets exactly one response.
        if (manager.externalListener != null) {
            manager.externalListener.onResponse(isValid, responseCode, task, jsonObject);
            manager.externalListener = null;
        }
    }
}
