/*
 * Rounded button whose corner radius follows half its height, which gives fully rounded ends.
 */
package com.talribex.sctv.view;

import android.content.Context;
import android.util.AttributeSet;

import com.talribex.sctv.view.newviews.AbstractRoundedButton;

public class HalfRoundedButton extends AbstractRoundedButton {
    /**
     * Starting radius before the first size change, taken as half of ButtonSize.SMALL's size.
     * onSizeChanged replaces it.
     */
    private float radius = ButtonSize.SMALL.getSize() / 2.0f;

    public HalfRoundedButton(Context context) {
        super(context);
    }

    public HalfRoundedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected float getDefaultRadius() {
        return radius;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Half the height keeps the ends fully rounded
        radius = h / 2.0f;
        // Runs after the new radius is stored. For a 60 px tall button the radius becomes 30.
        applyNormalBackground();
    }
}
