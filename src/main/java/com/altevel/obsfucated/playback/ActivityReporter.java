/*
 * Queues user activity records and sends them in batches through the PlaybackUtils handler. report
 * builds an ActivityEntry, fixes its JSON at once, appends it to a static queue and restarts a
 * ten-second timer. A burst of reports therefore ends in a single flush after the last one. The
 * flush task turns every queued entry into one JSON array and empties the queue.
 */
package com.altevel.obsfucated.playback;

import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ActivityReporter {
	
	private static Runnable flushTask = new Runnable() {
		
		@Override
		public void run() {
			
			JSONArray jsonArray = new JSONArray();
			
			// Entries are emitted in the order they were reported.
			for (int i = 0; i < pending.size(); i++) {
				ActivityEntry entry = (ActivityEntry) pending.get(i);
				jsonArray.put(entry.getJson());
			}
			
			pending.clear();
			
			jsonArray.toString();
			
		}
		
	};
	
	private static Vector pending = new Vector();
	
	public static void report(String activityName, String activityStatus, String contentType, String contentId) {
		
		// Reports are dropped while the user id is empty, so getUserId must not return null here.
		if (AppUtils.getUserId().length() == 0) {
			return;
		}
		
		ActivityEntry entry = new ActivityEntry();
		entry.activityName = activityName;
		entry.activityStatus = activityStatus;
		entry.contentId = contentId;
		entry.contentType = contentType;
		// The JSON, with its device fields and timestamp, is captured now, so later changes to the
		// entry's fields do not reach the flush.
		entry.buildJson();
		
		pending.add(entry);
		
		// Removing before posting restarts the window: reports at t=0 s and t=4 s flush together
		// at t=14 s.
		PlaybackUtils.getHandler().removeCallbacks(flushTask);
		PlaybackUtils.getHandler().postDelayed(flushTask, 10 * 1000);
		
	}
	
	public static class ActivityEntry {
		
		String activityName = "";
		String activityStatus = "";
		String contentType = "";
		String contentId = "";
		
		JSONObject json;
		
		public ActivityEntry() {
			
		}
		
		public JSONObject getJson() {
			return json;
		}
	
		public void buildJson() {
			
			json = new JSONObject();
			JSONObject activity = new JSONObject();
			
			// If any put fails, json stays an empty object with no activity key.
			try {
				
				activity.put("activityName", activityName);
				activity.put("activityStatus", activityStatus);
				activity.put("contentId", contentId);
				activity.put("contentType", contentType);
				activity.put("deviceId", AppUtils.getAndroidId(DeviceInfo2.currentActivity));
				activity.put("deviceType", "android");
				activity.put("userId", AppUtils.getUserId() );
				activity.put("vtvId", AppUtils.getPrefString("vtvId", ""));
				// The timestamp is in whole seconds since the epoch.
				activity.put("timestamp", System.currentTimeMillis() / 1000);
				
				json.put("activity", activity);
				
			} catch (JSONException e) {
				
			}
			
		}
		
	}
	
}
