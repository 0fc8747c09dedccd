/*
 * Reads custom stream tags from HLS media playlists and checks them against salted MD5 signatures,
 * emitting hideInfo, showInfo or denied events. parseLine stores the media id, denied list and
 * signal it finds for a media sequence in a per-sequence SequenceState map. processLine records
 * the playlist info and the first ordinary line for that sequence. checkSequence later takes that
 * state, or the instance fields in sync mode, and passes it to checkDenied, which compares the
 * hashes, reports mismatches through PlayerErrorReporter and notifies the listener. The listener,
 * the kick id and the singleton are static and shared by every caller.
 */
package com.altevel.obsfucated.playback;

import android.os.Build;
import android.util.Base64;

import com.google.android.exoplayer2.ParserException;
import com.google.gson.Gson;
import com.altevel.obsfucated.player.DrmConfig;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.player.playlist.HlsPlaylistParser;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlaylistDenialChecker {
	
	/**
	 * Maps a media sequence to its SequenceState; outside sync mode, checkDenied removes the entry
	 * once it has finished with that sequence.
	 */
	private HashMap sequenceStates = new HashMap();
	
	public static abstract class DenialListener {
		
		public abstract void onEvent(String event);
		
	}
	
	/**
	 * Per-sequence copy of the tag values; match holds the first ordinary playlist line seen for
	 * the sequence.
	 */
	public static class SequenceState {
		
		private long sequence = 0;
		private String mediaId = "";
		private String denied = "";
		private String signature = "";
		private String uri = "";
		private HlsPlaylistParser.PlaylistInfo playlistInfo = null;
		private String match = "";
		
		public long getSequence() {
			return sequence;
		}
		public String getMatch() {
			return match;
		}
		public HlsPlaylistParser.PlaylistInfo getPlaylistInfo() {
			return playlistInfo;
		}
		public String getMediaId() {
			return mediaId;
		}
		public String getSignature() {
			return signature;
		}
		public String getDenied() {
			return denied;
		}
		
		public void setSequence(long sequence) {
			this.sequence = sequence;
		}
		public void setMatch(String match) {
			this.match = match;
		}
		public void setPlaylistInfo(HlsPlaylistParser.PlaylistInfo playlistInfo) {
			this.playlistInfo = playlistInfo;
		}
		public void setMediaId(String mediaId) {
			this.mediaId = mediaId;
		}
		public void setUri(String uri) {
			this.uri = uri;
		}
		public void setDenied(String denied) {
			this.denied = denied;
		}
		public void setSignature(String signature) {
			this.signature = signature;
		}
		
	}
	
	/**
	 * Returns the lowercase hex MD5 of the string's default-charset bytes, with each byte padded
	 * to two digits (byte 0x0a becomes "0a"), or an empty string if MD5 is unavailable.
	 */
	public static final String md5(final String s) {
		
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();
			StringBuilder hexString = new StringBuilder();
			for (byte aMessageDigest : messageDigest) {
				String h = Integer.toHexString(0xFF & aMessageDigest);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();
			
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		return "";
		
	}
	
	/**
	 * Media id and signal take word characters only, while denied takes the rest of the line.
	 */
	private static final Pattern mediaIdPattern = Pattern.compile("#EXT-X-STREAM-MEDIA-ID:(\\w+)");
	private static final Pattern deniedPattern = Pattern.compile("#EXT-X-STREAM-DENIED:(.*)");
	private static final Pattern signalPattern = Pattern.compile("#EXT-X-STREAM-SIGNAL:(\\w+)");
	
	/**
	 * Matches placeholders of the form {$name}.
	 */
	private static final Pattern variablePattern = Pattern.compile("\\{\\$([a-zA-Z0-9\\-_]+)\\}");
	
	/**
	 * Returns group 1 of the first match, or defaultValue if there is none; substitution runs only
	 * when the map has entries.
	 */
	private static String matchGroup(String line, Pattern pattern, String defaultValue, Map variables) {
		
		Matcher matcher = pattern.matcher(line);
		
		String value = defaultValue;
		
		if (matcher.find()) {
			value = matcher.group(1);
		}
		
		if (!variables.isEmpty() && value != null) {
			value = substituteVariables(value, variables);
		}
		
		return value;
		
	}
	
	private static String findGroup(String line, Pattern pattern, Map variables) {
		return matchGroup(line, pattern, null, variables);
	}
	
	/**
	 * A missing tag value becomes an empty string.
	 */
	private static String findGroupOrEmpty(String line, Pattern pattern, Map variables) throws ParserException {
		
		String found = findGroup(line, pattern, variables);
		
		if (found != null) return found;
		
		return "";
		
	}
	
	/**
	 * Names not in the map are left as written, because appendReplacement is skipped for them and
	 * appendTail copies the text after the last replacement. Example: "{$a}/{$b}" with a=x gives
	 * "x/{$b}".
	 */
	private static String substituteVariables(String input, Map variables) {
		
		Matcher matcher = variablePattern.matcher(input);
		
		StringBuffer buffer = new StringBuffer();
		
		while (matcher.find()) {
			
			String name = matcher.group(1);
			
			if (variables.containsKey(name)) {
				matcher.appendReplacement(buffer, Matcher.quoteReplacement((String) variables.get(name)));
			}
			
		}
		
		matcher.appendTail(buffer);
		
		return buffer.toString();
		
	}
	
	/**
	 * Values from the latest tags, used by checkSequence in sync mode; parseLine clears them on
	 * any non-tag line.
	 */
	private String mediaId = "";
	private String denied = "";
	private String signature = "";
	private String lastLine = "";
	private HlsPlaylistParser.PlaylistInfo playlistInfo = null;
	
	/**
	 * Static, so one listener and one kick id serve every instance.
	 */
	private static DenialListener denialListener = null;
	private static String kickId = "";
	private static Vector pending = null;
	
	public void reset() {
		
		mediaId = "";
		denied = "";
		signature = "";
		lastLine = "";
		playlistInfo = null;
		
	}
	
	public static void setKickId(String kickId) {
		PlaylistDenialChecker.kickId = kickId;
	}
	
	/**
	 * The sequence whose tags the current session accepts; parseLine ignores tags from other
	 * sequences until checkDenied sets this back to 0.
	 */
	private long lastSequence = 0;
	
	/**
	 * Starts a session at the given sequence and clears the tag values, but keeps the per-sequence
	 * map.
	 */
	public void setSession(long sequence, String lastPath) {
		
		lastSequence = sequence;
		this.lastPath = lastPath;
		
		reset();
		
	}
	
	// Verifies the signed media id and the signed denied list of a sequence and reports denials.
	public void checkDenied(long sequence, String url, long lastSequence, String sigma, String denied, String signature, String path, HlsPlaylistParser.PlaylistInfo info, boolean isSysnc) {
		
		// Outside sync mode, the sequence must already have state in the map.
		if (!isSysnc) {
			
			if (!sequenceStates.containsKey(sequence)) return;
			
			if (sequenceStates.get(sequence) == null) return;
			
		}
		
		// The kick id is read once, so every report in this call uses the same value.
		final String kid = kickId;
		
		// Stale or zero sequences are dropped: with lastSequence 12, a call for sequence 13
		// returns early, and sequence 0 always does.
		if ((lastSequence > 0 && sequence != lastSequence) || sequence == 0) {
			
			if (!isSysnc) sequenceStates.remove(sequence);
			
			return;
			
		}
		
		// sigma is the media id tag value; if it, the denied list or the signature is empty,
		// nothing is reported.
		if (sigma.length() == 0 || denied.length() == 0 || signature.length() == 0) {
			if (!isSysnc) sequenceStates.remove(sequence);
			return;
		};
		
		// sigma equal to the MD5 of salt:sequence:0 asks for hideInfo, and equal to
		// salt:sequence:1 asks for showInfo; both comparisons ignore case. Example: for sequence
		// 42 the hashed strings end in ":42:0" and ":42:1".
		String sigma0 = md5("YOUR_SIGNATURE_SALT" + ":" + sequence + ":" + 0);
		
		boolean matchesHidden = sigma.toLowerCase().equals(sigma0.toLowerCase());
		
		if (matchesHidden) {
			
			if (denialListener != null) {
				denialListener.onEvent("hideInfo");
			}
			
		} else {
			
			String sigma1 = md5("YOUR_SIGNATURE_SALT" + ":" + sequence + ":" + 1);
			
			if (sigma.toLowerCase().equals(sigma1.toLowerCase())) {
				
				if (denialListener != null) {
					denialListener.onEvent("showInfo");
				}
				
			} else {
				
				// Any other sigma fails the check: when a listener is set, the tag values, URL,
				// kick id, path and playlist info go to the error reporter as Finger1 and denied
				// is emitted.
				if (denialListener != null) {
					
					new StringBuilder()
					        .append(" denied 1 ")
					        .append(" sigma: ").append(sigma)
					        .append(", sigmaSignature: ").append(signature)
					        .append(", sigmaDenied: ").append(denied)
					        .append(", mediaSequence: ").append(sequence)
					        .toString();
					
					JsonWrapper obj = new JsonWrapper("{}");
					obj.putString("sigma", sigma);
					obj.putString("sigmaSignature", signature);
					obj.putString("sigmaDenied", denied);
					obj.putString("sequence", "" + sequence);
					obj.putString("s_this", "" + lastSequence);
					obj.putString("uri", url);
					obj.putString("kick", kid);
					obj.putString("path", path);
					
					if (info != null) {
						obj.putJson("playListInfo", new JsonWrapper(new Gson().toJson(info)));
					}
					
					// The JSON details travel as the sourceUrl argument, so they form part of the
					// error entry's merge key.
					PlayerErrorReporter.reportError("ExoplayerFP", DrmConfig.playerVersion, "", obj.toString(), "Check_Denie_Finger", "Finger1", 1);
					
					denialListener.onEvent("denied");
					
				}
				
				// Resetting lastSequence lets parseLine accept tags from the next sequence.
				this.lastSequence = 0;
				
				if (!isSysnc) sequenceStates.remove(sequence);
				
				return;
				
			}
			
		}
		
		// Once sigma passes, the signature must equal the MD5 of salt:sequence:denied, with the
		// denied text hashed as given, before the list is read.
		String signalValue = md5("YOUR_SIGNATURE_SALT" + ":" + sequence + ":" + denied);
		
		if (signalValue.toLowerCase().equals(signature.toLowerCase())) {
			
			// The denied tag holds base64 of a comma-separated id list.
			String deniedKeys = new String(Base64.decode(denied, Base64.DEFAULT));
			
			if (deniedKeys.length() > 0) {
				
				String[] keys = deniedKeys.split(",");
				
				for (String k : keys) {
					
					// denied is emitted once for each list entry equal to the kick id, so a
					// repeated id fires more than once.
					if (k.equals(kid)) {
						
						if (denialListener != null) {
							
							new StringBuilder()
							        .append(" denied 2 ")
							        .append(" sigma: ").append(sigma)
							        .append(", sigmaSignature: ").append(signature)
							        .append(", sigmaDenied: ").append(denied)
							        .append(", mediaSequence: ").append(sequence)
							        .toString();
							
							JsonWrapper obj = new JsonWrapper("{}");
							obj.putString("sigma", sigma);
							obj.putString("sigmaSignature", signature);
							obj.putString("sigmaDenied", denied);
							obj.putString("sequence", "" + sequence);
							obj.putString("s_this", "" + lastSequence);
							obj.putString("uri", url);
							obj.putString("kick", kid);
							obj.putString("path", path);
							
							if (info != null) {
								obj.putJson("playListInfo", new JsonWrapper(new Gson().toJson(info)));
							}
							
							PlayerErrorReporter.reportError("ExoplayerFP", DrmConfig.playerVersion, "", obj.toString(), "Check_Denie_Finger", "Finger2", 1);
							denialListener.onEvent("denied");
							
						}
						
					}
					
				}
				
			}
			
		} else {
			
			// A signature mismatch is reported as Finger3 and also emits denied.
			if (denialListener != null) {
				
				new StringBuilder()
				        .append(" denied 3 ")
				        .append(" sigma: ").append(sigma)
				        .append(", sigmaSignature: ").append(signature)
				        .append(", sigmaDenied: ").append(denied)
				        .append(", mediaSequence: ").append(sequence)
				        .toString();
				
				JsonWrapper obj = new JsonWrapper("{}");
				obj.putString("sigma", sigma);
				obj.putString("sigmaSignature", signature);
				obj.putString("sigmaDenied", denied);
				obj.putString("sequence", "" + sequence);
				obj.putString("s_this", "" + lastSequence);
				obj.putString("uri", url);
				obj.putString("kick", kid);
				obj.putString("path", path);
				
				if (info != null) {
					obj.putJson("playListInfo", new JsonWrapper(new Gson().toJson(info)));
				}
				
				PlayerErrorReporter.reportError("ExoplayerFP", DrmConfig.playerVersion, "", obj.toString(), "Check_Denie_Finger", "Finger3", 1);
				
				denialListener.onEvent("denied");
				
			}
			
		}
		
		// Every path that reaches this point resets the session sequence and, outside sync mode,
		// drops the state for this sequence.
		this.lastSequence = 0;
		
		if (!isSysnc) sequenceStates.remove(sequence);
		
	}
	
	/**
	 * Stores the listener statically, so setting it through one instance replaces it for all.
	 */
	public void setDenialListener(DenialListener denialListener) {
		
		PlaylistDenialChecker.denialListener = denialListener;
		
	}
	
	private String lastPath = "";
	
	/**
	 * Returns true for the three custom tag lines before touching the map; every other line
	 * updates its sequence's state and returns false.
	 */
	public boolean processLine(String line, HlsPlaylistParser.PlaylistInfo info) {
		
		if (line.startsWith("#EXT-X-STREAM-MEDIA-ID")) {
			
			return true;
			
		} else if (line.startsWith("#EXT-X-STREAM-DENIED")) {
			
			return true;
			
		} else if (line.startsWith("#EXT-X-STREAM-SIGNAL")) {
			
			return true;
			
		}
		
		// For a known sequence, playlist info and match are set only once, so they keep the first
		// line and info seen; a null mapping gets a new state.
		if (sequenceStates.containsKey(info.mediaSequence)) {
			
			Object mapObj = sequenceStates.get(info.mediaSequence);
			
			if (mapObj == null) {
				mapObj = new SequenceState();
			}
			
			if (((SequenceState) mapObj).getPlaylistInfo() == null) {
				((SequenceState) mapObj).setPlaylistInfo(info);
				
				// Map.replace exists only from API 24; older versions remove and put, which gives
				// the same result for a key that is present.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					sequenceStates.replace(info.mediaSequence, mapObj);
				} else {
					sequenceStates.remove(info.mediaSequence);
					sequenceStates.put(info.mediaSequence, mapObj);
				}
				
			}
			
			if (((SequenceState) mapObj).getMatch() != null && ((SequenceState) mapObj).getMatch().length() == 0) {
				((SequenceState) mapObj).setMatch(line);
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					sequenceStates.replace(info.mediaSequence, mapObj);
				} else {
					sequenceStates.remove(info.mediaSequence);
					sequenceStates.put(info.mediaSequence, mapObj);
				}
				
			}
			
		} else {
			
			// A new sequence only gets an empty state here; its info and match are set by the next
			// ordinary line of that sequence.
			Object mapObj2 = new SequenceState();
			
			sequenceStates.put(info.mediaSequence, mapObj2);
			
		}
		
		lastLine = line;
		playlistInfo = info;
		
		return false;
		
	}
	
	private static PlaylistDenialChecker instance = null;
	
	/**
	 * Returns one shared checker, created on first use.
	 */
	public static PlaylistDenialChecker getInstance() {
		
		if (instance == null) {
			instance = new PlaylistDenialChecker();
		}
		
		return instance;
		
	}
	
	/**
	 * Outside sync mode, the stored state supplies the tag values, the matched line and the info;
	 * in sync mode, the latest instance tag values are used with no info. The path argument
	 * reaches checkDenied as its url, and the matched playlist line as its path.
	 */
	public void checkSequence(long sequence, String path, boolean isSysnc) {
		
		String mediaId = "";
		String denied = "";
		String signature = "";
		String match = "";
		
		// In sync mode this stays equal to sequence, so the stale-sequence check in checkDenied
		// only rejects sequence 0.
		long _sequence = sequence;
		
		HlsPlaylistParser.PlaylistInfo _info = null;
		
		if (!isSysnc) {
			
			if (!sequenceStates.containsKey(sequence)) return;
			
			if (sequenceStates.get(sequence) == null) return;
			
			Object mapObj = sequenceStates.get(sequence);
			
			if (mapObj == null) return;
			
			_sequence = ((SequenceState) mapObj).getSequence();
			mediaId = ((SequenceState) mapObj).getMediaId();
			signature = ((SequenceState) mapObj).getSignature();
			denied = ((SequenceState) mapObj).getDenied();
			match = ((SequenceState) mapObj).getMatch();
			_info = ((SequenceState) mapObj).getPlaylistInfo();
			
		} else {
			
			mediaId = this.mediaId;
			denied = this.denied;
			signature = this.signature;
			
		}
		
		checkDenied(
		        sequence,
		        path,
		        _sequence,
		        mediaId,
		        denied,
		        signature,
		        match,
		        _info,
		        isSysnc
		);
		
	}
	
	/**
	 * Records one custom tag for a sequence. Non-tag lines clear the instance tag values and leave
	 * the map unchanged, and tags from a sequence other than the session's are ignored. Example:
	 * with lastSequence 0, a tag at sequence 7 sets it to 7, and a later tag at sequence 8 is
	 * dropped until checkDenied resets it.
	 */
	public void parseLine(String line, long sequence, String path) {
		
		Object mapObj;
		
		if (sequenceStates.containsKey(sequence)) {
			
			mapObj = sequenceStates.get(sequence);
			
			if (mapObj == null) {
				
				mapObj = new SequenceState();
				
			}
			
		} else {
			
			mapObj = new SequenceState();
			
		}
		
		((SequenceState) mapObj).setSequence(sequence);
		((SequenceState) mapObj).setUri(kickId);
		
		if (!line.startsWith("#EXT-X-STREAM-MEDIA-ID") &&
		        !line.startsWith("#EXT-X-STREAM-DENIED") &&
		        !line.startsWith("#EXT-X-STREAM-SIGNAL")
		) {
			
			mediaId = "";
			denied = "";
			signature = "";
			
			return;
		
		} else {
			
			if (lastSequence <= 0 && sequence > 0) {
				lastSequence = sequence;
			}
			
			if (lastSequence > 0 && sequence != lastSequence) {
				
				return;
				
			}
			
			// Kept empty, so no {$name} placeholders are substituted.
			HashMap variables = new HashMap();
			
			try {
				
				if (line.startsWith("#EXT-X-STREAM-MEDIA-ID")) {
					
					mediaId = findGroupOrEmpty(line, PlaylistDenialChecker.mediaIdPattern, variables);
					
					((SequenceState) mapObj).setMediaId(mediaId);
					
				} else if (line.startsWith("#EXT-X-STREAM-DENIED")) {
					
					denied = findGroupOrEmpty(line, PlaylistDenialChecker.deniedPattern, variables);
					
					((SequenceState) mapObj).setDenied(denied);
					
				} else if (line.startsWith("#EXT-X-STREAM-SIGNAL")) {
					
					signature = findGroupOrEmpty(line, PlaylistDenialChecker.signalPattern, variables);
					
					((SequenceState) mapObj).setSignature(signature);
					
				} else {
					
					mediaId = "";
					denied = "";
					signature = "";
					
					((SequenceState) mapObj).setMediaId("");
					((SequenceState) mapObj).setDenied("");
					((SequenceState) mapObj).setSignature("");
					
				}
				
			} catch (ParserException e) {
				
				mediaId = "";
				denied = "";
				signature = "";
				
				((SequenceState) mapObj).setMediaId("");
				((SequenceState) mapObj).setDenied("");
				((SequenceState) mapObj).setSignature("");
				
			}
			
		}
		
		// The state is written back, new or existing, under this sequence.
		if (sequenceStates.containsKey(sequence)) {
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				sequenceStates.replace(sequence, mapObj);
			} else {
				sequenceStates.remove(sequence);
				sequenceStates.put(sequence, mapObj);
			}
			
		} else {
			sequenceStates.put(sequence, mapObj);
		}
		
	}
	
	/**
	 * Sets the values that checkSequence uses in sync mode; parseLine overwrites them on its next
	 * line.
	 */
	public void setState(String _mediaId, String _denied, String _signature) {
		
		mediaId = _mediaId;
		denied = _denied;
		signature = _signature;
		
	}
	
}
