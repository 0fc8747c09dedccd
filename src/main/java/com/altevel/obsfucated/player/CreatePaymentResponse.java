/*
 * Handles the server's reply to a create-payment request for one PaymentMethod2 leaf, which
 * CreatePaymentTask starts. On success it stores the new transaction id on the activity and in
 * preferences, opens the payment screen that the method's viewType chooses, and logs an analytics
 * event. A price mismatch or an HTTP 422 restarts the activity with the server message, and any
 * other failure shows the server error.
 */
package com.altevel.obsfucated.player;

import android.os.Bundle;

import com.altevel.obsfucated.playback.AnalyticsTracker;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;

class CreatePaymentResponse implements ResponseListener {
	final CreatePaymentTask task;

	CreatePaymentResponse(CreatePaymentTask task) {
		this.task = task;
	}
	
	@Override
	public void onResponse(boolean isSuccess, int statusCode, ApiClient client, JsonWrapper json) {
		PlaybackUtils.logDebug("fCreatePayment: " + json);
		// Set before any status check, so PaymentCheckResponse can rebuild the request from this
		// method if the transaction later expires.
		task.activity._buyingMethod = task.method;
		task.activity.hideLoading();
		// A 422 reply is handled before "status" is read, and restarts the payment flow with the
		// server's message.
		if (statusCode == 422) {
			task.activity.reloadWithMessage(json.getString("message"));
			return;
		}
		int status = json.getInt("status");
		if (statusCode == 200) {
			if (status == 0) {
				JsonWrapper data = json.getJson("data");
				task.activity._currentTransId = data.getString("transId");
				// Kept under the activity's TRANSID_CACHE preference key as well as in the field
				// that verifyPayment sends and onSocketPackage compares against.
				AppUtils.putPrefString(task.activity.TRANSID_CACHE,
						task.activity._currentTransId);
				// 2 : payment page in a web view
				// 3 : card code and serial entry
				if (task.method.viewType == 2) {
					// expireTime defaults to 0 when it is absent, and showWebViewPayment then sets
					// no expiry timer.
					task.activity.showWebViewPayment(
							data.getString("webview"), data.getInt("expireTime", 0));
				} else if (task.method.viewType == 3) {
					task.activity.showPaymentWebView();
				}
				Bundle bundle = new Bundle();
				bundle.putString("plan_id", task.method.planId);
				bundle.putString("time_plan", task.method.timePlan);
				bundle.putString("platform", AppUtils.getAppPlatform());
				bundle.putInt("amount", data.getInt("amount"));
				bundle.putString(
						"payment_method_id",
						task.method.methodJson.getString("id"));
				AnalyticsTracker.getInstance().logEvent("list_payment", bundle);
			} else if (status == PaymentActivity.STATUS_PRICENOTMATCH) {
				task.activity.reloadWithMessage(json.getString("message"));
			} else {
				PlaybackUtils.showErrorResponse(json);
			}
		} else {
			PlaybackUtils.showErrorResponse(json);
		}
	}

}
