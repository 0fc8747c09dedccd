/*
 * Builds a long, full-screen toast from a custom layout showing the message, and cancels the toast
 * from the previous call so that only one stays visible.
 */
package com.altevel.obsfucated.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.talribex.sctv.view.BaseTextView;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ViewIds;

public abstract class AppToast extends Toast {
	private static Toast lastToast;

	public static Toast show(Context context, String msg) {
		if (lastToast != null)
			lastToast.cancel();
		Toast toast = new Toast(context);

		View v = LayoutInflater.from(context).inflate(LayoutIds.toast_layout, null,
				false);
		BaseTextView tv = (BaseTextView) v.findViewById(ViewIds.toast_text);
		tv.setFont(5);
		tv.setText(msg);

		toast.setView(v);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.FILL, 0, 0);
		// The toast is not shown here; the caller calls show() on it, and the next call to this
		// method cancels it.
		lastToast = toast;
		return toast;
	}

	protected AppToast() {
		super(null);
	}

}
