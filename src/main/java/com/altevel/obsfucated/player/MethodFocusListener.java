/*
 * Focus handler for one tile of a MethodGridAdapter, with two modes that the adapter fixes. With a
 * pay tab it highlights the tile and asks the tab's outer view to show the JSON entry at the same
 * position. Without one it shows the tile's focus marker, puts the method's old price string into
 * the activity's step header and fills the activity's description area from the focused child
 * method.
 */
package com.altevel.obsfucated.player;

import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.drawable.ShapeDrawables;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.ViewIds;

class MethodFocusListener extends FocusViewListener{
	final MethodGridAdapter adapter;
	final View itemView;
	final int position;
	/** The tile of a TrackingUtils payment tab (adapter.payTab set). */
	final BaseView view;

	/**
	 * Used for activity tiles. view stays null, so this constructor may only be used when
	 * adapter.payTab is null, because the pay-tab branches dereference view.
	 */
	MethodFocusListener(
			MethodGridAdapter adapter, View stating, int position) {
		this.adapter = adapter;
		itemView = stating;
		this.position = position;
		this.view = null;
	}

	/**
	 * Used for pay-tab tiles, where itemView and view point at the same tile.
	 */
	MethodFocusListener(MethodGridAdapter adapter, BaseView view, int position) {
		this.adapter = adapter;
		this.view = view;
		this.position = position;
		this.itemView = view;
	}

	@Override
	public void onUnFocus() {
		if (adapter.payTab != null) {
			view.findViewById(ViewIds.itemFrame).setBackgroundResource(ResourceIds.itemFrameNormal);
			return;
		}
		itemView.findViewById(ViewIds.methodItemFocus).setVisibility(
				View.INVISIBLE);
	}

	@Override
	public void onFocus() {
		if (adapter.payTab != null) {
			view.bringToFront();
			view.findViewById(ViewIds.itemFrame).setBackground(ShapeDrawables.getTinyGradient());
			adapter.payTab.getOuter().showDetail(adapter.methods.getJsonAt(position));
			return;
		}
		itemView.findViewById(ViewIds.methodItemFocus).setVisibility(
				View.VISIBLE);
		// This becomes the third step's value, and refreshPaymentSteps redraws the header so the
		// price shown follows the focused tile.
		adapter.activity._currentPriceText = adapter.method.children
				.get(position).methodJson
				.getString("oldPriceString");
		adapter.activity.refreshPaymentSteps();
		// An image description takes priority over a text one. When both are empty, both
		// description views are hidden.
		if (adapter.method.children.get(position).methodJson
				.getString("imageDescription").length() > 0) {
			AppUtils.loadImageRoundedDefault(DeviceInfo2.currentActivity,
					(ImageView) adapter.activity.findViewById(ViewIds.methodDescriptionImage),
					adapter.method.children.get(position).methodJson
					.getString("imageDescription"));
			adapter.activity.findViewById(ViewIds.methodDescriptionImage).setVisibility(View.VISIBLE);
			adapter.activity.findViewById(ViewIds.methodDescriptionText).setVisibility(View.INVISIBLE);
		} else if (adapter.method.children.get(position).methodJson
				.getString("textDescription").length() > 0) {
			// FROM_HTML_MODE_COMPACT needs API 24 (N), so older devices use the one-argument
			// fromHtml. Newlines are turned into <br /> first because HTML parsing drops plain
			// line breaks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				((TextView) adapter.activity.findViewById(ViewIds.methodDescriptionText))
						.setText(Html.fromHtml(adapter.method.children.get(position).methodJson
								.getString("textDescription").replace("\n", "<br />"),Html. FROM_HTML_MODE_COMPACT));
			} else {
				((TextView) adapter.activity.findViewById(ViewIds.methodDescriptionText))
						.setText(Html.fromHtml(adapter.method.children.get(position).methodJson
								.getString("textDescription").replace("\n", "<br />")));
			}
			adapter.activity.findViewById(ViewIds.methodDescriptionImage).setVisibility(View.INVISIBLE);
			adapter.activity.findViewById(ViewIds.methodDescriptionText).setVisibility(View.VISIBLE);
		} else {
			adapter.activity.findViewById(ViewIds.methodDescriptionImage).setVisibility(
					View.INVISIBLE);
			adapter.activity.findViewById(ViewIds.methodDescriptionText).setVisibility(
					View.INVISIBLE);
		}

	}
}
