/*
 * Heading text view with a fixed 700 weight and a three-step XML size of 40, 48 or 56 before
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

public class HeaderTextView extends BaseTextView {
    public enum HeaderTextSize {
        SMALL(40),
        MEDIUM(48),
        LARGE(56);

        private final int size;

        public int getSize() {
            return size;
        }

        HeaderTextSize(int size) {
            this.size = size;
        }
    }

    /**
     * SMALL until an XML textSize says otherwise; also used when built without attributes.
     */
    private HeaderTextSize textSize = HeaderTextSize.SMALL;

    public HeaderTextView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public HeaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    /**
     * Not an override of BaseTextView's private applyAttributes, which ran first. Passing a null
     * typeface swaps the asset font for a platform default in FontWeights.toStyle(700)'s style.
     */
    public void applyAttributes(AttributeSet attrs) {
        this.setTypeface(null, FontWeights.toStyle(700));
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, Styleable.TextSizeView);
            textSize = parseSize(a.getInt(Styleable.TextSizeView_textSize, 0));
            a.recycle();
        }
        // LARGE, for example, passes 56 to DeviceInfo2.scale.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceInfo2.scale(textSize.getSize()));
    }

    /**
     * Values other than 1 and 2, including the 0 default, give SMALL.
     */
    private HeaderTextSize parseSize(int type) {
        switch (type) {
            case 0:
                return HeaderTextSize.SMALL;
            case 1:
                return HeaderTextSize.MEDIUM;
            case 2:
                return HeaderTextSize.LARGE;
            default:
                return HeaderTextSize.SMALL;
        }
    }
}
