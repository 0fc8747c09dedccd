/*
 * Rotates through notification entries on the home screen inside one inflated layout. Each entry
 * shows an icon loaded from its "iconImage" string, clipped to rounded corners, with a bundled
 * fallback image on load failure, plus an optional title. The static instance, the static
 * checkRunnable and scheduleCheck drive a 20-second cycle that starts on attach and is cancelled
 * on detach. Focus changes only swap the background drawable, and select acts on the last shown
 * entry.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.squareup.picasso.Callback;
import com.altevel.obsfucated.player.HomeActivity;
import com.altevel.obsfucated.player2.BuildFlags;
import com.altevel.obsfucated.player2.ReportStats;
import com.altevel.obsfucated.popup.ClickRouter;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.ViewIds;

import java.util.Vector;

public class NotificationViewNew extends BaseView {
	private static NotificationViewNew instance;

	private BaseView container;
	private BaseView background;
	/**
	 * The entry the select key acts on. It is set at the end of showNextTarget, once the view is
	 * visible.
	 */
	private JsonWrapper lastShownData;

	private BaseTextView titleText;
	private BaseImageView iconImage;
	private BaseImageView fallbackImage;

	private int currentIndex = -1;
	private int displayDuration = 20 * 1000;

	private JsonWrapper currentData;
	private Vector targets = new Vector();
	private int skipCount = 0;

	private String defaultTitle = "";

	private OnClickListener onShowListener = null;
	private OnClickListener onHideListener = null;

	// Rotates to the next notification; rescheduled every 20 seconds by showNextTarget
	private static Runnable checkRunnable = new Runnable() {
		public void run() {
			if (instance != null) {
				instance.showNextTarget();
			}
		}
	};

	/**
	 * Unlike NotificationView there is no type filter: each entry is shown in turn.
	 */
	private void showNextTarget() {
		scheduleCheck(20);
		if (isFocusedInTree()) {
			return;
		}
		if (!(DeviceInfo2.currentActivity instanceof HomeActivity)) {
			PlaybackUtils.logDebug("check instanceof home: false");
			return;
		}
		if (targets.size() == 0) {
			return;
		}
		currentIndex += 1;
		if (currentIndex >= targets.size()) {
			currentIndex = 0;
		}
		currentData = (JsonWrapper) targets.get(currentIndex);
		PlaybackUtils.logDebug("checkTargetData: " + currentData + " -- " + targets.size());

		// Clips the icon to a rectangle with corners of radius scale(31). The outline is computed
		// from the view's current size, so it follows resizes.
		iconImage.setClipToOutline(true);
		iconImage.setOutlineProvider(new ViewOutlineProvider() {
			@Override
			public void getOutline(View view, Outline outline) {
				outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DeviceInfo2.scale(31));
			}
		});
		// The fallback is hidden before the load, and the callback then shows exactly one of the
		// icon or the fallback.
		fallbackImage.setVisibility(View.INVISIBLE);
		AppUtils.loadImageWithCallback(getContext(), iconImage, currentData.getString("iconImage"), new Callback() {
			@Override
			public void onError() {
				iconImage.setVisibility(View.INVISIBLE);
				fallbackImage.setVisibility(View.VISIBLE);
			}
			@Override
			public void onSuccess() {
				iconImage.setVisibility(View.VISIBLE);
				fallbackImage.setVisibility(View.INVISIBLE);
			}
		});
		titleText.setFont(12);
		// A missing or empty title makes the text view GONE so it takes no space.
		if (currentData.getString("title", "").length() > 0) {
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(currentData.getString("title", ""));
		} else {
			titleText.setVisibility(View.GONE);
		}
		// Visibility and lastShownData switch here, before the icon has finished loading.
		setVisibility(View.VISIBLE);
		if (onShowListener != null) {
			onShowListener.onClick(NotificationViewNew.this);
		}
		lastShownData = currentData;
	}

	private static void scheduleCheck(int delay) {
		PlaybackUtils.getHandler().removeCallbacks(checkRunnable);
		PlaybackUtils.getHandler().postDelayed(checkRunnable, delay * 1000);
	}

	private void initGesture(AttributeSet attrs) {
		instance = this;
		setClickEnable(true);
		focusable = true;
		addView(container = (BaseView)AppUtils.inflateLayout(getContext(), LayoutIds.newNotificationLayoutId, null));
		iconImage = (BaseImageView) container.findViewById(ViewIds.iconImageId);
		fallbackImage = (BaseImageView) container.findViewById(ViewIds.fallbackImageId);
		// The build flag decides which drawable serves as the fallback.
		if (BuildFlags.altImage) {
			fallbackImage.setImageResource(ResourceIds.altImageSelected);
		} else {
			fallbackImage.setImageResource(ResourceIds.altImageDefault);
		}
		titleText = (BaseTextView) container.findViewById(ViewIds.titleTextId);
		background = (BaseView) container.findViewById(ViewIds.backgroundId);
	}

	@Override
	public void unfocusAll() {
		// Focus state is shown only by swapping the background drawable.
		background.setBackgroundResource(ResourceIds.unfocusedBg);
		super.unfocusAll();
	}

	@Override
	public boolean requestFocusInTree() {
		background.setBackgroundResource(ResourceIds.focusedBg);
		return super.requestFocusInTree();
	}

	@Override
	public boolean handleKey(int keyCode) {
		// On select while focused, records a stats event with "reportInfo" and dispatches "target"
		// if present. The key is passed on either way.
		if (isFocusedInTree()
			&& FocusLayout.isSelectKey(keyCode)
			&& lastShownData != null) {
			ReportStats.getInstance().recordEvent(1, lastShownData.getJson("reportInfo"));
			if (lastShownData.has("target")) {
				new Runnable() {
					public void run() {
						ClickRouter.dispatch(lastShownData.getJson("target"));
					}
				}.run();
			}
		}
		return super.handleKey(keyCode);
	}
	public NotificationViewNew(Context context) {
		super(context);
		initGesture(null);
	}

	public NotificationViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		initGesture(attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		instance = this;
		scheduleCheck(0);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Only the current instance cancels the shared runnable.
		if (instance == this) {
			instance = null;
			PlaybackUtils.getHandler().removeCallbacks(checkRunnable);
		}
	}

	public void setOnShow(OnClickListener listener) {
		onShowListener = listener;
	}

	public void setOnHide(OnClickListener listener) {
		onHideListener = listener;
	}

}
