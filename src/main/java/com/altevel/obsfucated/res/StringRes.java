/*
 * Forwards four of the app's string ids, for the premium activation date, due date, package and
 * OTP prompt texts.
 */
package com.altevel.obsfucated.res;

/**
 * Strings of the premium view models.
 */
public final class StringRes {
    public static final int premium_activation_date = com.norsato.onTV.R.string.premium_activation_date;
    public static final int premium_due_date = com.norsato.onTV.R.string.premium_due_date;
    public static final int premium_otp_prompt = com.norsato.onTV.R.string.premium_otp_prompt;
    public static final int premium_package = com.norsato.onTV.R.string.premium_package;
}
