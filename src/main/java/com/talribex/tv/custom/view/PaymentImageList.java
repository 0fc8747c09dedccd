/*
 * Builds a horizontal row of images, one per element of a JSON array. Each image is 201x90 scaled
 * and spaced by a scale(20) left margin.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;

public class PaymentImageList extends LinearLayout {
	private int itemMargin = DeviceInfo2.scale(51);

	public PaymentImageList(Context context) {
		super(context);
	}

	public PaymentImageList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * Clears earlier children first, so each call replaces the row, and an empty array leaves it
	 * empty. Each element is read as a double and handed to loadImageByDouble.
	 */
	public void setList(JsonWrapper json) {
		setOrientation(HORIZONTAL);
		removeAllViews();
		for (int i = 0; i < json.arrayLength(); i += 1) {
			IconImage iconImage = new IconImage(getContext());
			addView(iconImage, DeviceInfo2.scale(201), DeviceInfo2.scale(90));
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconImage.getLayoutParams();
			layoutParams.setMargins(DeviceInfo2.scale(20), 0, 0 ,0);
			AppUtils.loadImageByDouble(getContext(), iconImage, json.getDoubleAt(i));
		}
	}
}
