/*
 * Holds a match status: elapsed as an int, plus the long and short texts. Their JSON keys "long"
 * and "short" are Java keywords, so they are mapped onto the underscore-prefixed fields.
 */
package com.velrilio.entity;

import com.google.gson.annotations.SerializedName;

public class MatchStatus {
    private int elapsed;
    @SerializedName("long")
    private String _long;
    @SerializedName("short")
    private String _short;

    public int getElapsed() {
        return elapsed;
    }

    public String get_long() {
        return _long;
    }

    public String get_short() {
        return _short;
    }
}
