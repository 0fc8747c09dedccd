/*
 * Shows a message popup that slides in from above and hides itself after a given delay. showFor
 * shows the popup, moves its container to a scaled Y of -200, animates it from there, and
 * schedules hideTask on the shared playback handler. The close button or any key press hides it
 * sooner. hide always cancels the pending hideTask, so a timer left over from an earlier showFor
 * cannot fire later.
 */
package com.altevel.obsfucated.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.TVBaseButton;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.player.PopupView;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ViewIds;

public class AutoDismissDialog extends PopupView {
	/**
	 * One shared Runnable instance, so removeCallbacks can cancel exactly the run that was posted
	 * earlier.
	 */
	private Runnable hideTask = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};
	public AutoDismissDialog(Context context, String message) {
		super(context);
		setBackgroundColor(0);
		((TextView)findViewById(ViewIds.dismissMessageText)).setText(message);
		((TVBaseButton)findViewById(ViewIds.dismissCloseButton)).setOnClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Drops the delayed hide and posts an immediate one, so the popup hides once
				// rather than twice.
				PlaybackUtils.getHandler().removeCallbacks(hideTask);
				PlaybackUtils.getHandler().post(hideTask);
			}
		});
	}
	
	@Override
	public BaseView createContent() {
		return (BaseView) AppUtils.inflateLayout(getContext(), LayoutIds.autoDismissLayout, null);
	}

	@Override
	public void hide() {
		super.hide();
		PlaybackUtils.getHandler().removeCallbacks(hideTask);
	}

	@Override
	public void initContent() {
	}

	public void showFor(int duration) {
		super.doShow();
		findViewById(ViewIds.dismissContainer).setY(DeviceInfo2.scale(-200));
		AppUtils.animateTranslate(findViewById(ViewIds.dismissContainer), 300, 0, 0);
		// Cancelling first restarts the timer: showFor(3000) followed by showFor(5000) hides 5000
		// ms after the second call, not after 3000.
		PlaybackUtils.getHandler().removeCallbacks(hideTask);
		PlaybackUtils.getHandler().postDelayed(hideTask, duration);
	}
	
	@Override
	public boolean handleKey(int k) {
		// Any key hides the popup; the key is then still passed to the base class, whose result is
		// returned.
		hide();
		return super.handleKey(k);
	}
}
