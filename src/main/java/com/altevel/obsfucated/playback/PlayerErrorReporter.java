/*
 * Collects playback errors, merges repeats and sends them in batches as an analytics event. Each
 * report builds an ErrorEntry keyed by content id, source URL and error type. enqueue either
 * raises the count of a queued entry with that key or appends the new entry and reschedules the
 * flush. The flush task runs on the PlaybackUtils handler: it turns every queued entry into JSON,
 * clears the queue and logs the array as the data string of an error_player event through
 * AnalyticsTracker.
 */
package com.altevel.obsfucated.playback;

import android.os.Bundle;

import com.altevel.obsfucated.request.AppUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PlayerErrorReporter {
	
	private static Runnable flushTask = new Runnable() {
		
		@Override
		public void run() {
			
			JSONArray jsonArray = new JSONArray();
			
			for (int i = 0; i < pending.size(); i++) {
				ErrorEntry entry = (ErrorEntry) pending.get(i);
				// getJson builds the JSON lazily here, so count includes every increment made
				// before the flush.
				jsonArray.put(entry.getJson());
			}
			
			pending.clear();
			
			JSONObject json = new JSONObject();
			try {
				json.put("data", jsonArray);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		
			Bundle bundle = new Bundle();
			// The array is sent as a single string value.
			bundle.putString("data", jsonArray.toString());
			AnalyticsTracker.getInstance().logEvent("error_player", bundle);
			
		}
		
	};
	
	// Duplicate entries only raise the count of the queued one.
	private static void enqueue(ErrorEntry entry) {
		
		boolean exists = false;
		
		for (int i = 0; i < pending.size(); i++) {
			
			ErrorEntry queued = (ErrorEntry) pending.get(i);
			
			// Entries match on hash alone, so an error with the same content, URL and type but a
			// different code or detail is merged into the first entry.
			if (queued.hash.equals(entry.hash)) {
				exists = true;
				queued.increment();
				break;
			}
			
		}
		
		if (!exists) {
			
			pending.add(entry);
			
			// Only a new key reschedules the flush; a duplicate leaves the pending timer as it
			// was.
			PlaybackUtils.getHandler().removeCallbacks(flushTask);
			
			// With ten or more distinct entries the flush runs on the next handler turn; otherwise
			// it waits 600 s from the latest new entry. Example: nine distinct errors keep pushing
			// the flush back, and a tenth sends it at once.
			if (pending.size() >= 10) {
				PlaybackUtils.getHandler().postDelayed(flushTask, 0);
			} else {
				PlaybackUtils.getHandler().postDelayed(flushTask, 600 * 1000);
			}
			
		}
		
	}
	
	private static Vector pending = new Vector();
	
	/**
	 * Type 1 entries carry only content id and code. Their other strings are empty, so every
	 * simple error for one content id shares a hash and merges, whatever its code.
	 */
	public static void reportSimpleError(String contentId, int errorCode) {
		ErrorEntry entry = new ErrorEntry("", "", contentId, "", "", "", errorCode);
		entry.type = 1;
		enqueue(entry);
	}
	
	public static void reportError(String playerName, String playerVersion, String contentId, String sourceUrl, String errorType, String detail, int errorCode) {
		reportErrorDetailed(playerName, playerVersion, contentId, sourceUrl, errorType, detail, errorCode, "");
	}
	
	/**
	 * Type 2 entries carry the full player details plus contentName.
	 */
	public static void reportErrorDetailed(String playerName, String playerVersion, String contentId, String sourceUrl, String errorType, String detail, int errorCode, String contentName) {
		
		PlaybackUtils.logDebug("addPlayerError " + contentId + " " + sourceUrl + " " + errorType + " " + detail + " " + playerVersion + " ");
		
		ErrorEntry entry = new ErrorEntry(playerName, playerVersion, contentId, sourceUrl, errorType, detail, errorCode, contentName);
		entry.type = 2;
		enqueue(entry);
		
	}
	
	public static class ErrorEntry {
		
		String playerName;
		String playerVersion;
		String contentId;
		String contentName = "";
		String sourceUrl;
		int errorCode;
		String detail;
		String errorType;
		String hash = "";
		String description = "";
		/**
		 * Starts at 1 and rises once for each merged duplicate.
		 */
		int count = 1;
		
		/**
		 * Built on the first getJson and not rebuilt after that, so increments made later are not
		 * reflected.
		 */
		JSONObject json;
		int type;
		
		public ErrorEntry(String playerName, String playerVersion, String contentId, String sourceUrl, String errorType, String detail, int errorCode) {
			super();
			
			this.playerName = playerName;
			this.playerVersion = playerVersion;
			this.contentId = contentId;
			this.sourceUrl = sourceUrl;
			this.errorCode = errorCode;
			this.detail = detail;
			this.errorType = errorType;
			
			// The key is the plain concatenation of content id, source URL and error type.
			setHash(contentId + sourceUrl + errorType);
			count = 1;
			
		}
		
		public void increment() {
			count++;
		}
		
		public JSONObject getJson() {
			
			if (json == null) {
				buildJson();
			}
			
			return json;
			
		};
		
		public ErrorEntry(String playerName, String playerVersion, String contentId, String sourceUrl, String errorType, String detail, int errorCode, String contentName) {
			super();
			
			this.playerName = playerName;
			this.playerVersion = playerVersion;
			this.contentId = contentId;
			this.sourceUrl = sourceUrl;
			this.errorCode = errorCode;
			this.detail = detail;
			this.errorType = errorType;
			this.contentName = contentName;
			
			setHash(contentId + sourceUrl + errorType);
			count = 1;
			
		}
	
		/**
		 * Fields are written flat, with no wrapper key; app version and platform are read at build
		 * time.
		 */
		public void buildJson() {
			
			json = new JSONObject();
			JSONObject report = new JSONObject();
			
			try {
				
				report.put("content_id", contentId);
				report.put("content_name", contentName);
				report.put("error_code", errorCode);
				report.put("error_type", errorType);
				report.put("player_name", playerName);
				report.put("player_version", playerVersion);
				report.put("app_version", AppUtils.getVersionName());
				report.put("get_source_url", sourceUrl);
				report.put("error_description", detail);
				report.put("platform", AppUtils.getAppPlatform());
				report.put("count", count);
				
				// json is replaced only after every put succeeds; on failure it stays an empty
				// object.
				json = report;
				
			} catch (JSONException e) {
				
			}
			
		}
		
		public void setHash(String hash) {
			this.hash = hash;
		}
		
	}
	
}
