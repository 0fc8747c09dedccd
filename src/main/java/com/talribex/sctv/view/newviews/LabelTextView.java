/*
 * Label text view with a fixed 400 weight and a three-step XML size of 24, 28 or 32 before
 * DeviceInfo2.scale. It runs after BaseTextView's constructor, whose scaled XML size and asset
 * font it replaces.
 */
package com.talribex.sctv.view.newviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.talribex.sctv.view.BaseTextView;
import com.altevel.obsfucated.font.FontWeights;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.Styleable;

public class LabelTextView extends BaseTextView {
    public enum LabelTextSize {
        SMALL(24),
        MEDIUM(28),
        LARGE(32);

        private final int size;

        public int getSize() {
            return size;
        }

        LabelTextSize(int size) {
            this.size = size;
        }
    }
    /**
     * SMALL until an XML textSize says otherwise; also used when built without attributes.
     */
    private LabelTextSize textSize = LabelTextSize.SMALL;

    public LabelTextView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    /**
     * Not an override of BaseTextView's private applyAttributes, which ran first. Passing a null
     * typeface swaps the asset font for a platform default in FontWeights.toStyle(400)'s style.
     */
    public void applyAttributes(AttributeSet attrs) {
        this.setTypeface(null, FontWeights.toStyle(400));
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, Styleable.TextSizeView);
            textSize = parseSize(a.getInt(Styleable.TextSizeView_textSize, 0));
            a.recycle();
        }
        // E.g. LARGE passes 32 to DeviceInfo2.scale.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceInfo2.scale(textSize.getSize()));
    }

    /**
     * Values other than 1 and 2, including the 0 default, give SMALL.
     */
    private LabelTextSize parseSize(int type) {
        switch (type) {
            case 0:
                return LabelTextSize.SMALL;
            case 1:
                return LabelTextSize.MEDIUM;
            case 2:
                return LabelTextSize.LARGE;
            default:
                return LabelTextSize.SMALL;
        }
    }
}
