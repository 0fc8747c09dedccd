/*
 * Lays out children in one row, or in a column when horizontal is false, at fixed offsets, and
 * scrolls them by shifting each child's X or Y so the focused child sits near the middle. Adding a
 * child recomputes the offsets and snaps the scroll. Focus changes from keys or setFocus update
 * targetOffset, and computeScroll then eases scrollOffset toward it frame by frame through
 * applyScroll. Focus moves call requestFocusInTree or unfocusAll on FocusLayout children and
 * report each change to the FocusListener.
 */
package com.altevel.obsfucated.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;

/** LinearLayout có tổ chức lại để có thể scroll **/
public class LinearFocusLayout extends BaseView {
	protected boolean horizontal = true;
	protected FocusListener focusListener = null;
	/**
	 * Start coordinate of each child along the axis, in child order, rebuilt by
	 * computeItemOffsets.
	 */
	protected float itemOffsets[];
	protected int itemStart = 0;
	protected int currentFocus = 0;
	/**
	 * targetOffset is where the scroll should end and scrollOffset is where it is now; the two
	 * differ only while easing.
	 */
	protected float targetOffset = 0.0f;
	protected float scrollOffset = 0.0f;
	protected float scale = 1f;

	public LinearFocusLayout(Context context) {
		super(context);
		applyPadding();
	}

	private void applyPadding() {
		// A scaled value below 1 is raised to 1.
		scale = DeviceInfo2.scale(25);
		if (scale < 1)
			scale = 1;
		focusable = true;
	}

