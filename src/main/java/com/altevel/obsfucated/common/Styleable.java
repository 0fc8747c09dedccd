package com.altevel.obsfucated.common;

/**
 * The TextSizeView styleable (res/values/attrs_tvapp.xml) as the older text views read it.
 */
public final class Styleable {
    public static final int[] TextSizeView = com.norsato.onTV.R.styleable.TextSizeView;
    public static final int TextSizeView_size = com.norsato.onTV.R.styleable.TextSizeView_size;
}
