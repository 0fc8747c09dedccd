/*
 * Shows a volume popup for the music stream and changes that stream's volume and mute state from
 * volume key codes. doShow reads the current and maximum volume from the AudioManager obtained in
 * initContent, sizes the circular progress bar and fills the labels. handleVolumeKey then adjusts
 * currentVolume within 0..maxVolume and redraws through updateViews. Every show and every handled
 * volume key pushes the automatic hide back to 3000 ms, using one shared Handler and one
 * hideRunnable.
 */
package com.altevel.obsfucated.popup;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.CircleProgressBar;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.player.PopupView;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.ViewIds;

public class KeyHandler extends PopupView {

	private AudioManager audioManager;
	private int currentVolume;
	private int maxVolume;
	private static KeyHandler instance;

	private Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	public KeyHandler(Context context) {
		super(context);
	}

	/**
	 * Removing the pending runnable first keeps at most one hide queued, so each key press
	 * restarts the full 3000 ms instead of an earlier post cutting the popup short.
	 */
	private void scheduleHide() {
		PlaybackUtils.getHandler().removeCallbacks(hideRunnable);
		PlaybackUtils.getHandler().postDelayed(hideRunnable, 3000);
	}

	private void toggleMute() {
		audioManager.setStreamMute(AudioManager.STREAM_MUSIC,
				!(audioManager.isStreamMute(AudioManager.STREAM_MUSIC)));
		// Re-reads the level after toggling rather than keeping the cached value.
		currentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		updateViews();
	}

	private void decreaseVolume() {
		int volume = currentVolume;
		// Stops at 0: at level 0 nothing is sent to AudioManager and the views are only redrawn.
		// Flag 0 passes no FLAG_SHOW_UI, so the system volume panel is not asked for.
		if (volume - 1 >= 0) {
			currentVolume = volume - 1;
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					currentVolume, 0);
		}
		updateViews();
	}

	private void increaseVolume() {
		int volume = currentVolume;
		// maxVolume is read in doShow, so this bound is the one from the last show.
		if (volume + 1 <= maxVolume) {
			currentVolume = volume + 1;
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					currentVolume, 0);
		}
		updateViews();
	}

	/**
	 * Lazily created once on DeviceInfo2.currentActivity and reused afterwards.
	 */
	public static KeyHandler getInstance() {
		if (instance == null) {
			instance = new KeyHandler(DeviceInfo2.currentActivity);
		}
		return instance;
	}

	@Override
	public BaseView createContent() {
		return (BaseView) AppUtils.inflateLayout(getContext(), LayoutIds.volumeLayout , null);		
	}
	
	@Override
	public void initContent() {
		setBackgroundColor(0);
		audioManager = (AudioManager) DeviceInfo2.currentActivity.getSystemService(Context.AUDIO_SERVICE);
		
	}
	
	@Override
	public void doShow() {
		super.doShow();
		scheduleHide();
		// Read on every show, so a volume changed elsewhere while the popup was hidden is picked
		// up here.
		currentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		CircleProgressBar volumeProgress = (CircleProgressBar) 
				findViewById(ViewIds.volumeProgress);
		volumeProgress.setMax(maxVolume);
		updateViews();		
	}

	/**
	 * Processes the key code to determine what commands to execute with the
	 * volume popup.
	 * 
	 * @param code
	 *            The keycode of the key being pushed.
	 */
	public void handleVolumeKey(int code) {
		if (FocusLayout.isVolumeKey(code)) {
			switch (code) {
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				decreaseVolume();
				break;
			case KeyEvent.KEYCODE_VOLUME_UP:
				increaseVolume();
				break;
			case KeyEvent.KEYCODE_MUTE:
			case KeyEvent.KEYCODE_VOLUME_MUTE:
				toggleMute();
				break;
			}
			scheduleHide();
		}
	}

	/**
	 * With maxVolume 15 and currentVolume 15, the current label shows 15, previous shows 14 and
	 * next is blank; at 0 the previous label is blank. The mute icon is read from the stream each
	 * time, not cached.
	 */
	public void updateViews() {
		((TextView) findViewById(ViewIds.volumeCurrent))
				.setText(currentVolume + "");
		((TextView) findViewById(ViewIds.volumeNext)).setText((currentVolume < maxVolume) ? (currentVolume + 1)
				+ "" : "");
		((TextView) findViewById(ViewIds.volumePrev)).setText((currentVolume > 0) ? (currentVolume - 1)
				+ "" : "");
		findViewById(ViewIds.muteIcon)
				.setBackgroundResource(
						(audioManager.isStreamMute(AudioManager.STREAM_MUSIC)) ? 
								ResourceIds.muteIconMuted
								: ResourceIds.muteIconUnmuted);

		CircleProgressBar volumeProgress = (CircleProgressBar) findViewById(ViewIds.volumeProgress);
		volumeProgress.setProgress(currentVolume);
	}

	@Override
	public boolean handleKey(int keyCode) {
		return false;
	}
}
