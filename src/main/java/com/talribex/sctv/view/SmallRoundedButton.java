package com.talribex.sctv.view;

import android.content.Context;
import android.util.AttributeSet;

public class SmallRoundedButton extends RoundedButton {
    public SmallRoundedButton(Context context) {
        super(context);
    }

    public SmallRoundedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Applies the fixed radius once the attributes are read, since this class never updates the
     * radius on a size change.
     */
    @Override protected void initAttributes(AttributeSet attrs) {
        super.initAttributes(attrs);
        applyRadius();
    }

    /**
     * A fixed radius that does not depend on the button height.
     */
    @Override protected float getDefaultRadius() {
        return 16.0f;
    }
}
