/*
 * Rounded button with a fixed corner radius of 16. Its normal background is applied once gesture
 * setup ends.
 */
package com.talribex.sctv.view;

import android.content.Context;
import android.util.AttributeSet;

import com.talribex.sctv.view.newviews.AbstractRoundedButton;

public class SmallRoundedButton extends AbstractRoundedButton {
    public SmallRoundedButton(Context context) {
        super(context);
    }

    public SmallRoundedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * applyNormalBackground runs only after super.initGesture has finished, so it comes after the
     * superclass setup.
     */
    @Override protected void initGesture(AttributeSet attrs) {
        super.initGesture(attrs);
        applyNormalBackground();
    }

    @Override protected float getDefaultRadius() {
        return 16.0f;
    }
}
