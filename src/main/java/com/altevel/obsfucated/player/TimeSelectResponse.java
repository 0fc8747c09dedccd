/*
 * Completes a time-plan click. It hides loading and, on status 200, which loadMethods also reports
 * for an already loaded tree, shows that time's methods; other codes show the server error.
 */
package com.altevel.obsfucated.player;

import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;

class TimeSelectResponse implements ResponseListener{
	final TimeItemClickListener listener;
	final int position;

	TimeSelectResponse(
			TimeItemClickListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}
	@Override
	public void onResponse(boolean isSuccess, int statusCode, ApiClient client, JsonWrapper json) {
		listener.activity.hideLoading();
		if(statusCode == 200){
			listener.activity.showTimeSelection(listener.planCard.timePlans.get(position));
		} else {
			PlaybackUtils.showErrorResponse(json);
		}
	}
}
