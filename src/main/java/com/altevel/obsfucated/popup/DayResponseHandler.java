/*
 * Caches one day's program list when the request returns 200, and redraws the guide if that day is
 * still selected. Each program first gets the response's drmToken (when it is not empty), its ad
 * fields (when ads is 1) and the guide's thumbnail, so each cached item carries them.
 */
package com.altevel.obsfucated.popup;

import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;

import java.util.HashMap;
import java.util.Vector;

class DayResponseHandler implements ResponseListener {
    final DayLoadTask task;

    DayResponseHandler(DayLoadTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(boolean success, int statusCode, ApiClient response, JsonWrapper body) {
        PlaybackUtils.logDebug("fRequestListProgram: " + System.currentTimeMillis() + body);

        String dRMToken;
        JsonWrapper programs;
        // Any other status stores nothing, so the day stays uncached and the next loadDayIfNeeded
        // for it posts a new request.
        if (statusCode == 200) {
            dRMToken = body.getString("drmToken", "");
            programs = body.getJson("data");
            Vector list = new Vector();
            for (int i = 0; i < programs.arrayLength(); ++i) {
                if (dRMToken.length() > 0) {
                    programs.getJsonAt(i).putString("drmToken", dRMToken);
                }
                if (body.getInt("ads", 0) == 1) {
                    programs.getJsonAt(i).putInt("ads", body.getInt("ads", 0));
                    programs.getJsonAt(i).putInt("adType", body.getInt("adType", -1));
                    programs.getJsonAt(i).putString("adTagUrl", body.getString("adTagUrl"));
                }
                programs.getJsonAt(i).putString("thumbnail", task.outer.thumbnail);
                list.add(programs.getJsonAt(i));
            }

            ((HashMap) this.task.outer.cache.get(this.task.outer.channelId)).put(this.task.key, list);
            // The Vector is kept in the per-channel map that loadDayIfNeeded creates before
            // posting the task, even if the user has moved to another day. Only the redraw depends
            // on that day still being selected.
            if (this.task.key.equals(this.task.outer.date)) {
                this.task.outer.refreshList();
            }
        }
    }
}
