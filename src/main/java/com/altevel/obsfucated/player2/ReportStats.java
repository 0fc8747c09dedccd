/*
 * Counts show and click events per report payload in memory and periodically posts the totals as a
 * JSON array through ApiRequests. recordEvent folds consecutive repeats of the same event into one
 * count, keyed by the payload's string form. reportStats sends at most once every three minutes,
 * then empties the table and starts counting again.
 */
package com.altevel.obsfucated.player2;

import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportStats {

	/**
	 * Created lazily on first getInstance call; the public constructor still allows separate
	 * instances with their own counts.
	 */
	private static ReportStats instance;
	/**
	 * eventType and lastKey hold the most recent event; -1 and "" mean none yet.
	 */
	private int eventType = -1;
	private String lastKey = "";
	/**
	 * Maps a payload's toString text to its ReportRecord, so equal texts share one counter.
	 */
	private HashMap records = new HashMap();
	/**
	 * Epoch milliseconds of the last send; 0 lets the first call through.
	 */
	private long lastReportTime = 0;

	/**
	 * 单例获取对象
	 */
	public static ReportStats getInstance() {
		if (instance == null) {
			instance = new ReportStats();

		}
		return instance;
	}

	public ReportStats() {

	}

	public void recordEvent(int eventType, JsonWrapper api) {
		if (records == null) {
			records = new HashMap();
		}

		if (api == null) {
			return;
		}

		// Only an immediate repeat is dropped: show A, show A, click A, show A yields show 2 and
		// click 1 for A.
		if (this.eventType == eventType && lastKey.equals(api.toString())) {
			return;
		}

		ReportRecord record = null;

		this.eventType = eventType;
		this.lastKey = api.toString();

		if (records.containsKey(this.lastKey)) {
			record = (ReportRecord) records.get(this.lastKey);
		} else {
			record = new ReportRecord();
			record.reportInfo = api.toString();
			records.put(record.reportInfo, record);
		}

		// Types other than 1 and 2 still create a record and update the last event, but add no
		// count.
		switch (eventType) {
		case 1: {
			record.clickCount = record.clickCount + 1;
			break;
		}
		case 2: {
			record.showCount = record.showCount + 1;
			break;
		}
		}
	}

	public void reportStats() {
		if (records == null || records.size() == 0) {
			return;
		}

		long ts = System.currentTimeMillis();
		// Sends are spaced by 180000 ms; a clock that moved back before lastReportTime fails the
		// first test, so the report goes out.
		if (lastReportTime <= ts && ts - lastReportTime <= 3 * 60 * 1000) {
			return;
		}

		try {
			JSONArray statsData = new JSONArray();
			Set keys = records.keySet();
			Iterator iter = keys.iterator();
			ReportRecord record;
			JSONObject json;
			while (iter.hasNext()) {
				String key = (String) iter.next();

				record = (ReportRecord) records.get(key);

				json = new JSONObject();
				// reportInfo must parse as a JSON object; otherwise the JSONException skips the
				// post entirely.
				json.put("reportInfo", new JSONObject(record.reportInfo));
				json.put("show", record.showCount);
				json.put("click", record.clickCount);
				statsData.put(json);
			}

			ResponseListener listener = new ResponseListener() {

				@Override
				public void onResponse(boolean success, int statusCode,
											  ApiClient apiClient, JsonWrapper data) {

				}
			};

			ApiRequests.postData(DeviceInfo2.currentActivity, statsData.toString(), listener);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Runs whether or not the post happened and whatever the server answers, so each window's
		// counts are sent at most once.
		records.clear();
		lastReportTime = ts;
	}

	class ReportRecord {
		String reportInfo;
		int clickCount = 0;
		int showCount = 0;
	}
}
