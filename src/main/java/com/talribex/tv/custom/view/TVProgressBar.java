/*
 * Draws a horizontal seek bar from three stacked children: a track, a fill whose width follows the
 * percent, and a thumb shown only while focused. setPercent and the Left/Right steps both go
 * through applyPercent, which resizes the fill, moves the thumb and notifies the
 * ProgressChangeListener. applyPercent reads trackWidth, which only onMeasure sets, so positions
 * use the width from the last measure. Holding an arrow key makes the steps grow larger.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.drawable.ShapeDrawables;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.ColorIds;
import com.altevel.obsfucated.resources.ResourceIds;

// TV Progress Bar
public class TVProgressBar extends BaseView {
    private View thumb = null;
    private View track = null;
    private View fill = null;
    // Khoảng cách từ mép trong bar đến vị trí của thumb
    private int padding;
    /**
     * View width minus padding on both sides, set in onMeasure. It is 0 until the first measure.
     */
    private float trackWidth;
    private float percent = 0;
    /**
     * step is the current increment, maxStep caps it, direction records the last step (1 forward,
     * -1 back, 0 none), and lastTime is when that step ran, in ms.
     */
    private float step = 0.002f;
    private float maxStep = 0.02f;
    private int direction = 0;
    private long lastTime = 0;
    private ProgressChangeListener listener;
    private boolean disabled = false;
    private boolean active = false;

    public TVProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TVProgressBar(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        focusable = true;
        padding = DeviceInfo2.scale(12);

        addView(track = new View(getContext()), BaseLayoutParams.MATCH_PARENT, BaseLayoutParams.MATCH_PARENT);
        track.setBackground(ShapeDrawables.createLargeSolid(getResources().getColor(ColorIds.progressTrack)));

        addView(fill = new View(getContext()));
        fill.setBackgroundResource(ResourceIds.progressFill);

        addView(thumb = new View(getContext()), DeviceInfo2.scale(48), DeviceInfo2.scale(48));
        thumb.setBackground(ShapeDrawables.createLargeSolid(getResources().getColor(ColorIds.progressThumb)));
        thumb.setVisibility(View.INVISIBLE);
    }

    private void setViewWidth(View view, int width) {
        // Assumes the child's layout params are RelativeLayout.LayoutParams, as the cast requires.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        lp.width = width;
        view.setLayoutParams(lp);
    }

    /**
     * For example, a 500 px view with padding 12 gives trackWidth 476. Then pc 0.5 gives a fill
     * width of 238 + 6 = 244 and thumb x = 12 + 0.5 * 452 = 238. pc is not clamped here.
     */
    private void applyPercent(float pc, boolean triggerListener) {
        this.percent = pc;
        setViewWidth(fill, (int) (trackWidth * pc) + padding / 2);
        int x = (int) (padding + pc * (trackWidth - padding * 2));
        thumb.setX(x);

        if (listener != null) {
            // The bar argument is always null. isUserInput is true only for key steps.
            listener.onProgressChanged(null, percent, triggerListener);
        }
    }

    public float getPercent() {
        return percent;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    public void unfocusAll() {
        thumb.setVisibility(INVISIBLE);

        super.unfocusAll();
    }

    public void stepForward() {
        long now = System.currentTimeMillis();
        PlaybackUtils.logDebug("LongClick: " + now);
        // The step resets to 0.005 on a change of direction or after more than 300 ms. Otherwise
        // it grows by 0.00003 per step, reaching maxStep 0.02 after 500 steps. So a first press
        // adds 0.005 and a quick repeat adds 0.00503. Because direction starts at 0, the initial
        // 0.002 is always replaced.
        if (direction != 1 || now - lastTime > 300) {
            step = 0.005f;
        }
        direction = 1;

        lastTime = now;
        percent += step;
        step = Math.min(maxStep, step + 0.00003f);

        // Clamped to 1 before the fill and thumb are updated.
        if (percent > 1) {
            percent = 1;
        }

        applyPercent(percent, true);
    }

    public void stepBackward() {
        long now = System.currentTimeMillis();
        PlaybackUtils.logDebug("LongClick: " + now);
        if (direction != -1 || now - lastTime > 300) {
            step = 0.005f;
        }
        direction = -1;

        lastTime = now;
        percent -= step;
        step = Math.min(maxStep, step + 0.00003f);

        // stepBackward mirrors stepForward and clamps at 0.
        if (percent < 0) {
            percent = 0;
        }

        applyPercent(percent, true);
    }

    @Override
    public boolean requestFocusInTree() {
        // The thumb shows only while focused; unfocusAll hides it again.
        thumb.setVisibility(VISIBLE);
        thumb.setBackgroundResource(ResourceIds.progressThumbFocused);

        return super.requestFocusInTree();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Fill and thumb positions are not recomputed here, so they keep the values from the last
        // applyPercent.
        trackWidth = getWidth() - padding * 2;
        RelativeLayout.LayoutParams trackParams = (RelativeLayout.LayoutParams) track.getLayoutParams();
        trackParams.width = (int) trackWidth;
        trackParams.height = DeviceInfo2.scale(12);
        trackParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        track.setLayoutParams(trackParams);
        track.setX(padding);

        RelativeLayout.LayoutParams fillParams = (RelativeLayout.LayoutParams) fill.getLayoutParams();
        fillParams.height = DeviceInfo2.scale(12);
        fillParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        fill.setLayoutParams(fillParams);
        fill.setX(padding);

        RelativeLayout.LayoutParams stParams = (RelativeLayout.LayoutParams) thumb.getLayoutParams();
        // The thumb is laid out 35 scaled square, replacing the 48 given in initView.
        stParams.width = DeviceInfo2.scale(35);
        stParams.height = DeviceInfo2.scale(35);
        stParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        thumb.setLayoutParams(stParams);
    }


    public void setBackgroundProgress(int resId) {
        fill.setBackgroundResource(resId);
    }

    public void setBackgroundProgress(Drawable background) {
        fill.setBackground(background);
    }

    public void setBackgroundView(int resId) {
        track.setBackgroundResource(resId);
    }

    public void setBackgroundView(Drawable background) {
        track.setBackground(background);
    }

    public void setPercent(float pc) {
        applyPercent(pc, false);
    }

    @Override
    public boolean handleKey(int keyCode) {
        // Arrows move the bar only while it is focused and not disabled. Otherwise the key goes to
        // super.
        if (focused && !disabled) {
            PlaybackUtils.logDebug("onKeyDown" + keyCode);
            if (FocusLayout.isLeftKey(keyCode)) {
                stepBackward();
                return true;
            }
            if (FocusLayout.isRightKey(keyCode)) {
                stepForward();
                return true;
            }
        }
        return super.handleKey(keyCode);
    }

    public void setOnProgressBarListener(ProgressChangeListener l) {
        this.listener = l;
    }

    public interface ProgressChangeListener {
        void onProgressChanged(TVProgressBar bar, float pc, boolean isUserInput);
    }
}
