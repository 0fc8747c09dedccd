/*
 * Shows a no-connection popup and hides it once PlaybackUtils reports the network is back,
 * checking every 5000 ms. The static instance tracks the one popup currently polling: showing a
 * new one hides the previous, and hiding clears instance so that the previous chain of delayed
 * checks stops at its next run.
 */
package com.altevel.obsfucated.popup;

import android.content.Context;

import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.player.PopupView;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.resources.LayoutIds;

public class NoConnectionPopup extends PopupView {
	private static NoConnectionPopup instance = null;

	public NoConnectionPopup(Context context) {
		super(context);		
	}
	
	/**
	 * Polls every 5000 ms until the network returns, then hides. Polling stops once this popup is
	 * no longer instance.
	 */
	private void retryConnectionCheck() {
		if (instance != this) {
			return;
		}
		
		if (PlaybackUtils.isNetworkConnected()) {
			hide();
		} else {
			PlaybackUtils.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					retryConnectionCheck();
				}
			}, 5000);
		}
	}

	@Override
	public BaseView createContent() {
		return (BaseView) AppUtils.inflateLayout(getContext(), LayoutIds.noConnectionLayout , null);
	}

	@Override
	public void hide() {
		super.hide();
		// Clears instance only when it is this popup, so hiding an older popup does not stop a
		// newer one's polling.
		if (instance == this) {
			instance = null;
		}
	}
	
	@Override
	public void initContent() {
		setBackgroundColor(0);
	}

	@Override
	public void doShow() {
		super.doShow();
		if (instance != null) {
			instance.hide();
			instance = null;
		}
		instance = this;		
		retryConnectionCheck();
	}
}
