/*
 * Forwards the app's R.styleable arrays and attribute indexes: a view passes an array to
 * obtainStyledAttributes and then reads each attribute from the returned TypedArray at its index
 * constant.
 */
package com.altevel.obsfucated.request;

/**
 * Styleables of the rounded buttons and sized text views (res/values/attrs_tvapp.xml) and the
 * indexes of their attributes.
 */
public final class Styleable {
    /**
     * Each RoundedButton_ index is a position in this array and only holds for a TypedArray
     * obtained with it.
     */
    public static final int[] RoundedButton = com.norsato.onTV.R.styleable.RoundedButton;
    public static final int RoundedButton_activatedColor = com.norsato.onTV.R.styleable.RoundedButton_activatedColor;
    public static final int RoundedButton_buttonSize = com.norsato.onTV.R.styleable.RoundedButton_buttonSize;
    public static final int RoundedButton_cornerRadius = com.norsato.onTV.R.styleable.RoundedButton_cornerRadius;
    public static final int RoundedButton_focusedColor = com.norsato.onTV.R.styleable.RoundedButton_focusedColor;
    public static final int RoundedButton_focusedTextColor = com.norsato.onTV.R.styleable.RoundedButton_focusedTextColor;
    public static final int RoundedButton_normalColor = com.norsato.onTV.R.styleable.RoundedButton_normalColor;
    public static final int RoundedButton_state = com.norsato.onTV.R.styleable.RoundedButton_state;
    public static final int RoundedButton_strokeColor = com.norsato.onTV.R.styleable.RoundedButton_strokeColor;
    public static final int RoundedButton_strokeWidth = com.norsato.onTV.R.styleable.RoundedButton_strokeWidth;
    public static final int RoundedButton_textColor = com.norsato.onTV.R.styleable.RoundedButton_textColor;
    /**
     * TextSizeView_textSize indexes into TextSizeView, not into RoundedButton; pairing an index
     * with the other array reads the wrong attribute.
     */
    public static final int[] TextSizeView = com.norsato.onTV.R.styleable.TextSizeView;
    public static final int TextSizeView_textSize = com.norsato.onTV.R.styleable.TextSizeView_textSize;
}