	public LinearFocusLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyPadding();
	}

	private void onChildAdded(View view) {
		if (horizontal) {
			// Children must carry RelativeLayout.LayoutParams, or this cast and the one in
			// computeItemOffsets fail.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view
					.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			view.setLayoutParams(params);
		}
		// Offsets are rebuilt before scrolling so that updateScrollTarget reads an array sized to
		// the new child count.
		computeItemOffsets();
		scrollToCurrent();
		applyScroll();
	}

	protected void computeItemOffsets() {
		int currentStart = itemStart;
		if (itemOffsets == null
				|| itemOffsets.length != getChildCount()) {
			itemOffsets = new float[getChildCount()];
		}

		// Offsets are a running sum of layout widths (heights when vertical) starting from
		// itemStart: itemStart 10 with widths 100 and 200 gives 10 and 110.
		for (int i = 0; i < getChildCount(); i++) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getChildAt(
					i).getLayoutParams();
			itemOffsets[i] = currentStart;
			currentStart += horizontal ? params.width : params.height;
		}
	}

	public void scrollToCurrent() {
		updateScrollTarget(true);
	}

	public void focusChild(int idx) {
		setFocus(idx, true);
	}

	public void setFocus(int idx, boolean moveView) {
		// The new index is always notified, even when it is unchanged; the old index is unfocused
		// only if it differs.
		int last = currentFocus;
		currentFocus = idx;
		this.notifyFocused(currentFocus);
		
		if (last != currentFocus) {
			notifyUnfocused(last);
		}
		updateScrollTarget(moveView);
		
	}

	/**
	 * Focus is clamped to the last child first. The target then places the focused item at half
	 * the view width (height when vertical), and items within the first half keep the scroll at 0. For example, width
	 * 1000 and offset 700 give a target of 200. With moveView false the scroll jumps there instead
	 * of easing.
	 */
	public void updateScrollTarget(boolean moveView) {
		if (getChildCount() == 0)
			return;
		if (currentFocus >= itemOffsets.length) {
			currentFocus = itemOffsets.length - 1;
		}
		targetOffset = itemOffsets[currentFocus] - itemStart;

		// Vị trí sẽ đặt View ở giữa
		
		if (targetOffset < (horizontal ? getWidth() : getHeight())/2) {
			targetOffset = 0;
		} else {
			targetOffset -= (horizontal ? getWidth() : getHeight())/2;
		}
		//Có cuộn hay không
		if (!moveView) {
			scrollOffset = targetOffset;
			applyScroll();
		}
		invalidate();
		
	}

	protected boolean focusPrevious() {
		int last = currentFocus;
		currentFocus--;
		// At the first child nothing is notified, and false tells the caller that focus did not
		// move.
		if (currentFocus < 0) {
			currentFocus = 0;
			return false;
		}
		this.notifyFocused(currentFocus);
		this.notifyUnfocused(last);
		scrollToCurrent();
		return true;
	}

	protected boolean focusNext() {
		int last = currentFocus;
		currentFocus++;
		// Past the end, focus returns to the last child, or to 0 when there are no children.
		if (currentFocus >= getChildCount()) {
			currentFocus = Math.max(getChildCount() - 1, 0);
			return false;
		}
		this.notifyFocused(currentFocus);
		this.notifyUnfocused(last);

		scrollToCurrent();
		return true;
	}

	protected void notifyFocused(int idx) {
		if (getChildAt(idx) instanceof FocusLayout) {
			((FocusLayout) getChildAt(idx)).requestFocusInTree();
		}
		if (focusListener != null) {
			focusListener.onFocused(idx);
			focusListener.onFocused(getChildAt(idx));
		}
	}

	protected void notifyUnfocused(int idx) {
		if (getChildAt(idx) instanceof FocusLayout) {
			((FocusLayout) getChildAt(idx)).unfocusAll();
		}
		if (focusListener != null) {
			focusListener.onUnFocused(idx);
			focusListener.onUnFocused(getChildAt(idx));
		}
	}

	protected void applyScroll() {
		// Each child sits at its own offset minus the shared scroll, so all children move
		// together.
		for (int i = 0; i < getChildCount(); i++) {
			if (horizontal) {
				getChildAt(i).setX(itemOffsets[i] - scrollOffset);
			} else {
				getChildAt(i).setY(itemOffsets[i] - scrollOffset);
			}
		}
	}

	@Override
	public void addView(View child) {
		super.addView(child);
		onChildAdded(child);
	}

	@Override
	public void addView(View child, int index) {
		super.addView(child, index);
		onChildAdded(child);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		onChildAdded(child);
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		super.addView(child, params);
		onChildAdded(child);
	}

	@Override
	public void addView(View child, int width, int height) {
		super.addView(child, width, height);
		onChildAdded(child);
	}

	@Override
	public void computeScroll() {
		if (scrollOffset != targetOffset) {
			// In low-memory mode the scroll jumps straight to the target.
			if (AppUtils.lowMemory) {
				scrollOffset = targetOffset;
			} else {
				// Each frame covers a fifth of the remaining distance, so going from 0 toward 100
				// gives 20, 36, 48.8; it snaps once within 1 pixel, and invalidate keeps frames
				// coming until then.
				scrollOffset = scrollOffset * 0.8f + targetOffset * 0.2f;
				if (Math.abs(scrollOffset - targetOffset) < 1.0f) {
					scrollOffset = targetOffset;
				}
			}
			applyScroll();
			invalidate();
		}
	}

	public int getCurrentFocus() {
		return currentFocus;
	}

	public int getViewCount() {
		return getChildCount();
	}

	/**
	 * The new start takes effect at the next computeItemOffsets, which runs when a child is added.
	 */
	public void setItemStart(int start) {
		itemStart = start;
	}

	public void setLinearFocusListener(FocusListener listener) {
		focusListener = listener;
	}

	/**
	 * Sets the index only, with no listener calls and no scroll update.
	 */
	public void set_currFocus(int idx) {
		currentFocus = idx;
	}
	/**
	 * Holds the key of the last move handled; it is cleared when that key is released.
	 */
	int lastKeyCode = -1;
	@Override
	public boolean handleKey(int keyCode) {
		// When the layout is not focused, or for other keys, the key goes to BaseView.handleKey.
		// Horizontally, left and right are consumed even at either end. Vertically, up and down
		// pass on when focus cannot move, so an outer handler can take them.
		if(focused)
		if(horizontal){
			if(FocusLayout.isLeftKey(keyCode)){
				focusPrevious();
				lastKeyCode = keyCode;
				return true;
			}
			if(FocusLayout.isRightKey(keyCode)){
				focusNext();
				lastKeyCode = keyCode;
				return true;
			}
		}else{
			if(FocusLayout.isUpKey(keyCode)){
				if(focusPrevious()){
					lastKeyCode = keyCode;
					return true;
				}
			}
			if(FocusLayout.isDownKey(keyCode)){
				if(focusNext()){
					lastKeyCode = keyCode; 
					return true;
				}
			} 			
		}		

		return super.handleKey(keyCode);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(lastKeyCode == keyCode)lastKeyCode = -1;
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) { 
		return super.onTouchEvent(event);
	}
	
}
