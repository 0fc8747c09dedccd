package com.altevel.obsfucated.font;

import android.graphics.Typeface;

/** The Typeface style for a CSS-like font weight: 600 and above are bold. */
public class FontWeights {
    public static int toStyle(int weight) {
        return weight >= 600 ? Typeface.BOLD : Typeface.NORMAL;
    }
}
