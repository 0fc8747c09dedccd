/*
 * Pill-shaped button whose default corner radius is half its height.
 */
package com.talribex.sctv.view.newviews;

import android.content.Context;
import android.util.AttributeSet;

import com.altevel.obsfucated.request.DeviceInfo2;

public class HalfRoundedButton extends AbstractRoundedButton {
    public HalfRoundedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HalfRoundedButton(Context context) {
        super(context);
    }

    /**
     * Initialised after the superclass has read the XML size; e.g. SMALL gives
     * DeviceInfo2.scale(36).
     */
    private float radius = DeviceInfo2.scale(buttonSize.getSize() / 2);

    @Override
    protected float getDefaultRadius() {
        return radius;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // E.g. a height of 80 px gives a radius of 40.
        radius = h / 2f;
        applyNormalBackground();
    }
}
