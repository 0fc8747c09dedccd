/*
 * Grid adapter for payment-method tiles, with two sources: the children of a PaymentMethod2 inside
 * PaymentActivity, or a JSON array of methods for a TrackingUtils.PayTab. Each constructor sets
 * one pair of fields and nulls the other. Every method then branches on payTab to pick its source,
 * tile layout and size, and each tile gets a MethodFocusListener that carries its position.
 */
package com.altevel.obsfucated.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.TVGridView;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ViewIds;

class MethodGridAdapter extends TVGridView.TVGridAdapter{
	final PaymentActivity activity;
	final PaymentActivity.PaymentMethod2 method;
	/** Set for the payment tabs of TrackingUtils, which list methods from a JSON array. */
	final TrackingUtils.PayTab payTab;
	final JsonWrapper methods;

	public MethodGridAdapter(PaymentActivity act, PaymentActivity.PaymentMethod2 method) {
		this.activity = act;
		this.method = method;
		this.payTab = null;
		this.methods = null;
	}

	/**
	 * For pay tabs. activity and method stay null here, so no activity-mode branch may run for
	 * this instance.
	 */
	MethodGridAdapter(TrackingUtils.PayTab payTab, JsonWrapper json) {
		this.payTab = payTab;
		this.methods = json;
		this.activity = null;
		this.method = null;
	}

	@Override
	public int getCount() {
		if (payTab != null) {
			return methods.arrayLength();
		}
		return method.children.size();
	}

	@Override
	public View createView(final int position) {
		if (payTab != null) {
			// Inflated with the tab's own context rather than with DeviceInfo2.currentActivity.
			BaseView baseView = (BaseView) AppUtils.inflateLayout(payTab.getContext(), LayoutIds.methodItem, null);
			BaseTextView nameLabel = baseView.findViewById(ViewIds.itemName);

			nameLabel.setText(methods.getJsonAt(position).getString("name"));
			baseView.setFocusViewListener(new MethodFocusListener(this, baseView, position));
			return baseView;
		}
		final View v = AppUtils.inflateLayout(DeviceInfo2.currentActivity,
				LayoutIds.methodItem, null);
		AppUtils.loadImageRoundedDefault(DeviceInfo2.currentActivity,
				(ImageView) v.findViewById(ViewIds.methodItemImage),
				method.children.get(position).methodJson
						.getString("imageDisplay"));
		String promotionInfo = method.children.get(position).methodJson
				.getString("promotionInfo");
		((TextView) v.findViewById(ViewIds.methodItemPromotion)).setText(promotionInfo);
		// The promotion badge is visible only when promotionInfo is non-empty. INVISIBLE keeps the
		// badge's space, so the tiles keep the same layout.
		v.findViewById(ViewIds.methodItemPromotion).setVisibility(promotionInfo.length() > 0 ? View.VISIBLE
				: View.INVISIBLE);
		((BaseView) v).setFocusViewListener(new MethodFocusListener(this, v, position));

		return v;
	}

	@Override
	public int getRowHeight() {
		// Pay-tab tiles are smaller: 352 wide by 238 high before scaling, against 377 by 400 for
		// activity tiles.
		if (payTab != null) {
			return DeviceInfo2.scale(238);
		}
		return DeviceInfo2.scale(400);
	}

	@Override
	public int getColumnWidth() {
		if (payTab != null) {
			return DeviceInfo2.scale(352);
		}
		return DeviceInfo2.scale(377);
	}
}
