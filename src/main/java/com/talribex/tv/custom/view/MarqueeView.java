/*
 * Horizontal text ticker. The text sits between two blank spacers, each resized to the view's
 * width when scrolling starts, so the text enters from the right edge and leaves fully off the
 * left. computeScroll advances the offset every frame and repeats the pass showTurn times,
 * reporting start, each pass, the end and taps to an optional listener. The view is only visible
 * while scrolling.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talribex.sctv.view.BaseTextView;
import com.altevel.obsfucated.request.DeviceInfo2;

// 跑马灯

public class MarqueeView extends HorizontalScrollView {
    public static abstract class MarqueeListener {
        public abstract void onClick(MarqueeView view);

        public abstract void onStart(MarqueeView view);

        public abstract void onTurn(MarqueeView view);

        public abstract void onFinish(MarqueeView view);
    }

    private TextView textView;
    private MarqueeListener listener = null;
    private boolean scrolling = false;
    private float scrollOffset = 0.0F;
    /**
     * Number of passes each startScrolling call runs; it is copied into remainingTurns at start.
     */
    private int showTurn = 2;
    private int remainingTurns = 1;
    private View leftSpacer;
    private View rightSpacer;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initLayout();
    }

    public MarqueeView(Context context) {
        super(context);
        initLayout();
    }

    private void initLayout() {
        LinearLayout layout = new LinearLayout(getContext());
        addView(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView((leftSpacer = new View(getContext())), DeviceInfo2.screenWidth, ViewGroup.LayoutParams.MATCH_PARENT);

        textView = new BaseTextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceInfo2.scale(35));
        layout.addView(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layout.addView((rightSpacer = new View(getContext())), DeviceInfo2.screenWidth, ViewGroup.LayoutParams.MATCH_PARENT);

        setVisibility(View.INVISIBLE);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        // Any touch event on the content, not only a completed click, calls handleClick and is
        // consumed.
        layout.setClickable(true);
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleClick();
                return true;
            }
        });
    }

    /**
     * Advances the scroll on every frame until the text has passed the view.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scrolling) {
            // Moves 2 scaled pixels per frame. A pass ends when the right edge of the visible area
            // reaches the end of the content. For example, with a 1000 px view and 400 px text the
            // content is 2400 px, so the pass ends once the offset reaches 1400.
            scrollOffset = (scrollOffset + DeviceInfo2.scale(2));
            if (scrollOffset + getWidth() >= leftSpacer.getWidth() + rightSpacer.getWidth() + textView.getWidth()) {
                // With showTurn 2, the first pass end drops the count to 1, rewinds to the start
                // and reports a new pass; the second drops it to 0 and stops.
                if (--remainingTurns > 0) {
                    scrollOffset = 0.0F;
                    if (listener != null)
                        listener.onTurn(this);
                } else
                    stopScrolling();
            }
            setScrollX((int) scrollOffset);
            // Invalidating keeps computeScroll being called on the next frames, which drives the
            // animation.
            invalidate();
            postInvalidate();
        }
    }

    public void handleClick() {
        if (getVisibility() != View.VISIBLE)
            return;
        if (listener != null)
            listener.onClick(this);
    }

    public void stopScrolling() {
        scrolling = false;
        setVisibility(View.INVISIBLE);
        if (listener != null)
            listener.onFinish(this);
    }

    /**
     * Posted so getWidth returns the laid-out width when the spacers are sized. onTurn fires here
     * for the first pass as well as after onStart.
     */
    public void startScrolling() {
        post(new Runnable() {
            @Override
            public void run() {
                remainingTurns = showTurn;
                setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams lp;

                lp = (LinearLayout.LayoutParams) leftSpacer.getLayoutParams();
                lp.width = getWidth();
                leftSpacer.setLayoutParams(lp);
                lp = (LinearLayout.LayoutParams) rightSpacer.getLayoutParams();
                lp.width = getWidth();
                rightSpacer.setLayoutParams(lp);

                scrolling = true;
                scrollOffset = 0.0F;

                if (listener != null) {
                    listener.onStart(MarqueeView.this);
                    listener.onTurn(MarqueeView.this);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press goes to the current activity's onKeyDown, and returning true keeps it
        // from being handled here as well.
        DeviceInfo2.currentActivity.onKeyDown(keyCode, event);
        return true;
    }

    /**
     * The value is parsed as HTML, so markup becomes styled text; API N and above use compact
     * mode.
     */
    public void setText(String value) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(value));
        } else {
            textView.setText(Html.fromHtml(value, Html.FROM_HTML_MODE_COMPACT));
        }
    }

    /**
     * The size is in raw pixels and is not scaled, unlike the 35 scaled default set in initLayout.
     */
    public void setTextSize(int size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setListener(MarqueeListener l) {
        listener = l;
    }

    public void setShowTurn(int value) {
        showTurn = value;
    }
}
