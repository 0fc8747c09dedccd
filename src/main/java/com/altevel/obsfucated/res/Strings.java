/*
 * Forwards the app's string ids used by the premium screens: the activation and reactivation
 * titles, the input hints and their error messages, and the premium notes, each under its resource
 * name.
 */
package com.altevel.obsfucated.res;

/**
 * Strings of the premium screens.
 */
public final class Strings {
    /**
     * Every field here copies the R.string field of the same name, so a resource renamed there
     * must be renamed here too.
     */
    public static final int activation_code_hint = com.norsato.onTV.R.string.activation_code_hint;
    public static final int activation_title = com.norsato.onTV.R.string.activation_title;
    public static final int email_hint = com.norsato.onTV.R.string.email_hint;
    public static final int invalid_activation_code = com.norsato.onTV.R.string.invalid_activation_code;
    public static final int invalid_email = com.norsato.onTV.R.string.invalid_email;
    public static final int invalid_otp = com.norsato.onTV.R.string.invalid_otp;
    public static final int otp_hint = com.norsato.onTV.R.string.otp_hint;
    public static final int otp_required = com.norsato.onTV.R.string.otp_required;
    public static final int premium_activated = com.norsato.onTV.R.string.premium_activated;
    /**
     * The fields are in alphabetical order, so the four premium notes are listed here as first,
     * fourth, second and third.
     */
    public static final int premium_note_first = com.norsato.onTV.R.string.premium_note_first;
    public static final int premium_note_fourth = com.norsato.onTV.R.string.premium_note_fourth;
    public static final int premium_note_second = com.norsato.onTV.R.string.premium_note_second;
    public static final int premium_note_third = com.norsato.onTV.R.string.premium_note_third;
    /**
     * The two reactivation notes share their email and OTP names with email_note_color and
     * otp_note_color in Colors.
     */
    public static final int reactivation_email_note = com.norsato.onTV.R.string.reactivation_email_note;
    public static final int reactivation_otp_note = com.norsato.onTV.R.string.reactivation_otp_note;
    public static final int reactivation_title = com.norsato.onTV.R.string.reactivation_title;
}
