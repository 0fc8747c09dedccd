/*
 * Body text view with a fixed 500 weight whose size comes from a three-step XML choice passed
 * through DeviceInfo2.scale. BaseTextView's constructor has already scaled the inflated size and
 * loaded an asset font; applyAttributes then replaces both.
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

public class BodyTextView extends BaseTextView {

    /**
     * Unscaled sizes for the XML textSize values 0, 1 and 2.
     */
    public enum BodyTextSize {
        SMALL(24),
        MEDIUM(28),
        LARGE(32);

        private final int size;

        public int getSize() {
            return size;
        }

        BodyTextSize(int size) {
            this.size = size;
        }
    }

    /**
     * SMALL until an XML textSize says otherwise; also used when built without attributes.
     */
    private BodyTextSize textSize = BodyTextSize.SMALL;

    public BodyTextView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public BodyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    /**
     * Not an override: BaseTextView's private method of the same name runs in its constructor
     * first. setTypeface with a null typeface drops the asset font for a platform default in
     * FontWeights.toStyle's style.
     */
    public void applyAttributes(AttributeSet attrs) {
        this.setTypeface(null, FontWeights.toStyle(500));
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, Styleable.TextSizeView);
            textSize = parseSize(a.getInt(Styleable.TextSizeView_textSize, 0));
            a.recycle();
        }
        // For example, MEDIUM passes 28 to DeviceInfo2.scale.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceInfo2.scale(textSize.getSize()));
    }

    /**
     * Any value other than 1 or 2, including the 0 default, gives SMALL.
     */
    private BodyTextSize parseSize(int type) {
        switch (type) {
            case 0:
                return BodyTextSize.SMALL;
            case 1:
                return BodyTextSize.MEDIUM;
            case 2:
                return BodyTextSize.LARGE;
            default:
                return BodyTextSize.SMALL;
        }
    }
}
