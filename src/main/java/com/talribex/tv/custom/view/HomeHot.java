/*
 * Shows a horizontal, wrapping carousel of spotlight cards built from a JSON array. setData
 * creates one HotItemView child per entry, repeated until there are at least five, and moveTo
 * selects one card and starts a Scroller whose X value counts items in thousandths. Each
 * computeScroll frame turns that value into a window of the current card plus two neighbours on
 * each side, hiding the rest and placing each visible card's X. Keys, flings and a repeating timer
 * on autoHandler all go through scrollNext or scrollPrev into moveTo. The select key or a tap
 * opens the current card, and a listener hears of each new selection 100 ms after moveTo.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.Scroller;

import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.player2.ReportStats;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.StringIds;
import com.altevel.obsfucated.resources.ViewIds;

import java.util.Vector;

public class HomeHot extends BaseView {
	public HomeHot(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public HomeHot(Context context) {
		super(context);
		initView();
	}

	private final boolean animEnabled = !AppUtils.lowMemory;

	private Scroller scroller;
	private Scroller scaleScroller;
	/**
	 * Index into items of the selected card; -1 means none yet, and setData resets it so its
	 * moveTo(0) is not skipped as a repeat.
	 */
	private int currentIndex = -1;
	/**
	 * Number of distinct spotlights in the last data set, not the number of views, which can be
	 * higher after repetition.
	 */
	private int itemCount = 0;
	private boolean autoScroll = true;
	/**
	 * HotItemView children in carousel order; setData fills it and it is also the child list
	 * passed to addView.
	 */
	private final Vector items = new Vector();
	private ItemFocusListener focusListener = null;
	private final Handler autoHandler = new Handler();
	private final Handler callbackHandler = new Handler();
	private long lastTouchTime = 0;
	/**
	 * Auto-advance step. It does not repost itself, but scrollNext reposts it, so it repeats for
	 * as long as auto mode holds and there is more than one distinct spotlight.
	 */
	private final Runnable autoRunnable = new Runnable() {
		@Override
		public void run() {
			if (autoScroll && itemCount > 1) {
				scrollNext();
			}
		}
	};
	/**
	 * Runs 100 ms after a moveTo, which has already made currentIndex a valid index.
	 */
	private final Runnable focusRunnable = new Runnable() {
		@Override
		public void run() {
			if (focusListener != null) {
				HotItemView hotItemView = (HotItemView) items.get(currentIndex);
				focusListener.onItemFocused(hotItemView.spotlight, currentIndex);
			}
		}
	};

	/**
	 * Horizontal distance between neighbouring card slots, in scaled pixels.
	 */
	private static final int ITEM_STEP = (int) (DeviceInfo2.scale(1109) * 1.0f);
	private static final int SCROLL_UNIT = (int) (DeviceInfo2.scale(1000) * 1.0f);

	/**
	 * Size given to addView for each card.
	 */
	private static final int ITEM_WIDTH = DeviceInfo2.scale(1109);
	private static final int ITEM_HEIGHT = DeviceInfo2.scale(1000);

	/**
	 * Quintic ease-out, f(t) = (t-1)^5 + 1: f(0) = 0, f(1) = 1, and f(0.5) = 1 - 0.03125 =
	 * 0.96875, so most of the motion happens early.
	 */
	private static final Interpolator SCROLL_INTERPOLATOR = new Interpolator() {
		@Override
		public float getInterpolation(float t) {
			t -= 1.0f;
			return t * t * t * t * t + 1.0f;
		}
	};

	/**
	 * onItemMoved is called from handleKey before each left or right move, and onItemFocused from
	 * focusRunnable with the selected card's spotlight and its index in items.
	 */
	public interface ItemFocusListener {
		void onItemFocused(JsonWrapper spotlight, int index);

		void onItemMoved();
	}

	/**
	 * Both scrollers share the ease-out curve: scroller carries the carousel position, and
	 * scaleScroller a 0 to 1000 value that is started on focus changes.
	 */
	private void initView() {
		focusable = true;
		setClickEnable(true);

		scroller = new Scroller(getContext(), SCROLL_INTERPOLATOR);

		scaleScroller = new Scroller(getContext(), SCROLL_INTERPOLATOR);
	}

	/**
	 * One carousel card bound to a single spotlight JSON object; several cards can share the same
	 * object when setData repeats the data.
	 */
	class HotItemView extends BaseView {

		private JsonWrapper spotlight;
		int index = -1;
		/**
		 * setData passes true for every card after the first when the data holds exactly one
		 * spotlight, which hides primaryOnlyView on those copies.
		 */
		private boolean firstItem = false;

		public HotItemView(Context context, boolean firstItem) {
			super(context);
			this.firstItem = firstItem;
			initView();
		}

		private void initView() {
			AppUtils.inflateLayout(getContext(), LayoutIds.homeHotItem, this);
			if (firstItem) {
				findViewById(ViewIds.primaryOnlyView).setVisibility(View.INVISIBLE);
			}
		}

		boolean selected = false;

		/**
		 * Called from show on every layout pass of a visible card; the callback is installed once
		 * per card, but the image load is requested on every call with a non-empty URL.
		 */
		private void loadImage() {
			String spotlightImg = "";
			BaseImageView imgView = (BaseImageView) findViewById(ViewIds.imgBackground);
			if (this.spotlight.has("backgroundImage")) {
				spotlightImg = this.spotlight.getString("backgroundImage", "");
			}

			// First load only: the placeholder is shown at once, and the callback swaps the
			// placeholder and the image 200 ms after an image is set or removed, cancelling any
			// swap still pending.
			if (imageSet == false && !spotlightImg.isEmpty()) {
				PlaybackUtils.getHandler().post(showImageTask);
				imgView.setImageCallback(new BaseImageView.ImageCallback() {
					@Override
					public void onImageSet(BaseImageView imgView) {
						PlaybackUtils.getHandler().removeCallbacks(showImageTask);
						PlaybackUtils.getHandler().removeCallbacks(hideImageTask);
						PlaybackUtils.getHandler().postDelayed(hideImageTask, 200);
					}

					@Override
					public void onImageRemove(BaseImageView imgView) {
						PlaybackUtils.getHandler().removeCallbacks(showImageTask);
						PlaybackUtils.getHandler().postDelayed(showImageTask, 200);
					}
				});
				imageSet = true;
			}
			// With no backgroundImage key or an empty value, no load is requested and the
			// visibility of the image and placeholder is left unchanged.
			if (!spotlightImg.isEmpty()) {
				AppUtils.loadImageWithEmptyCallback(getContext(), imgView, spotlightImg);
			}
		}

		/**
		 * The index parameter is not stored; the card's place comes from its position in items.
		 */
		private void bind(JsonWrapper spotlight, int index) {
			this.spotlight = spotlight;
			((BaseTextView) findViewById(ViewIds.txtTitle)).setFont(12);
			((BaseTextView) findViewById(ViewIds.txtTitle)).setText(spotlight.getString("title"));
			((BaseTextView) findViewById(ViewIds.txtDescription)).setFont(5);
			((BaseTextView) findViewById(ViewIds.txtDescription)).setText(spotlight.getString("descriptionText", spotlight.getString("description", "")));

			//set label
			if (this.spotlight.has("labels")) {
				JsonWrapper labelsWrapper = this.spotlight.getJson("labels");
				JsonWrapper leftWrapper = labelsWrapper.getJson("left");
				JsonWrapper rightWrapper = labelsWrapper.getJson("right");

				LabelSpotlightView leftLabel = ((LabelSpotlightView) findViewById(ViewIds.labelLeft));
				LabelSpotlightView rightLabel = ((LabelSpotlightView) findViewById(ViewIds.labelRight));

				// Each side is shown only for a non-empty array; the second argument to
				// setLabelData is 1 for the left label and 2 for the right.
				if (leftWrapper != null && leftWrapper.arrayLength() > 0) {
					leftLabel.setHeight(40);
					leftLabel.setLabelData(leftWrapper, 1);
					findViewById(ViewIds.labelLeft).setVisibility(View.VISIBLE);
				} else {
					findViewById(ViewIds.labelLeft).setVisibility(View.INVISIBLE);
				}
				if (rightWrapper != null && rightWrapper.arrayLength() > 0) {
					rightLabel.setHeight(40);
					rightLabel.setLabelData(rightWrapper, 2);
					findViewById(ViewIds.labelRight).setVisibility(View.VISIBLE);
				} else {
					findViewById(ViewIds.labelRight).setVisibility(View.INVISIBLE);
				}

				findViewById(ViewIds.layoutLabels).setVisibility(View.VISIBLE);
			}

			if (this.spotlight.has("target")) {
				JsonWrapper targetUrl = this.spotlight.getJson("target");

				String showRemainText = "";
				long showRemain = -1;

				boolean showRemainTitle = false;

				// The countdown applies only when programStartTime is above zero; a
				// showRemainTitle key equal to 0 switches it off, and a missing key leaves it on.
				if (this.spotlight.has("programStartTime")) {
					if (this.spotlight.getLong("programStartTime") > 0) {
						PlaybackUtils.logDebug("HomeHotTime: " + (this.spotlight.getLong("programStartTime") - System.currentTimeMillis()));
						showRemainTitle = true;
						if (this.spotlight.has("showRemainTitle") && this.spotlight.getInt("showRemainTitle", 0) == 0) {
							showRemainTitle = false;
						}
						// Milliseconds until the start, read from the system clock at bind time,
						// so the text does not change while the card stays bound; for a start one
						// minute ahead this is about 60000.
						showRemain = this.spotlight.getLong("programStartTime") - System.currentTimeMillis();
					}
				}

				if (showRemainTitle) {
					targetUrl.getInt("target");
					showRemainText = PlaybackUtils.formatRemainingTime(this.spotlight);

					findViewById(ViewIds.layoutRemain).setVisibility(View.VISIBLE);

					((BaseTextView) findViewById(ViewIds.txtRemain)).setText(showRemainText);
					((BaseTextView) findViewById(ViewIds.txtRemain)).setFont(12);

					PlaybackUtils.logDebug("HomeHotshowRemain: " + showRemain);
					// A start time already reached shows the started string and icon instead of
					// the formatted countdown.
					if (showRemain <= 0) {
						((BaseTextView) findViewById(ViewIds.txtRemain)).setText(AppUtils.getStringRes(StringIds.remainStarted));
						findViewById(ViewIds.remainIcon).setVisibility(View.VISIBLE);
						findViewById(ViewIds.remainIcon).setBackgroundResource(ResourceIds.remainStartedBackground);
					} else {
						findViewById(ViewIds.remainIcon).setVisibility(View.GONE);
						if (!showRemainText.isEmpty()) {
							findViewById(ViewIds.txtRemain).setVisibility(View.VISIBLE);
							((BaseTextView) findViewById(ViewIds.txtRemain)).setText(showRemainText);
						}
					}
					findViewById(ViewIds.layoutRemain).setBackgroundResource(ResourceIds.remainBackground);
				} else {
					findViewById(ViewIds.layoutRemain).setVisibility(View.INVISIBLE);
				}
			}
		}

		/**
		 * Records a statistics event of type 1 with the spotlight's reportInfo, then opens the
		 * spotlight through PlaybackUtils.
		 */
		public void reportClick() {
			Bundle bundle = new Bundle();
			bundle.putString("clickType", "spotlight");
			ReportStats.getInstance().recordEvent(1, spotlight.getJson("reportInfo"));
			// The Runnable is invoked directly with run(), so openMedia executes at once on the
			// calling thread rather than being posted.
			new Runnable() {
				@Override
				public void run() {
					if (spotlight != null) {
						Bundle bundle = new Bundle();
						bundle.putString("spotlight_id", spotlight.getString("id"));
						bundle.putString("spotlight_name", spotlight.getString("title", spotlight.getString("id")));
						bundle.putString("platform", AppUtils.getAppPlatform());
						bundle.putString("device_id", AppUtils.getAndroidId(DeviceInfo2.currentActivity));
					}
					PlaybackUtils.openMedia(spotlight);
				}
			}.run();
		}

		public void onFocusGained() {
		}

		public void onFocusLost() {
		}

		/**
		 * Shows the placeholder in place of the background image; the image callback posts it and
		 * removes pending copies of it.
		 */
		final Runnable showImageTask = new Runnable() {
			@Override
			public void run() {
				findViewById(ViewIds.imgBackground).setVisibility(View.INVISIBLE);
				findViewById(ViewIds.imgPlaceholder).setVisibility(View.VISIBLE);
			}
		};

		/**
		 * Reverse of showImageTask, posted 200 ms after an image is set.
		 */
		final Runnable hideImageTask = new Runnable() {
			@Override
			public void run() {
				findViewById(ViewIds.imgPlaceholder).setVisibility(View.INVISIBLE);
				findViewById(ViewIds.imgBackground).setVisibility(View.VISIBLE);
			}
		};

		/**
		 * Drops the bitmap of a card that left the visible window; imageSet stays true, so the
		 * callback from loadImage is kept for the next show.
		 */
		private void clearImage() {
			PlaybackUtils.getHandler().removeCallbacks(showImageTask);
			ImageView imgView = (ImageView) findViewById(ViewIds.imgBackground);
			imgView.setImageBitmap(null);
		}

		public void restoreAlpha() {
			findViewById(ViewIds.itemFrame).setAlpha(1f);
		}

		/**
		 * Scales only the image, placeholder and labels, leaving the card container's own scale to
		 * updateScroll.
		 */
		public void applyScale(float scale) {
			findViewById(ViewIds.imgBackground).setScaleX(scale);
			findViewById(ViewIds.imgBackground).setScaleY(scale);

			findViewById(ViewIds.imgPlaceholder).setScaleX(scale);
			findViewById(ViewIds.imgPlaceholder).setScaleY(scale);

			findViewById(ViewIds.layoutLabels).setScaleX(scale);
			findViewById(ViewIds.layoutLabels).setScaleY(scale);
		}

		/**
		 * Non-selected cards are drawn at 64% opacity through the frame; restoreAlpha returns the
		 * selected one to full opacity.
		 */
		public void dim() {
			findViewById(ViewIds.itemFrame).setAlpha(0.64f);
		}

		/**
		 * Hiding also releases the image, so only the cards in the visible window hold bitmaps.
		 */
		public void hide() {
			setVisibility(View.GONE);
			clearImage();
		}

		public void show() {
			setVisibility(View.VISIBLE);
			loadImage();
			if (this.spotlight != null) {
				Bundle bundle = new Bundle();
				bundle.putString("spotlight_id", this.spotlight.getString("id"));
				bundle.putString("spotlight_name", this.spotlight.getString("title", this.spotlight.getString("id")));
				bundle.putString("platform", AppUtils.getAppPlatform());
				bundle.putString("device_id", AppUtils.getAndroidId(DeviceInfo2.currentActivity));
			}
		}

		public void setNormalHighlight() {
			findViewById(ViewIds.itemFrame).setBackgroundResource(ResourceIds.frameNormal);
			findViewById(ViewIds.itemBorder).setBackgroundResource(ResourceIds.borderNormal);
		}

		public void setActiveHighlight() {
			findViewById(ViewIds.itemFrame).setBackgroundResource(ResourceIds.frameActive);
			findViewById(ViewIds.itemBorder).setBackgroundResource(ResourceIds.borderActive);
		}

		/**
		 * Set by loadImage once its callback is installed.
		 */
		boolean imageSet = false;
		boolean highlighted = false;

		public void onBlur() {
		}

		public void hideBadge() {
			findViewById(ViewIds.badge).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * A tap anywhere on the carousel opens the selected card, not the card under the tap point.
	 */
	@Override
	protected void onTapAt(int x, int y) {
		notifyCurrentItem();
	}

	private void notifyCurrentItem() {
		if (currentIndex >= 0 && currentIndex < items.size()) {
			HotItemView hotItemView = (HotItemView) items.get(currentIndex % items.size());
			hotItemView.reportClick();
		}
	}

	/**
	 * Keys are handled only while focused; anything not consumed here goes to BaseView.
	 */
	@Override
	public boolean handleKey(int keyCode) {
		if (focused) {
			// With one spotlight repeated into several views, left and right are still consumed
			// but nothing moves, as itemCount is 1.
			if (items.size() > 1) {
				if (FocusLayout.isRightKey(keyCode)) {
					if (itemCount > 1) {
						autoHandler.removeCallbacks(autoRunnable);
						autoHandler.postDelayed(autoRunnable, 5000);
						focusListener.onItemMoved();
						scrollNext();
					}
					return true;
				} else if (FocusLayout.isLeftKey(keyCode)) {
					if (itemCount > 1) {
						autoHandler.removeCallbacks(autoRunnable);
						autoHandler.postDelayed(autoRunnable, 5000);
						focusListener.onItemMoved();
						scrollPrev();
					}
					return true;
				}
			}

			// The select key restarts the 5 s auto timer and opens the current card.
			if (items.size() > 0) {
				if (FocusLayout.isSelectKey(keyCode)) {
					autoHandler.removeCallbacks(autoRunnable);
					autoHandler.postDelayed(autoRunnable, 5000);
					notifyCurrentItem();
					return true;
				}
			}
		}
		return super.handleKey(keyCode);
	}

	/**
	 * scaleScroller X runs between 0 and 1000, so offset is 0 to 1; it is multiplied by 0, so the
	 * current card and every other card get scale 1.
	 */
	private void applyFlingScale() {
		float offset = scaleScroller.getCurrX() / 1000.0f;

		for (int i = 0; i < items.size(); i++) {
			if (i == currentIndex) {
				((HotItemView) items.get(i)).applyScale(1f + offset * (0f));
			} else {
				((HotItemView) items.get(i)).applyScale(1f);
			}
		}
	}

	/**
	 * Lays out the cards from the scroller position: the integer part picks the centred card, and
	 * the fraction is how far it has slid left toward the next.
	 */
	private void updateScroll() {
		// scroll position in items, wrapped into the item range
		float scrollValue = scroller.getCurrX() / 1000.0f;
		// Wraps positions past the end, such as 5000 with five items, which the animated
		// last-to-first move ends on and which maps back to item 0.
		while (scrollValue >= items.size()) {
			scrollValue -= items.size();
		}
		// Example with five items and X 2500: scrollValue 2.5, centre 2, neighbours 1 and 3, outer
		// neighbours 0 and 4, offset 0.5; the wrap steps below turn centre 0 into neighbours 4 and
		// 1.
		int npItemIndex = (int) scrollValue;

		int pItemIndex = npItemIndex - 1;
		if (pItemIndex < 0) {
			pItemIndex = items.size() - 1;
		}
		int nItemIndex = npItemIndex + 1;
		if (nItemIndex >= items.size()) {
			nItemIndex = 0;
		}
		int ppItemIndex = pItemIndex - 1;
		if (ppItemIndex < 0) {
			ppItemIndex = items.size() - 1;
		}
		int nnItemIndex = nItemIndex + 1;
		if (nnItemIndex >= items.size()) {
			nnItemIndex = 0;
		}
		// only the current item and two neighbours on each side stay visible
		for (int i = 0; i < (items.size()); i++) {
			// setData always makes at least five cards, so these five indices are distinct and all
			// five are shown.
			if (i == pItemIndex || i == nItemIndex || i == npItemIndex || i == ppItemIndex || i == nnItemIndex) {
				((HotItemView) items.get(i)).show();
			} else {
				((HotItemView) items.get(i)).hide();
			}
		}

		// Both factors applied to offset here are zero, so the centre card and its right neighbour
		// (2 minus the centre's scale) stay at scale 1.
		float offset = scrollValue - npItemIndex;
		float newScale = 1f * (1f - offset * (0f));

		((HotItemView) items.get(npItemIndex)).setScaleX(newScale);
		((HotItemView) items.get(npItemIndex)).setScaleY(newScale);

		((HotItemView) items.get(pItemIndex)).setScaleX(1f);
		((HotItemView) items.get(pItemIndex)).setScaleY(1f);

		((HotItemView) items.get(nItemIndex)).setScaleX(1f * (2f - ((HotItemView) items.get(npItemIndex)).getScaleX()));
		((HotItemView) items.get(nItemIndex)).setScaleY(1f * (2f - ((HotItemView) items.get(npItemIndex)).getScaleY()));

		((HotItemView) items.get(ppItemIndex)).setScaleX(1f);
		((HotItemView) items.get(ppItemIndex)).setScaleY(1f);

		((HotItemView) items.get(nnItemIndex)).setScaleX(1f);
		((HotItemView) items.get(nnItemIndex)).setScaleY(1f);

		for (int i = 0; i < (items.size()); i++) {
			((HotItemView) items.get(i)).setScaleX(1f * ((HotItemView) items.get(i)).getScaleX());
			((HotItemView) items.get(i)).setScaleY(1f * ((HotItemView) items.get(i)).getScaleY());
		}
		// Without focus, each visible card's inner content is scaled by the inverse of its
		// container scale, which is 1 while every container is at 1.
		if (!isFocusedInTree()) {
			((HotItemView) items.get(npItemIndex)).applyScale(1f / ((HotItemView) items.get(npItemIndex)).getScaleX());
			((HotItemView) items.get(pItemIndex)).applyScale(1f / ((HotItemView) items.get(pItemIndex)).getScaleX());
			((HotItemView) items.get(nItemIndex)).applyScale(1f / ((HotItemView) items.get(nItemIndex)).getScaleX());
			((HotItemView) items.get(ppItemIndex)).applyScale(1f / ((HotItemView) items.get(ppItemIndex)).getScaleX());
			((HotItemView) items.get(nnItemIndex)).applyScale(1f / ((HotItemView) items.get(nnItemIndex)).getScaleX());
		}
		// Left edge that centres one slot width on a scaled 1920-wide row; if scale returned its
		// argument, (1920 - 1109) / 2 gives 405.
		int start = (DeviceInfo2.scale(1920) - ITEM_STEP) / 2;
		// The centre card slides left by one full slot as offset goes from 0 to 1, e.g. 405 - 1109
		// * 0.5 = -149.5, truncated to -149.
		int nX = (int) (start - ITEM_STEP * offset * 1.0f);
		positionItem(npItemIndex, nX);
		positionItem(pItemIndex, (int) (nX - ITEM_STEP * 1.0f));
		positionItem(ppItemIndex, (int) (nX - ITEM_STEP * 2 * 1.0f));
		// Cards to the right are spaced by the slot width times the scale of the card to their
		// left; cards to the left use plain multiples of the slot.
		int nextX = (int) (nX + ITEM_STEP * ((HotItemView) items.get(npItemIndex)).getScaleX() / 1.0f);
		positionItem(nItemIndex, nextX);
		positionItem(nnItemIndex, (int) (nextX + ITEM_STEP * ((HotItemView) items.get(nItemIndex)).getScaleX() / 1.0f));
	}

	private void positionItem(int index, int baseLeft) {
		float containerScale = ((HotItemView) items.get(index)).getScaleX();
		// Shifts the card so a scaled slot centred at baseLeft + ITEM_STEP/2 also centres the
		// item; at scale 1 this gives 405 + 554 - 554.5 = 404.5 for baseLeft 405.
		float translateX = baseLeft + ((ITEM_STEP / 2) * containerScale) - (ITEM_WIDTH * (1.0f) / 2.0f);
		((HotItemView) items.get(index)).setX(translateX);
	}

	private void scrollPrev() {
		autoHandler.removeCallbacks(autoRunnable);
		// The auto timer restarts on each move: 5 s while focus is inside the carousel, 10 s
		// otherwise, which is also the auto-advance period.
		autoHandler.postDelayed(autoRunnable, isFocusedInTree() ? 5000 : 10000);
		int nextIndex = currentIndex - 1;
		if (nextIndex < 0) {
			moveTo(items.size() - 1, true);
		} else {
			moveTo(nextIndex, true);
		}
	}

	private void scrollNext() {
		autoHandler.removeCallbacks(autoRunnable);
		autoHandler.postDelayed(autoRunnable, isFocusedInTree() ? 5000 : 10000);
		int nextIndex = currentIndex + 1;
		if (nextIndex >= items.size()) {
			moveTo(0, true);
		} else {
			moveTo(nextIndex, true);
		}
	}

	@Override
	public void unfocusAll() {
		if (currentIndex >= 0) {
			((HotItemView) items.get(currentIndex)).setNormalHighlight();
		}

		// Animates scaleScroller from 1000 down to 0 over 300 ms, the reverse of
		// requestFocusInTree.
		scaleScroller.startScroll(1000, 0, -1000, 0, 300);
		refresh();

		super.unfocusAll();
	}

	public void selectItem(int index) {
		moveTo(index, false);
	}

	public void moveTo(int index, boolean anim) {
		// Out-of-range indices and reselecting the current index do nothing, so no animation
		// restarts and no listener call is scheduled.
		if (index < 0 || index >= items.size() || currentIndex == index) {
			return;
		}

		int oldIndex = currentIndex;
		currentIndex = index;
		((HotItemView) items.get(index)).onFocusGained();
		// Every card but the selected one is dimmed, and the selected one is raised to the front
		// so it draws over its neighbours.
		for (int i = 0; i < (items.size()); i++) {
			if (i != currentIndex) {
				((HotItemView) items.get(i)).dim();
			} else {
				((HotItemView) items.get(currentIndex)).restoreAlpha();
			}
		}
		if (oldIndex >= 0) {
			((HotItemView) items.get(oldIndex)).hideBadge();
		}

		((HotItemView) items.get(currentIndex)).bringToFront();

		if (isFocusedInTree()) {
			((HotItemView) items.get(currentIndex)).setActiveHighlight();
		} else {
			((HotItemView) items.get(currentIndex)).setNormalHighlight();
		}

		if (oldIndex >= 0 && oldIndex < items.size()) {
			((HotItemView) items.get(oldIndex)).setNormalHighlight();
		}

		for (int i = 0; i < (items.size()); i++) {
			if (i == currentIndex) {
				((HotItemView) items.get(i)).onFocusLost();
			} else {
				((HotItemView) items.get(i)).onBlur();
			}
		}

		// Ends any running move at its final position before a new one starts.
		scroller.abortAnimation();

		if (anim) {
			// Positions run in thousandths of an item, so a step from 1 to 3 scrolls 1000 to 3000;
			// last to first runs from 4000 to 5000 with five items, and first to last from 4999 to
			// 3999, so each wrap moves one slot instead of crossing the row.
			int from = oldIndex * 1000;
			int distance = 1000 * (currentIndex - oldIndex);
			// wrap around between the last and the first item
			if (currentIndex == 0 && oldIndex == items.size() - 1) {
				distance = 1000;
			} else if (currentIndex == items.size() - 1 && oldIndex == 0) {
				from = items.size() * 1000 - 1;
				distance = -1000;
			}
			scroller.startScroll(from, 0, distance, currentIndex - oldIndex, 500);
			refresh();
		} else {
			// The unanimated path starts a zero-duration scroll ending at currentIndex * 1000 and
			// calls updateScroll at once instead of waiting for computeScroll.
			scroller.startScroll(currentIndex * 1000, 0, 0, 1, 0);
			updateScroll();
		}

		// Reposting cancels any pending call, so quick successive moves notify the listener once,
		// for the last index.
		callbackHandler.removeCallbacks(focusRunnable);
		callbackHandler.postDelayed(focusRunnable, 100); //delay 100ms
	}

	@Override
	public void computeScroll() {
		// Each running scroller is stepped and refresh is called again, so the frames continue
		// until it finishes.
		if (!scroller.isFinished() && scroller.computeScrollOffset()) {
			updateScroll();
			refresh();
		}
		if (!scaleScroller.isFinished() && scaleScroller.computeScrollOffset()) {
			applyFlingScale();
			refresh();
		}
		super.computeScroll();
	}

	@Override
	public boolean requestFocusInTree() {
		if (currentIndex >= 0) {
			selectItem(currentIndex);
			autoHandler.removeCallbacks(autoRunnable);
			autoHandler.postDelayed(autoRunnable, 5000);

			((HotItemView) items.get(currentIndex)).setActiveHighlight();
		}

		// Animates scaleScroller from 0 up to 1000 over 300 ms when focus enters.
		scaleScroller.startScroll(0, 0, 1000, 0, 300);
		refresh();
		return super.requestFocusInTree();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (isFocusedInTree()) {
			// A fling whose end lies right of its start moves to the previous card, and any other
			// direction to the next; flings are ignored without focus.
			if (e1.getX() < e2.getX()) {
				scrollPrev();
			} else {
				scrollNext();
			}
			return true;
		}
		return false;
	}

	/**
	 * Turning auto mode on restarts the 5 s timer; turning it off cancels the pending step.
	 */
	public void setAuto(boolean enabled) {
		autoScroll = enabled;
		if (autoScroll) {
			autoHandler.removeCallbacks(autoRunnable);
			autoHandler.postDelayed(autoRunnable, 5000);
		} else {
			autoHandler.removeCallbacks(autoRunnable);
		}
	}

	public void setData(JsonWrapper spotlights) {
		// An empty array is ignored, keeping the existing cards and selection.
		if (spotlights.arrayLength() == 0) {
			return;
		}
		itemCount = spotlights.arrayLength();
		currentIndex = -1;

		for (int i = 0; i < items.size(); i++) {
			removeView((View) items.get(i));
		}
		items.clear();
		int itemSize = spotlights.arrayLength();
		// repeat the items so that at least five exist for the carousel
		if (itemSize < 5) {
			// Repetition rounds up to whole copies: one spotlight gives 5 cards, two give 6, three
			// give 6, four give 8.
			int newSize = (int) Math.ceil(5f / itemSize);
			itemSize *= newSize;
		}
		for (int i = 0; i < itemSize; i++) {
			// Each card binds entry i modulo the array length, so copies share the same JSON
			// object.
			HotItemView itemView = new HotItemView(getContext(), (i > 0 && itemCount == 1));

			addView(itemView, ITEM_WIDTH, ITEM_HEIGHT);
			items.add(itemView);
			itemView.bind(spotlights.getJsonAt(i % spotlights.arrayLength()), i % spotlights.arrayLength());
			// Cards start hidden; the moveTo below selects card 0 and lays out the visible window.
			itemView.hide();

			itemView.setScaleX(1f);
			itemView.setScaleY(1f);
		}
		moveTo(0, false);

		autoHandler.removeCallbacks(autoRunnable);
		// Auto-advance is armed only when more than one distinct spotlight exists.
		if (itemCount > 1) {
			autoHandler.postDelayed(autoRunnable, 5000);
		}
	}

	public void setOnItemFocusListener(ItemFocusListener l) {
		focusListener = l;
	}
}
