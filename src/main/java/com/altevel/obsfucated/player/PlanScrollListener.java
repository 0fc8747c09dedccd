/*
 * Scroll listener that PaymentActivity.focusPlan attaches with the focus session it started. Two
 * seconds after a scroll finishes, it posts a ScrollSettleTask, which expands the card only if
 * that session is still current.
 */
package com.altevel.obsfucated.player;

import com.talribex.tv.custom.view.TVHorizontalScrollView;
import com.altevel.obsfucated.playback.PlaybackUtils;

class PlanScrollListener implements TVHorizontalScrollView.SlowScrollListener{
	final PaymentActivity activity;
	final int session;

	PlanScrollListener(
			PaymentActivity activity, int session) {
		this.activity = activity;
		this.session = session;
	}

	@Override
	public void onScrollFinished(int position) {
		PlaybackUtils.getHandler().postDelayed(new ScrollSettleTask(this), 2000);
	}

}
