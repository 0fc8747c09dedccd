/*
 * Re-exports the CircleProgressBar styleable array and its attribute indexes from the
 * com.norsato.onTV R class, so code in this package can read a TypedArray without importing that R
 * directly.
 */
package com.altevel.obsfucated.resources;

/**
 * The CircleProgressBar styleable of TVAPP (res/values/attrs_tvapp.xml) and the indexes of its
 * attributes.
 */
public final class CircleProgressBarAttrs {
    public static final int[] STYLEABLE_CIRCLE_PROGRESS_BAR = com.norsato.onTV.R.styleable.CircleProgressBar;
    /**
     * Each ATTR_ value is a position in STYLEABLE_CIRCLE_PROGRESS_BAR to pass to TypedArray
     * getters, not a resource id.
     */
    public static final int ATTR_STROKE_WIDTH = com.norsato.onTV.R.styleable.CircleProgressBar_strokeWidth;
    public static final int ATTR_PROGRESS = com.norsato.onTV.R.styleable.CircleProgressBar_progress;
    public static final int ATTR_COLOR = com.norsato.onTV.R.styleable.CircleProgressBar_color;
    public static final int ATTR_MIN = com.norsato.onTV.R.styleable.CircleProgressBar_min;
    public static final int ATTR_MAX = com.norsato.onTV.R.styleable.CircleProgressBar_max;
}
