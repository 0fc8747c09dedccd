/*
 * Handles the reply to verifyPayment for card data. Success finishes the purchase, and a price
 * mismatch restarts the screen. An expired transaction is recreated once through
 * PaymentRetryResponse when retryAllowed holds, and params is reused so the same card data is
 * verified again. A -1 status code only shows a network-error toast and leaves the form open;
 * other HTTP failures go back to the method list.
 */
package com.altevel.obsfucated.player;

import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;
import com.altevel.obsfucated.resources.StringIds;

class PaymentCheckResponse implements ResponseListener {
	final PaymentActivity activity;
	final boolean retryAllowed;
	final JsonWrapper params;

	PaymentCheckResponse(PaymentActivity activity, boolean retryAllowed, JsonWrapper params) {
		this.activity = activity;
		this.retryAllowed = retryAllowed;
		this.params = params;
	}

	@Override
	public void onResponse(boolean isSuccess, int statusCode, ApiClient client, JsonWrapper json) {
		activity.hideLoading();
		if (statusCode == 200) {
			int status = json.getInt("status");
			if (status == PaymentActivity.STATUS_SUCCESS) {
				activity.finishPaymentResult(true, json.getString("message"));
			} else if (status == PaymentActivity.STATUS_PRICENOTMATCH) {
				activity.reloadWithMessage(json.getString("message"));
			} else if (status == PaymentActivity.STATUS_TRANSACTIONEXPRIRED) {
				if (retryAllowed) {
					activity.showLoading(true, 30000);
					// The new request is rebuilt from _buyingMethod, the method of the last
					// create-payment reply.
					ApiRequests.submitPlanPayment(
							DeviceInfo2.currentActivity,
							activity._buyingMethod.planId,
							activity._buyingMethod.timePlan,
							activity._buyingMethod.methodJson.getString("id"),
							activity._buyingMethod.methodJson.getFloat("price"),
							new PaymentRetryResponse(this));
				} else {
					activity.reloadWithMessage(json.getString("message"));
				}
			} else {
				PlaybackUtils.showErrorResponse(json);
			}
		} else {
			if (statusCode == -1) {
				PlaybackUtils.showToast(AppUtils.getStringRes(
						StringIds.networkError));
			} else {
				// finishPaymentResult(false) steps back from the payment page to the method list.
				activity.finishPaymentResult(false, json.getString("message"));
			}
		}
	}
}
