/*
 * A TextClock that shows time as 24-hour "HH:mm" in a font loaded from app assets, sized in pixels
 * by DeviceInfo2.scale(50). Every constructor chains to the three-argument one, which applies
 * these settings.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextClock;

import com.altevel.obsfucated.request.DeviceInfo2;

public class ClockView extends TextClock {
    public ClockView(Context context) {
        this(context, null);
    }

    public ClockView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ClockView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // With no 12-hour pattern, TextClock falls back to the 24-hour one, so "HH:mm" shows
        // whatever the device setting is.
        setFormat12Hour(null);
        setFormat24Hour("HH:mm");
        setTypeface(Typeface.createFromAsset(context.getAssets(), "font_update/SF-Pro-Display-Regular.ttf"));
        // In pixels, so the size is exactly what DeviceInfo2.scale(50) returns.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) DeviceInfo2.scale(50));
    }
}
