/*
 * Runs one delayed request for the guide's channel over a single local day and hands the response
 * to a DayResponseHandler, which stores it under key. If the guide's selected day has changed by
 * the time it runs, it sends nothing.
 */
package com.altevel.obsfucated.popup;

import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.AppUtils;

import java.util.Date;

class DayLoadTask implements Runnable {
    final ProgramGuideView2 outer;
    final String date;
    final long timeMillis;
    final String key;

    DayLoadTask(ProgramGuideView2 outer, String date, long timeMillis, String key) {
        this.outer = outer;
        this.date = date;
        this.timeMillis = timeMillis;
        this.key = key;
    }

    @Override
    public void run() {
        PlaybackUtils.logDebug("fRequestListProgram: " + System.currentTimeMillis());
        // Only request when the selected day has not changed during the delay
        if (this.date.equals(this.outer.date)) {
            Date start = new Date();
            start.setTime(this.timeMillis);
            start.setHours(0);
            start.setMinutes(0);
            start.setSeconds(0);
            Date end = new Date();
            end.setTime(this.timeMillis);
            end.setHours(0);
            end.setMinutes(0);
            end.setSeconds(0);
            // End is start plus 86,400,000 ms minus 1,000 ms, so a start at 00:00:00 gives an end
            // of 23:59:59 on the same day when the day has 24 hours.
            end.setTime(start.getTime() + 24 * 60 * 60 * 1000 - 1000);

            ApiRequests.fetchChannelPrograms(this.outer.getContext(), this.outer.channelId, AppUtils.formatIsoDate(start), AppUtils.formatIsoDate(end), new DayResponseHandler(this));
        }
    }
}
