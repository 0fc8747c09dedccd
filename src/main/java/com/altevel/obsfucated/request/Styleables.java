package com.altevel.obsfucated.request;

/**
 * The TVTextInput styleable (res/values/attrs_tvapp.xml) and the index of its attribute.
 */
public final class Styleables {
    public static final int[] TVTextInput = com.norsato.onTV.R.styleable.TVTextInput;
    public static final int TVTextInput_extended = com.norsato.onTV.R.styleable.TVTextInput_extended;
}
