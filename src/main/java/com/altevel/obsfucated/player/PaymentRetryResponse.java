/*
 * Handles the new transaction created after an expired one. On success it stores the new id and
 * verifies the same card data again with retry disabled, so an expiry is retried at most once. Any
 * other reply restarts the screen with the server message.
 */
package com.altevel.obsfucated.player;

import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;

class PaymentRetryResponse implements ResponseListener {
	final PaymentCheckResponse check;

	PaymentRetryResponse(PaymentCheckResponse check) {
		this.check = check;
	}

	@Override
	public void onResponse(boolean isSuccess, int statusCode, ApiClient client, JsonWrapper json) {
		PlaybackUtils.logDebug("fCreatePayment: " + json.toString());
		check.activity.hideLoading();
		// As in CreatePaymentResponse, a 422 is handled before "status" is read.
		if (statusCode == 422) {
			check.activity.reloadWithMessage(json.getString("message"));
			return;
		}
		int status = json.getInt("status");
		if (statusCode == 200 && status == 0) {
			JsonWrapper data = json.getJson("data");
			check.activity._currentTransId = data.getString("transId");
			check.activity.verifyPayment(check.params, false);
		} else {
			check.activity.reloadWithMessage(json.getString("message"));
			PlaybackUtils.showErrorResponse(json);
		}
	}
}
