/*
 * Rotates through notification entries on the home screen. Each entry is shown either as a line of
 * text (type 1) or as an image loaded from its "content" string (type 2), and a select-key press
 * acts on the entry on screen. A static instance and a static runnable tie the view to a shared
 * handler: attaching makes this view the instance and posts the runnable at once, each run
 * reschedules itself 20 seconds later, and detaching cancels it. Two copies of the same inflated
 * layout sit behind the content. The collapsed copy shows while unfocused and the expanded copy
 * while focused, and adjustWidth sizes both to the shown icon or text.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.player.HomeActivity;
import com.altevel.obsfucated.player2.ReportStats;
import com.altevel.obsfucated.popup.ClickRouter;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.ViewIds;

import java.util.Vector;

public class NotificationView extends BaseView {
	/**
	 * Static so checkRunnable can reach the live view. It is set at construction and on attach,
	 * and cleared on detach only if it still points to this view.
	 */
	private static NotificationView instance;

	private BaseView collapsedView;
	private BaseView expandedView;

	private BaseTextView titleText;
	private IconImage iconImage;

	/**
	 * Index into targets of the entry last visited. It starts at -1 so the first advance lands on
	 * 0.
	 */
	private int currentIndex = -1;

	/**
	 * currentData is the entry on screen, and handleKey reads it. pendingData is the entry being
	 * prepared, and it is copied into currentData only once its text is set or its image arrives.
	 */
	private JsonWrapper currentData;
	private JsonWrapper pendingData;
	/**
	 * Raw Vector of JsonWrapper entries. Each is read for an int "type" and a "content" or "text"
	 * string.
	 */
	private Vector targets = new Vector();

	/**
	 * Counts entries skipped in a row for having a type other than 1 or 2. This lets a list with
	 * none of those types stop recursing after one pass.
	 */
	private int skipCount = 0;
	private String defaultText = "";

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
	 * Only types 1 (text) and 2 (image) can be shown; showNextTarget skips any other value.
	 */
	private boolean isDisplayType(int value) {
		return value == 1 || value == 2;
	}

	private void adjustWidth() {
		// Runs 100 ms later so the new content has had a layout pass and getWidth reports its new
		// size. Both backgrounds get the same params object and so share one width: icon width
		// plus scale(40), or text width plus scale(80) for the 40 margin on each side. For
		// example, a 300 px title gives 300 + scale(80).
		expandedView.postDelayed(new Runnable() {
			public void run() {
				if (iconImage.getVisibility() == View.VISIBLE) {
					BaseLayoutParams iconLayoutParams = (BaseLayoutParams) iconImage.getLayoutParams();
					BaseLayoutParams layoutParams = (BaseLayoutParams) expandedView.getLayoutParams();
					layoutParams.width = iconLayoutParams.width + DeviceInfo2.scale(40);
					expandedView.setLayoutParams(layoutParams);
					collapsedView.setLayoutParams(layoutParams);
				} else if (titleText.getVisibility() == View.VISIBLE) {
					BaseLayoutParams titleLayoutParams = (BaseLayoutParams) titleText.getLayoutParams();
					BaseLayoutParams layoutParams = (BaseLayoutParams) expandedView.getLayoutParams();
					layoutParams.width = titleText.getWidth() + DeviceInfo2.scale(80);
					expandedView.setLayoutParams(layoutParams);
					collapsedView.setLayoutParams(layoutParams);
				}
			}
		}, 100);
	}

	private void showNextTarget() {
		// Rescheduling first keeps the rotation going even when this call returns early below.
		scheduleCheck(20);
		// While this view holds focus the shown entry stays put, so a select press acts on what
		// the user sees.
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
		// Wraps around: with 3 targets the index goes 0, 1, 2, 0.
		currentIndex += 1;
		if (currentIndex >= targets.size()) {
			currentIndex = 0;
		}
		int notificationType = ((JsonWrapper) targets.get(currentIndex)).getInt("type");

		// An unshowable entry makes the method move on by recursion. For example, with targets
		// [type 3, type 1], index 0 is skipped and skipCount becomes 1, which is below 2, so index
		// 1 is tried. Once skipCount reaches the list size the pass ends with nothing new shown
		// and the counter reset.
		if (!isDisplayType(notificationType)) {
			skipCount += 1;
			if (skipCount < targets.size()) {
				showNextTarget();
			} else {
				skipCount = 0;
			}
			return;
		}
		skipCount = 0;
		pendingData = (JsonWrapper) targets.get(currentIndex);
		PlaybackUtils.logDebug("checkTargetData: " + pendingData + " -- " + targets.size());

		// On the image path, the view becomes visible and currentData switches only inside the
		// image callback. Until then the previous entry stays shown and selectable.
		if (notificationType == 2) {
			AppUtils.loadImage(getContext(), iconImage, pendingData.getString("content"));
			iconImage.setImageCallback(new BaseImageView.ImageCallback() {
				@Override
				public void onImageSet(BaseImageView imageView) {
					setVisibility(View.VISIBLE);

					if (onShowListener != null) {
						onShowListener.onClick(NotificationView.this);
					}
					iconImage.setVisibility(View.VISIBLE);
					titleText.setVisibility(View.INVISIBLE);
					currentData = pendingData;

					adjustWidth();
				}

				@Override
				public void onImageRemove(BaseImageView imageView) {
				}
			});
		} else if (notificationType == 1) {
			// On the text path, any image load still running for an earlier type 2 entry is
			// stopped, then the text is shown at once.
			AppUtils.cancelLoad(iconImage);
			setVisibility(View.VISIBLE);
			if (onShowListener != null) {
				onShowListener.onClick(this);
			}
			titleText.setText(pendingData.getString("text"));
			titleText.setVisibility(View.VISIBLE);
			iconImage.setVisibility(View.INVISIBLE);
			currentData = pendingData;
			adjustWidth();
		}
	}

	/**
	 * Removing before posting leaves at most one pending run of checkRunnable on the shared
	 * handler. delay is in seconds, so 20 becomes 20000 ms.
	 */
	private static void scheduleCheck(int delay) {
		PlaybackUtils.getHandler().removeCallbacks(checkRunnable);
		PlaybackUtils.getHandler().postDelayed(checkRunnable, delay * 1000);
	}

	/**
	 * Builds the two 129x129 scaled background copies (expanded hidden, collapsed shown with its
	 * three background parts), then the icon and the single-line title, both centered vertically.
	 * The view itself starts GONE.
	 */
	private void initGesture(AttributeSet attrs) {
		instance = this;
		setClickEnable(true);
		focusable = true;
		addView(expandedView = (BaseView)AppUtils.inflateLayout(getContext(), LayoutIds.notificationLayoutId, null), 
			DeviceInfo2.scale(129), 
			DeviceInfo2.scale(129));
		expandedView.setVisibility(View.INVISIBLE);
		addView(collapsedView = (BaseView)AppUtils.inflateLayout(getContext(), LayoutIds.notificationLayoutId, null), 
			DeviceInfo2.scale(129), 
			DeviceInfo2.scale(129));
		collapsedView.findViewById(ViewIds.leftPartId).setBackgroundResource(ResourceIds.leftBg);
		collapsedView.findViewById(ViewIds.centerPartId).setBackgroundResource(ResourceIds.centerBg);
		collapsedView.findViewById(ViewIds.rightPartId).setBackgroundResource(ResourceIds.rightBg);
		collapsedView.setVisibility(View.VISIBLE);
		addView(iconImage = new IconImage(getContext()), 
			DeviceInfo2.scale(50), 
			DeviceInfo2.scale(102));
		RelativeLayout.LayoutParams iconLayoutParams = (BaseLayoutParams) iconImage.getLayoutParams();
		iconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		iconLayoutParams.leftMargin = DeviceInfo2.scale(10);
		iconLayoutParams.rightMargin = DeviceInfo2.scale(10);
		iconImage.setLayoutParams(iconLayoutParams);
		titleText = new BaseTextView(getContext());
		titleText.setTextColor(Color.WHITE);
		// The size is given in raw pixels because the value is already scaled.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceInfo2.scale(35));
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		titleText.setMaxWidth(DeviceInfo2.scale(600));
		// END ellipsis applies while unfocused. Focus switches it to MARQUEE, which scrolls only
		// while the text is selected, as requestFocusInTree sets.
		titleText.setEllipsize(TextUtils.TruncateAt.END);
		titleText.setFocusable(true);
		titleText.setFocusableInTouchMode(true);
		titleText.setFreezesText(true);
		titleText.setFont(10);
		addView(titleText, LayoutParams.WRAP_CONTENT, DeviceInfo2.scale(102));
		titleText.setSingleLine(true);
		RelativeLayout.LayoutParams titleLayoutParams = (BaseLayoutParams) titleText.getLayoutParams();
		titleLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		titleLayoutParams.leftMargin = DeviceInfo2.scale(40);
		titleLayoutParams.rightMargin = DeviceInfo2.scale(40);
		titleText.setLayoutParams(titleLayoutParams);
		setVisibility(View.GONE);
		if (onHideListener != null) {
			onHideListener.onClick(this);
		}
	}

	public NotificationView(Context context) {
		super(context);
		initGesture(null);
	}

	public NotificationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initGesture(attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		instance = this;
		// A delay of 0 shows the first entry as soon as the handler gets to it.
		scheduleCheck(0);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Only the current instance cancels the shared runnable, so detaching an older view does
		// not stop a newer one's rotation.
		if (instance == this) {
			instance = null;
			PlaybackUtils.getHandler().removeCallbacks(checkRunnable);
		}
	}

	@Override
	public void unfocusAll() {
		super.unfocusAll();
		collapsedView.setVisibility(View.VISIBLE);
		expandedView.setVisibility(View.INVISIBLE);
		titleText.setSelected(false);
		titleText.setEllipsize(TextUtils.TruncateAt.END);
	}

	@Override
	public boolean requestFocusInTree() {
		collapsedView.setVisibility(View.INVISIBLE);
		expandedView.setVisibility(View.VISIBLE);
		titleText.setSelected(true);
		titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		return super.requestFocusInTree();
	}

	@Override
	public boolean handleKey(int keyCode) {
		// On select while focused, records a stats event with the entry's "reportInfo". If the
		// entry has a "target", it is dispatched, and the Runnable runs at once on this thread
		// rather than being posted. The key still goes to the base class either way.
		if (isFocusedInTree()
			&& FocusLayout.isSelectKey(keyCode)
			&& currentData != null) {
			ReportStats.getInstance().recordEvent(1, currentData.getJson("reportInfo"));
			if (currentData.has("target")) {
				new Runnable() {
					public void run() {
						ClickRouter.dispatch(currentData.getJson("target"));
					}
				}.run();
			}
		}
		return super.handleKey(keyCode);
	}

	public void setOnShow(OnClickListener listener) {
		onShowListener = listener;
	}

	public void setOnHide(OnClickListener listener) {
		onHideListener = listener;
	}

}
