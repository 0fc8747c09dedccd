/*
 * Runnable that starts a payment for one method: it shows the loading overlay and submits the
 * plan, time, method id and price. The reply goes to a CreatePaymentResponse, which reads the
 * method and the activity back from this task. PaymentActivity.requestPayment passes the task to
 * RequirementChecker.checkRequirements instead of running it directly.
 */
package com.altevel.obsfucated.player;

import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.request.DeviceInfo2;

class CreatePaymentTask implements Runnable {

	final String planId;
	final String timeName;
	final String methodId;
	final float price;
	final PaymentActivity.PaymentMethod2 method;
	final PaymentActivity activity;

	CreatePaymentTask(PaymentActivity activity, final String planId, final String timeName,
			final String methodId, final float price, final PaymentActivity.PaymentMethod2 method) {

		this.activity = activity;
		this.planId = planId;
		this.timeName = timeName;
		this.methodId = methodId;
		this.price = price;
		this.method = method;
	}
	
	@Override
	public void run() {
		activity.showLoading(true, 30000);
		ApiRequests.submitPlanPayment(
				DeviceInfo2.currentActivity, planId, timeName, methodId,
				price, new CreatePaymentResponse(this));
	}
};
