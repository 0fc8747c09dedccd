/*
 * Builds a horizontal row of home-screen tabs that reacts to focus, key and touch input. Each
 * addTitleView call creates one tab container holding an icon, a title, a bottom indicator view
 * and an overlay view, and appends the pieces to parallel vectors so one index reaches every part
 * of a tab. The overridden focus callbacks (notifyFocused, notifyUnfocused, unfocusAll,
 * requestFocusInTree) restyle tabs by that index, switching indicator backgrounds and text colors
 * and optionally dimming unselected titles. Taps map an x position to the tab under it, and drags
 * set the inherited targetOffset from the offset recorded at touch-down. Tabs are cleared through
 * removeAllViews so the vectors stay in step with the child views.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.ColorIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.ViewIds;
import com.altevel.obsfucated.widget.LinearFocusLayout;

import java.util.Vector;

/**
 * 首页标题栏
 */
public class HomeTitle extends LinearFocusLayout
{

	private static final int leftMargin = DeviceInfo2.scale(24);
	private static final int textGap = DeviceInfo2.scale(24);
	private static final int noSubtitleWidth = DeviceInfo2.scale(12);
	
	/**
	 * Parallel per-tab lists: itemViews, titleViews, selectorViews and subtitleViews each gain
	 * exactly one entry per addTitleView call, so index i in any of them belongs to the same tab.
	 */
	private Vector itemViews = new Vector();
	private Vector titleViews = new Vector();
	private Vector tabs = new Vector();
	private Vector selectorViews = new Vector();
	private Vector subtitleViews = new Vector();
	private Vector spareViews = new Vector();

	/**
	 * Dims the titles that are not selected when the selection is highlighted.
	 */
	public boolean dimOthers = false;
	/**
	 * Holds only the strings passed to addTitle; addTitleView called directly adds a tab without
	 * adding here.
	 */
	public Vector titles = new Vector();

	/**
	 * Scroll offset captured at touch-down, used as the base for every drag distance in onScroll.
	 */
	private float downX = 0.0f;

