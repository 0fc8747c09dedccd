package com.altevel.obsfucated.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.TVGridView;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ViewIds;

/**
 * Grid adapter over the direct children of one method node. Groups and leaves are drawn alike; the
 * click handler in PaymentActivity decides whether to open a group or pay.
 */
class MethodGridAdapter extends TVGridView.TVGridAdapter{
	final PaymentActivity activity;
	final PaymentActivity.PaymentMethod2 method;

	public MethodGridAdapter(PaymentActivity act, PaymentActivity.PaymentMethod2 method) {
		this.activity = act;
		this.method = method;
	}

	@Override
	public int getCount() {
		return method.children.size();
	}

	@Override
	public View createView(final int position) {
		final View v = AppUtils.inflateLayout(DeviceInfo2.sdkConfig,
				LayoutIds.methodItem, null);
		AppUtils.loadImageRoundedDefault(DeviceInfo2.sdkConfig,
				(ImageView) v.findViewById(ViewIds.methodItemImage),
				method.children.get(position).methodJson
						.getString("imageDisplay"));
		String promotionInfo = method.children.get(position).methodJson
				.getString("promotionInfo");
		((TextView) v.findViewById(ViewIds.methodItemPromotion)).setText(promotionInfo);
		// INVISIBLE rather than GONE keeps every tile's layout the same when a method has no
		// promotion text.
		v.findViewById(ViewIds.methodItemPromotion).setVisibility(promotionInfo.length() > 0 ? View.VISIBLE
				: View.INVISIBLE);
		((BaseView) v).setFocusViewListener(new MethodFocusListener(this, v, position));

		return v;
	}

	@Override
	public int getRowHeight() {
		// Same tile size as the time grid.
		return DeviceInfo2.scale(400);
	}

	@Override
	public int getColumnWidth() {
		return DeviceInfo2.scale(377);
	}
}
