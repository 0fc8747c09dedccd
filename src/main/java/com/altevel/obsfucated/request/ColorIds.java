package com.altevel.obsfucated.request;

/**
 * Colours of the base activity.
 */
public final class ColorIds {
    public static final int focusedText = com.norsato.onTV.R.color.focusedText;
}
