/*
 * Holds the app's R.string ids of the two login labels under short names.
 */
package com.altevel.obsfucated.request;

/**
 * Strings of the base activity.
 */
public final class StringIds {
    public static final int loggedInLabel = com.norsato.onTV.R.string.loggedInLabel;
    public static final int loginLabel = com.norsato.onTV.R.string.loginLabel;
}
