/*
 * Rounded button with a fixed corner radius of DeviceInfo2.scale(16) unless the XML sets
 * cornerRadius.
 */
package com.talribex.sctv.view.newviews;

import android.content.Context;
import android.util.AttributeSet;

import com.altevel.obsfucated.request.DeviceInfo2;

public class SmallRoundedButton extends AbstractRoundedButton {
    public SmallRoundedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallRoundedButton(Context context) {
        super(context);
    }

    @Override
    protected float getDefaultRadius() {
        return DeviceInfo2.scale(16);
    }

    @Override
    protected void initGesture(AttributeSet attrs)
    {
        super.initGesture(attrs);
        // Paints the normal look during construction, before any focus change or draw.
        applyNormalBackground();
    }
}
