/*
 * Shows a text label, first filled from the "uid_tv" preference, that jumps to a random screen
 * position every 10 s. Both constructors set the delays and call initView. initView adds the
 * hidden text view and posts the first move after initialDelay (20 s). moveRunnable then reposts
 * itself until stopMoving removes it.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;

import java.util.Random;

public class FloatInfoView extends BaseView {
    private boolean enabled;
    private long initialDelay;
    private long moveInterval;
    private BaseTextView textView;
    private Handler handler = new Handler();
    /**
     * Seeded with the current time, so positions differ between runs.
     */
    private Random random = new Random(System.currentTimeMillis());
    private Runnable moveRunnable = new Runnable() {

        @Override
        public void run() {
            // Removing any queued copy before reposting keeps only one pending move.
            handler.removeCallbacks(moveRunnable);
            textView.setVisibility(INVISIBLE);
            // The text is hidden while it moves. X is kept below the screen width minus twice the
            // text width: with a 1920 px screen and 300 px text, x falls in 0 to 1319.
            textView.setX(Math.abs(random.nextInt()) % (DeviceInfo2.screenWidth - textView.getWidth() * 2));
            textView.setY(Math.abs(random.nextInt()) % (DeviceInfo2.screenHeight - textView.getHeight() * 2));
            textView.setVisibility(VISIBLE);
            handler.postDelayed(moveRunnable, 10000L);
        }
    };

    public FloatInfoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initialDelay = 20000L;
        moveInterval = 10000L;
        enabled = true;
        initView();
    }

    private void initView() {
        textView = new BaseTextView(getContext());
        textView.setFont(1);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) DeviceInfo2.scale(50));
        textView.setTextColor(-1712262928);
        // The text view sizes to its text.
        addView(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Shows an empty label if the preference is not set, until setText replaces it.
        textView.setText(AppUtils.getPrefString("uid_tv", ""));
        // Stays hidden until the first move places it, initialDelay after creation.
        textView.setVisibility(INVISIBLE);
        handler.postDelayed(moveRunnable, initialDelay);
    }

    public void stopMoving() {
        // Cancels the pending move only: the label stays visible where it last landed.
        handler.removeCallbacks(moveRunnable);
    }

    public void setText(String text) {
        this.textView.setText(text);
    }

    public FloatInfoView(Context context) {
        super(context);
        this.initialDelay = 20000L;
        this.moveInterval = 10000L;
        this.enabled = true;
        initView();
    }
}
