/*
 * Keeps a server-sent event stream open on a background thread and turns its "data: " lines into
 * listener callbacks. connect replaces any current ReaderThread. That thread opens the URL with
 * the stored Session header, reports onConnected, then reads lines until the stream ends or it is
 * told to stop. The client handles control messages itself: init stores the session and ping
 * interval, ping re-arms a watchdog on the handler, and close tears down on the PlaybackUtils
 * handler. When the watchdog fires, or an IOException occurs while running, retry reconnects with
 * a bounded count that resets after each successful connect.
 */
package com.altevel.obsfucated.playback;

import android.os.Handler;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class EventStreamClient {

	/**
	 * onConnected and onMessage are called from the reader thread; onFailure may come from the
	 * reader thread or from a handler.
	 */
	public abstract static class Listener {
		
		public abstract void onConnected(EventStreamClient client);
		public abstract void onMessage(EventStreamClient client, String message);
		public abstract void onFailure(EventStreamClient client);
		
	}
	
	private Listener listener = null;
	private String url = "";
	/**
	 * Sent as the Session header and replaced by each init message, so a reconnect presents the
	 * session the server last gave.
	 */
	private String session = "";
	private InputStreamReader inputReader;
	/**
	 * Watchdog delay in milliseconds, replaced by pingInterval from init.
	 */
	private long pingIntervalMs = 5000;
	
	// Fires when no ping arrived within the ping interval.
	private Runnable pingTimeoutTask = new Runnable() {
		
		@Override
		public void run() {
			retry();
		}
		
	};
	
	/**
	 * Created on the thread that constructs the client, so that thread needs a Looper; the
	 * watchdog and delayed reconnects run there.
	 */
	private Handler handler = new Handler();
	
	public class ReaderThread extends Thread {
		
		private URLConnection conn;
		private boolean running = false;
		
		/**
		 * Clears running first and then closes the connection on a new thread so the caller does
		 * not wait on it. A readLine blocked on that connection then ends with an IOException, and
		 * because running is already false, that exception does not trigger retry.
		 */
		public void disconnect() {
			
			running = false;
			
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					if (conn instanceof HttpURLConnection) {
						
						((HttpURLConnection)conn).disconnect();
						
					} else if (conn instanceof HttpsURLConnection) {
						
						((HttpsURLConnection)conn).disconnect();
						
					}
					
				}
				
			}).start();
			
		}
		
		public boolean isRunning() {
			return running;
		}
		
		public void run() {
			
			running = true;
			
			try {
				
				// Wrapped by Firebase Performance so that the request's timing is recorded.
				conn = (URLConnection)FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
				
				conn.setRequestProperty("connection", "Keep-Alive");
				conn.setRequestProperty("Session", session);
				conn.connect();
				
				inputReader = new InputStreamReader(conn.getInputStream());
				BufferedReader r = new BufferedReader(inputReader);
				
				if (listener != null) {
					listener.onConnected(EventStreamClient.this);
				}
				
				// A successful connect resets the counter, so retry again allows three attempts
				// after each working connection.
				resetAttempts();
				
				while (running) {
					
					String line = r.readLine();
					
					// End of stream
					if (line == null) {
						break;
					}
					
					// Only SSE data lines are parsed; other lines are read and ignored.
					if (line.startsWith("data: ")) {
						
						// Strips the six-character "data: " prefix. The rest must be a JSON object
						// with a cmd string; otherwise a JSONException ends this thread without a
						// retry.
						String subline = line.substring(6);
						
						if (subline == null) {
							break;
						}
						
						JSONObject message = new JSONObject(subline);
						String cmd = message.getString("cmd");
						
						if (cmd.equals("init")) {
							
							JSONObject data = message.getJSONObject("data");
							session = data.getString("session");
							// The interval is used as milliseconds by postDelayed, and the
							// watchdog only starts once init or ping has arrived.
							pingIntervalMs = data.getLong("pingInterval");
							
							schedulePingTimeout();
							
						} else if (cmd.equals("ping")) {
							
							schedulePingTimeout();
							
						} else if (cmd.equals("close")) {
							
							closeFromServer();
							
						} else {
							
							// Any other cmd hands the raw JSON text to the listener.
							if (listener != null) {
								listener.onMessage(EventStreamClient.this, subline);
							}
							
						}
						
					}
					
				}
				
				
				inputReader.close();

			} catch (JSONException e) {
				e.printStackTrace();
				
			} catch (MalformedURLException e) {
				e.printStackTrace();
				
			} catch (IOException e) {
				e.printStackTrace();
				
				// An IOException after a deliberate disconnect is ignored because running is then
				// false.
				if (running) retry();
				
			}
			
		}
	}
	
	private ReaderThread reader;
	
	public EventStreamClient(String url) {
		
		this.url = url;
		
	}
	
	/**
	 * Counts reconnects since the last successful connect.
	 */
	private int reconnectAttempts = 0;
	
	private void resetAttempts() {
		reconnectAttempts = 0;
	}
	
	private void notifyFailure() {
		
		if (listener != null) {
			listener.onFailure(EventStreamClient.this);
		}
		
	}
	
	private void schedulePingTimeout() {
		
		handler.removeCallbacks(pingTimeoutTask);
		handler.postDelayed(pingTimeoutTask, pingIntervalMs);
		
	}
	
	// Reconnects up to three times, delaying every attempt after the first.
	private void retry() {
		
		// retry acts only while the current reader is still running, so a timeout after a
		// deliberate disconnect does nothing.
		if (!reader.isRunning()) return;
		
		reconnectAttempts++;
		
		if (reconnectAttempts <= 3) {
			
			// Example: attempt 1 connects at once, attempts 2 and 3 each wait 2000 ms, and a
			// fourth call with no successful connect in between goes to notifyFailure.
			if (reconnectAttempts > 1) {
				
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						connect();
					}
					
				}, 2000);
				
			} else {
				
				connect();
				
			}
			
		} else {
			
			notifyFailure();
			
		}
		
	}
	
	public void connect() {
		
		// The old reader is told to stop before the new one starts.
		if (reader != null) {
			
			reader.disconnect();
			
		}
		
		reader = new ReaderThread();
		reader.start();
		
	}
	
	public void setListener(Listener l) {
		listener = l;
	}
	
	public void closeFromServer() {
		
		// Runs on the PlaybackUtils handler. disconnect clears running, so the read loop ends at
		// its next line and no retry follows before onFailure is reported.
		PlaybackUtils.getHandler().post(new Runnable() {
			
			@Override
			public void run() {
				
				reader.disconnect();
				
				if (listener != null) {
					listener.onFailure(EventStreamClient.this);
				}
				
			}
			
		});
		
	}
	
}
