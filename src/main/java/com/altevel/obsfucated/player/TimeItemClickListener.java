/*
 * Click handler for the time grid of one plan card. It shows loading and loads the clicked time
 * plan's methods, passing the position on to TimeSelectResponse, which opens the method screen.
 */
package com.altevel.obsfucated.player;

import android.view.View;
import android.widget.AdapterView;

class TimeItemClickListener implements AdapterView.OnItemClickListener{
	final PaymentActivity activity;
	final PaymentActivity.PlanCard planCard;
	TimeItemClickListener(
			PaymentActivity activity,
			PaymentActivity.PlanCard planCard
			){
		this.activity = activity;
		this.planCard = planCard;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.showLoading();
		planCard.timePlans.get(position).loadMethods(new TimeSelectResponse(this, position));
	}
	
}
