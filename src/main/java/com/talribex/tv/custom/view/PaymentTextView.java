/*
 * Draws a number string as a centered row of digit images. The ImageViews are created as needed
 * and reused: setNumberString grows the pool to the string's length and hides the extra views.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.ResourceIds;

import java.util.Vector;

public class PaymentTextView extends LinearLayout {
	private Vector digitViews = new Vector();
	/**
	 * Indexed by digit value, so digitResources[7] is the drawable for 7.
	 */
	private int[] digitResources = new int[] {
		ResourceIds.digit0,
		ResourceIds.digit1,
		ResourceIds.digit2,
		ResourceIds.digit3,
		ResourceIds.digit4,
		ResourceIds.digit5,
		ResourceIds.digit6,
		ResourceIds.digit7,
		ResourceIds.digit8,
		ResourceIds.digit9
	};

	private void addDigitViews(int count) {
		for (int i = 0; i < count; i += 1) {
			ImageView imageView = new ImageView(getContext());
			imageView.setAdjustViewBounds(true);
			// The fixed scale(82) height together with adjustViewBounds lets each view's width
			// follow its digit's aspect ratio.
			addView(imageView, LayoutParams.WRAP_CONTENT, DeviceInfo2.scale(82));
			((LinearLayout.LayoutParams) imageView.getLayoutParams()).rightMargin = DeviceInfo2.scale(5);
			digitViews.add(imageView);
		}
	}
	private void initLayout() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}
	public PaymentTextView(Context context) {
		super(context);
		initLayout();
	}

	public PaymentTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}
	public void setNumberString(String number) {
		// When the string is shorter than the pool the count is negative and nothing is added. For
		// example, with a pool of 5, "123" adds none and hides views 3 and 4, and a later "123456"
		// adds one.
		addDigitViews(number.length() - digitViews.size());
		for (int i = 0; i < number.length(); i += 1) {
			ImageView imageView = (ImageView) digitViews.get(i);
			// Each character must be 0 to 9; anything else makes parseInt throw
			// NumberFormatException.
			imageView.setImageResource(digitResources[Integer.parseInt(number.substring(i, i + 1))]);
		}
		for (int i = 0; i < digitViews.size(); i += 1) {
			((ImageView) digitViews.get(i)).setVisibility(i < number.length() ? View.VISIBLE : View.GONE);
		}
	}
}
