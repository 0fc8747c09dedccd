/*
 * Handles the response to a schedule-removal request. When the status is 200 and isSuccessResponse
 * passes, it schedules a popup refetch in 1000 ms, shows a removal toast and drops the channel
 * from the schedule cache. Other statuses go to handleRemoveScheduleError with a retry through
 * requestPlanDetail.
 */
package com.altevel.obsfucated.playback;

import com.altevel.obsfucated.popup.PopupManager;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;
import com.altevel.obsfucated.resources.StringIds;

class ScheduleRemoveListener implements ResponseListener {
    final String channelId;
    final ResponseListener next;

    ScheduleRemoveListener(String channelId, ResponseListener next) {
        this.channelId = channelId;
        this.next = next;
    }

    @Override
    public void onResponse(boolean success, int statusCode, ApiClient client, JsonWrapper response) {
        PlaybackUtils.logDebug("checkRemoveSchedule: " + response);
        if (statusCode == 200) {
            if (PlaybackUtils.isSuccessResponse(response)) {
                PopupManager.getInstance().scheduleFetch(1000L);
                PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.scheduleRemoved));
                PlaybackUtils.removeFromCacheSchedule(this.channelId);
            }
        } else {
            PlaybackUtils.handleRemoveScheduleError(statusCode, response, new ScheduleRemoveRetry(this));
        }

        // The chained listener always runs last, whether the removal succeeded, was rejected in a
        // 200 body, or failed with another status.
        ResponseListener nextListener = this.next;
        if (nextListener != null) {
            nextListener.onResponse(success, statusCode, client, response);
        }

    }
}
