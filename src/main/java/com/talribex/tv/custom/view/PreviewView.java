/*
 * Builds a black preview panel that hosts one PlayerView shared across instances. initView stacks
 * its layers bottom to top: the player container, a right-aligned switch image, an overlay
 * container, then an opaque black view. The static instance is the most recently built panel,
 * returned by getInstance. requestFocusInTree returns false, so this panel does not take focus
 * through that call.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.ui.PlayerView;
import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.request.DeviceInfo2;

public class PreviewView extends BaseView {
	private static PreviewView instance;
	/**
	 * Static so a single player object is shared by every PreviewView, and attachPlayer moves it
	 * between containers.
	 */
	private static PlayerView playerView;

	private BaseView playerContainer;
	private BaseView overlayView;
	private View blackOverlay;
	private TVSwitchImage switchImage;
	private int switchWidth, switchHeight;
	private int playerWidth, playerHeight;
	private String defaultText = "";
	private int currentIndex = 0;
	private String pendingText = "";
	boolean isActive = false;


	// Moves the shared player into this view's container
	private void attachPlayer() {
		if (playerView == null) {
			playerView = new PlayerView(getContext());
		}
		// A View can have only one parent, so the player is removed from another container before
		// being added here. If it already sits in this container, it is not added again.
		if (playerView.getParent() != null) {
			BaseView targetView = (BaseView) playerView.getParent();
			if (targetView != playerContainer) {
				targetView.removeView(playerView);
				playerContainer.addView(playerView, playerWidth, playerHeight);
			}
		} else {
			playerContainer.addView(playerView, playerWidth, playerHeight);
		}
		// Right-aligned within the full-size container, at 1164x655 scaled.
		RelativeLayout.LayoutParams playerLayoutParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
		playerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		playerView.setLayoutParams(playerLayoutParams);
	}

	private void initView() {
		instance = this;
		switchWidth = DeviceInfo2.scale(1164);
		switchHeight = DeviceInfo2.scale(655);
		playerWidth = DeviceInfo2.scale(1164);
		playerHeight = DeviceInfo2.scale(655);

		setBackgroundColor(Color.BLACK);
		
		addView(playerContainer = new BaseView(getContext()), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		attachPlayer();

		addView(switchImage = new TVSwitchImage(getContext()), switchWidth, switchHeight);
		RelativeLayout.LayoutParams switchLayoutParams = (RelativeLayout.LayoutParams) switchImage.getLayoutParams();
		switchLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		switchImage.setLayoutParams(switchLayoutParams);
		
		addView(overlayView = new BaseView(getContext()), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		
		// Added last, so it draws above the player and every other layer.
		blackOverlay = new View(getContext());
		blackOverlay.setBackgroundColor(Color.BLACK);
		addView(blackOverlay, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public PreviewView(Context context) {
		super(context);
		initView();
	}

	public PreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public static PreviewView getInstance() {
		return instance;
	}

	@Override
	public boolean requestFocusInTree() {
		return false;
	}


}
