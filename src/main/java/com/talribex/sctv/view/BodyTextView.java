/*
 * Text view that sets a weight-500 typeface style and a pixel text size chosen from three fixed
 * steps. Both constructors call applyAttributes after the superclass constructor. With layout
 * attributes, the size index is read from the TextSizeView styleable. Without them, the field
 * default SMALL (24 px) stays.
 */
package com.talribex.sctv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.altevel.obsfucated.common.Styleable;
import com.altevel.obsfucated.font.FontWeights;

public class BodyTextView extends BaseTextView {
    public enum Size {
        SMALL(24),
        MEDIUM(28),
        LARGE(32);

        private final int pixelSize;

        private Size(int pixelSize) {
            this.pixelSize = pixelSize;
        }

        public int getPixelSize() {
            return pixelSize;
        }
    }

    private Size size = Size.SMALL;

    public BodyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public BodyTextView(Context context) {
        super(context);
        applyAttributes(null);
    }

    /**
     * Public, so it can be called again later. With null attrs, size keeps its last value, so a
     * repeated call re-applies the earlier size instead of resetting to SMALL.
     */
    public void applyAttributes(AttributeSet attrs) {
        setTypeface(null, FontWeights.toStyle(500));

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, Styleable.TextSizeView);
            // A missing attribute reads as 0, giving SMALL; a value of 1 gives MEDIUM, so the text
            // becomes 28 px.
            size = sizeFromIndex(a.getInt(Styleable.TextSizeView_size, 0));
            a.recycle();
        }

        // COMPLEX_UNIT_PX sets raw pixels, so the size does not scale with screen density.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size.getPixelSize());
    }

    /**
     * Any index outside 0 to 2 falls back to SMALL instead of failing.
     */
    private Size sizeFromIndex(int index) {
        switch(index) {
            case 0:
                return Size.SMALL;
            case 1:
                return Size.MEDIUM;
            case 2:
                return Size.LARGE;
        }

        return Size.SMALL;
    }
}