	public HomeTitle(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	public HomeTitle(Context context)
	{
		super(context);
		initView();
	}

	private void initView()
	{
		setClickEnable(true);
	}

	/**
	 * Marks the current tab as the selected one when focus leaves the bar; with dimOthers set,
	 * every other title fades to half opacity over 300 ms. currentFocus must be a valid tab index
	 * here, or the vector lookups throw.
	 */
	@Override
	public void unfocusAll()
	{
		((TextView) titleViews.get(currentFocus)).setTextColor(getResources().getColor(ColorIds.tabTextSelected));
		((View) selectorViews.get(currentFocus)).setBackgroundResource(ResourceIds.tabIndicatorSelected);

		for (int i = 0; i < titleViews.size(); i++)
		{
			if ((dimOthers) && (i != currentFocus))
			{
				AppUtils.fadeTo((View) titleViews.get(i), 300, 0.5f);
			}
		}

		super.unfocusAll();
	}

	/**
	 * Called with the index of the newly focused tab; the index must exist in all four vectors.
	 */
	@Override
	protected void notifyFocused(int index)
	{
		super.notifyFocused(index);
		((View) selectorViews.get(index)).setBackgroundResource(ResourceIds.tabIndicatorFocused);
		((View) subtitleViews.get(index)).setVisibility(View.GONE);
		((TextView) titleViews.get(index)).setTextColor(getResources().getColor(ColorIds.tabTextFocused));

		PlaybackUtils.logDebug("addTabHomeTitle=>" + ((View) selectorViews.get(index)).getHeight() + "_" + ((View) itemViews.get(index)).getHeight());
	}

	@Override
	protected void notifyUnfocused(int index)
	{
		super.notifyUnfocused(index);
		((View) selectorViews.get(index)).setBackgroundResource(ResourceIds.tabIndicatorNormal);
		((View) subtitleViews.get(index)).setVisibility(View.GONE);
		((TextView) titleViews.get(index)).setTextColor(getResources().getColor(ColorIds.tabTextNormal));
	}

	/**
	 * Adds a tab without an icon and records its text in titles.
	 */
	public void addTitle(String title)
	{
		addTitleView(title, null);

		titles.add(title);
	}

	/**
	 * @param title
	 * @param imageUrl
	 *            URL of the icon shown before the title, or null for none
	 */
	public void addTitleView(String title, String imageUrl)
	{
		// The container is the tab's cell in this row; the icon, title, indicator and overlay are
		// all laid out inside it with RelativeLayout rules.
		final BaseView container = new BaseView(getContext());
		final IconImage iconView;
		final BaseTextView titleView;
		final View selectorView;
		final View subtitleView;

		itemViews.add(container);

		{
			iconView = new IconImage(getContext());
			int iconID = ViewIds.imageTabIcon;
			iconView.setId(iconID);
			container.addView(iconView, DeviceInfo2.scale(55), DeviceInfo2.scale(55));

			// Vertically centered and inset by leftMargin; the title below is anchored RIGHT_OF
			// this view through its id.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
			lp.leftMargin = leftMargin;
			lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			iconView.setLayoutParams(lp);

			titleView = new BaseTextView(getContext());
			titleView.setText(title);
			titleView.setTextColor(getResources().getColor(ColorIds.tabTextNormal));
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceInfo2.scale(32));
			titleView.setFont(5);
			titleView.setGravity(Gravity.CENTER);

			container.addView(titleView, RelativeLayout.LayoutParams.WRAP_CONTENT, 88);

			RelativeLayout.LayoutParams t_lp = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
			t_lp.addRule(RelativeLayout.RIGHT_OF, iconID);
			t_lp.leftMargin = t_lp.rightMargin = textGap;
			// With an icon present, the gap between icon and title shrinks from textGap to 15
			// scaled pixels.
			if (imageUrl != null && imageUrl.length() > 0)
			{
				t_lp.leftMargin = DeviceInfo2.scale(15);
			}
			titleView.setLayoutParams(t_lp);
			titleView.setMinWidth(40);

			titleView.setMaxLines(1);
			titleView.setEllipsize(TextUtils.TruncateAt.END);

			titleViews.add(titleView);

			// Measures with unspecified specs to get the title's natural width before the item is
			// sized.
			titleView.measure(0, 0);
			// Item width is the text width plus a textGap on each side, capped at 450 scaled. For
			// example, a 100 px title with textGap 24 gives 148.
			int itemWidth = Math.min(titleView.getMeasuredWidth() + textGap * 2, DeviceInfo2.scale(450));

			// The container adds extra room for an icon (145 scaled) or a small pad without one;
			// the 148 px example becomes 160 with no icon when noSubtitleWidth is 12.
			addView(container, itemWidth + (imageUrl != null && !imageUrl.isEmpty() ? DeviceInfo2.scale(145) : noSubtitleWidth), DeviceInfo2.scale(88));

			selectorView = new View(getContext());
			subtitleView = new View(getContext());
			// Indicator and overlay take the item width, not the container width, so they cover
			// the text area only.
			container.addView(selectorView, itemWidth, DeviceInfo2.scale(88));
			container.addView(subtitleView, itemWidth, DeviceInfo2.scale(88));

			RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) selectorView.getLayoutParams();
			llp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			selectorView.setLayoutParams(llp);
			selectorView.setBackgroundResource(ResourceIds.tabIndicatorNormal);

			llp = (RelativeLayout.LayoutParams) subtitleView.getLayoutParams();
			subtitleView.setLayoutParams(llp);
			subtitleView.setBackgroundResource(ResourceIds.tabOverlayBackground);
			subtitleView.setVisibility(View.GONE);

			selectorViews.add(selectorView);
			subtitleViews.add(subtitleView);

			// With an icon, the final container and indicator widths depend on the icon's loaded
			// size, so they are recomputed after a 100 ms delay.
			if (imageUrl != null && imageUrl.length() > 0)
			{
				iconView.setVisibility(View.VISIBLE);
				AppUtils.loadImage(getContext(), iconView, imageUrl);

				// Resize the item once the icon and title have been laid out
				PlaybackUtils.getHandler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						BaseView.BaseLayoutParams ct_lp = (BaseView.BaseLayoutParams) container.getLayoutParams();
						RelativeLayout.LayoutParams html_lp = (BaseView.BaseLayoutParams) selectorView.getLayoutParams();

						// The container is at least 200 scaled wide, otherwise title width plus
						// icon width plus 105 scaled.
						ct_lp.width = Math.max(DeviceInfo2.scale(200), titleView.getMeasuredWidth() + iconView.getWidth() + DeviceInfo2.scale(105));
						ct_lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
						container.setLayoutParams(ct_lp);

						html_lp.width = titleView.getWidth() + iconView.getLayoutParams().width + DeviceInfo2.scale(15) + 2 * leftMargin;
						ct_lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
						selectorView.setLayoutParams(html_lp);
					}
				}, 100L);

				// The whole bar stays invisible for 150 ms, so it reappears only after the 100 ms
				// resize above has run and the intermediate size is not shown.
				setVisibility(View.INVISIBLE);
				PlaybackUtils.getHandler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						setVisibility(View.VISIBLE);
					}
				}, 150L);
			}
			else
			{
				// Without an icon the container height is set to a fixed 100 and the icon is
				// removed from layout.
				t_lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
				t_lp.height = 100;
				container.setLayoutParams(t_lp);
				container.requestLayout();
				iconView.setVisibility(View.GONE);
			}
		}
		// Brings the icon and title above the indicator and overlay, which were added to the
		// container after them.
		iconView.bringToFront();
		titleView.bringToFront();
	}

	/**
	 * When the bar regains focus, restores the focused style on the current tab, if any, and fades
	 * every title back to full opacity before the parent handles the request.
	 */
	@Override
	public boolean requestFocusInTree()
	{
		if (!titleViews.isEmpty())
		{
			if (currentFocus >= 0)
			{
				((View) selectorViews.get(currentFocus)).setBackgroundResource(ResourceIds.tabIndicatorFocused);
				((View) subtitleViews.get(currentFocus)).setVisibility(View.GONE);
				((TextView) titleViews.get(currentFocus)).setTextColor(getResources().getColor(ColorIds.tabTextFocused));
			}
		}

		// Fades every title back in, undoing the dimming from unfocusAll.
		for (int i = 0; i < titleViews.size(); i++)
		{
			AppUtils.fadeIn((View) titleViews.get(i), 300);
		}
		return super.requestFocusInTree();
	}

	/**
	 * Remembers where the content was scrolled when the finger went down.
	 */
	@Override
	public boolean onDown(MotionEvent e)
	{
		boolean flag = super.onDown(e);
		downX = scrollOffset;
		return flag;
	}

	/**
	 * The target is the offset at touch-down plus the distance from the first touch point to the
	 * current one, clamped at zero only. For example, downX 50 and a 120 px drag to the left give
	 * 170; an 80 px drag to the right gives -30, clamped to 0.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		targetOffset = downX + (e1.getX() - e2.getX());
		if (targetOffset < 0.0f)
			targetOffset = 0.0f;
		refresh();
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		e.getAction();
		return super.onTouchEvent(e);
	}

	/**
	 * Clears the per-tab vectors along with the child views so later indices start from zero
	 * again.
	 */
	@Override
	public void removeAllViews()
	{
		super.removeAllViews();
		itemViews.clear();
		titleViews.clear();
		selectorViews.clear();
		subtitleViews.clear();
		titles.clear();
	}

	/**
	 * An unfocused bar takes focus and then lets the parent handle the tap. A focused bar focuses
	 * the first tab whose horizontal span includes x (both edges inclusive) and stops there; only
	 * when no tab matches does the parent handle the tap.
	 */
	@Override
	protected void onTapAt(int x, int y)
	{
		if (!isFocusedInTree())
		{
			takeFocus();
		}
		else
		{
			for (int i = 0; i < itemViews.size(); i++)
			{
				if ((itemViews.get(i) != null) && (((View) itemViews.get(i)).getX() <= x) && (((View) itemViews.get(i)).getX() + ((View) itemViews.get(i)).getWidth() >= x))
				{
					focusChild(i);
					return;
				}
			}
		}
		super.onTapAt(x, y);
	}

	@Override
	public boolean handleKey(int keyCode)
	{
		// The select key acts like a press of key code 20 while focused
		if ((isFocusedInTree()) && (FocusLayout.isSelectKey(keyCode)))
		{
			return handleKey(20);
		}
		// Any other key, and any key while the bar is unfocused, goes to the parent's handling
		// unchanged.
		return super.handleKey(keyCode);
	}
}
