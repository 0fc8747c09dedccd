package com.talribex.tv.custom.view;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.DeviceInfo2;

public class HomeLayoutManager extends GridLayoutManager {
	private int lastScrollState;
	private int scrollOffset;

	protected HomeLayoutManager() {
		super(null, 1);
	}

	@Override
	public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
		PlaybackUtils.logDebug("scrollVerticallyBy 1:  -- " + dy);
		return super.scrollVerticallyBy(dy, recycler, state);
	}

	@Override
	public void scrollToPosition(int position) {
		lastScrollState = position;
		super.scrollToPosition(position);
	}

	@Override
	public void onScrollStateChanged(int state) {
		// lastScrollState holds the previous value written here or by scrollToPosition. Ending a drag, or
		// starting one from idle, stores 0. A drag that interrupts settling stores a scaled -636.
		// Any other state stores -1.
		if (state == RecyclerView.SCROLL_STATE_IDLE) {
			if (lastScrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
				scrollOffset = 0;
			}
		} else if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
			if (lastScrollState == RecyclerView.SCROLL_STATE_IDLE) {
				scrollOffset = 0;
			} else if (lastScrollState == RecyclerView.SCROLL_STATE_SETTLING) {
				scrollOffset = DeviceInfo2.scale(-636);
			}
		} else {
			scrollOffset = -1;
		}
		PlaybackUtils.logWarning("scrollToPosition: setSelectionSmooth " + state + " -- " + lastScrollState + " -- " + scrollOffset);
		// Stored only after the comparisons above, so they always see the previous value.
		lastScrollState = state;
		super.onScrollStateChanged(state);
	}

	@Override
	public void scrollToPositionWithOffset(int position, int offset) {
		PlaybackUtils.logDebug("scrollToPosition 2: " + position + " -- " + offset + " -- " + scrollOffset);
		// a stored value other than -1 replaces the requested offset
		if (scrollOffset != -1) {
			super.scrollToPositionWithOffset(position, scrollOffset);
		} else {
			super.scrollToPositionWithOffset(position, offset);
		}
	}
}
