/*
 * Handles the response to a schedule-set request. A 200 response that also passes
 * isSuccessResponse schedules a popup refetch after 1000 ms and shows a confirmation toast; a 200
 * that fails that check does nothing here. Any other status goes to handleSourceError with a retry
 * that calls fetchStreamInfo again with the same stream id, next listener and forceFetch flag.
 */
package com.altevel.obsfucated.playback;

import com.altevel.obsfucated.popup.PopupManager;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;
import com.altevel.obsfucated.resources.StringIds;

class ScheduleCheckListener implements ResponseListener {
    final boolean forceFetch;
    final String streamId;
    final ResponseListener next;

    ScheduleCheckListener(boolean forceFetch, String streamId, ResponseListener next) {
        this.forceFetch = forceFetch;
        this.streamId = streamId;
        this.next = next;
    }

    @Override
    public void onResponse(boolean success, int statusCode, ApiClient client, JsonWrapper response) {
        PlaybackUtils.logDebug("checkSetSchedule: " + response);
        if (statusCode == 200) {
            if (PlaybackUtils.isSuccessResponse(response)) {
                PopupManager.getInstance().scheduleFetch(1000L);
                PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.scheduleAdded));
            }
        } else {
            PlaybackUtils.handleSourceError(statusCode, response, this.forceFetch, new ScheduleCheckRetry(this));
        }

        // The chained listener is notified in every case, after the handling above, including
        // error statuses and rejected 200 bodies.
        ResponseListener nextListener = this.next;
        if (nextListener != null) {
            nextListener.onResponse(success, statusCode, client, response);
        }

    }
}
