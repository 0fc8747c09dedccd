package com.altevel.obsfucated.request;

/**
 * Layouts of the base activities.
 */
public final class LayoutIds2 {
    public static final int activityBase = com.norsato.onTV.R.layout.activity_base;
}
