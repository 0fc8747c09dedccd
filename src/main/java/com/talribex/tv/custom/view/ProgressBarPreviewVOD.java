/*
 * Draws a thin horizontal progress bar: a full-width track and a fill, both 6 scaled px tall and
 * centered vertically. The fill is sized to currentProgress / totalProgress of the track width.
 * Each setter stores its value and posts a SetProgressTask or SetTotalProgressTask carrying this
 * bar and the value, while updateFillWidth does the same arithmetic inline. ProgressUpdate and
 * TotalProgressUpdate hold the matching width calculations.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.drawable.ShapeDrawables;
import com.altevel.obsfucated.request.DeviceInfo2;

public class ProgressBarPreviewVOD extends BaseView {
	View progressFill;
	View progressTrack;
	/**
	 * Both values start at 1 so the ratio is defined before any setter runs. The setters ignore
	 * values of 0 or below, so totalProgress cannot reach 0 through them.
	 */
	int totalProgress = 1;
	int currentProgress = 1;
	/**
	 * Cached in onMeasure from getWidth, which reports the size from the previous layout. It stays
	 * 0 until the view has been laid out once.
	 */
	int trackWidth = 0;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		trackWidth = getWidth();
	}

	public void init(Context context) {
		progressFill = new View(context);
		progressTrack = new View(context);
		RelativeLayout.LayoutParams trackParams = new RelativeLayout.LayoutParams(
		ViewGroup.LayoutParams.MATCH_PARENT,
			DeviceInfo2.scale(6)
		);
		trackParams.addRule(RelativeLayout.CENTER_VERTICAL);
		RelativeLayout.LayoutParams fillParams = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			DeviceInfo2.scale(6)
		);
		fillParams.addRule(RelativeLayout.CENTER_VERTICAL);
		progressTrack.setLayoutParams(trackParams);
		progressFill.setLayoutParams(fillParams);
		// The track is added before the fill so the fill draws on top of it.
		addView(progressTrack);
		addView(progressFill);
		progressFill.setBackground(ShapeDrawables.getSmallThemeBorder());
		progressTrack.setBackground(ShapeDrawables.getSmallGrayBackground());


	}
	public void setTotalProgress(int total) {
		// Ignoring non-positive totals keeps the ratio's divisor above zero.
		if(total <= 0) return;
		this.totalProgress = total;
		post(new SetTotalProgressTask(this, total));
	}
	public void updateFillWidth() {
		// The outer post waits on this view's queue and the inner one on the track's, so the width
		// is read after pending layout. For example, a 400 px track with progress 30 of 120 gives
		// a ratio of 0.25 and a 100 px fill. Progress above the total is capped at the full width.
		this.post(new Runnable() {
			public void run() {
				progressTrack.post(new Runnable() {
					public void run() {
						int trackWidth = progressTrack.getWidth();
						float ratio = (float) currentProgress / totalProgress;
						if (ratio > 1f) ratio = 1f;
						int fillWidth = (int) (trackWidth * ratio);
						RelativeLayout.LayoutParams fillParams = new RelativeLayout.LayoutParams(
							fillWidth,
							DeviceInfo2.scale(6)
						);
						fillParams.addRule(RelativeLayout.CENTER_VERTICAL);
						progressFill.setLayoutParams(fillParams);
					}
				});
			}
		});
	}
	public ProgressBarPreviewVOD(Context context) {
		super(context);
		init(context);
	}

	public ProgressBarPreviewVOD(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Overloads View.setBackground(Drawable) with an int color. It recolors the track, not this
	 * view.
	 */
	public void setBackground(int color) {
		progressTrack.setBackgroundColor(color);
	}

	public void setBackgroundProgress(Drawable background) {
		progressFill.setBackground(background);
	}
	public void setColorProcess(int color) {
		progressFill.setBackgroundColor(color);

	}

	public void setProgress(int progress) {
		// Progress of 0 or below is ignored and leaves the previous value.
		if(progress > 0){
			this.currentProgress = progress;
			post(new SetProgressTask(this,progress));
		}
	}


}
