/*
 * Forwards the app's R.color ids of the email and OTP note colours.
 */
package com.altevel.obsfucated.res;

/**
 * Colours of the premium screens.
 */
public final class Colors {
    public static final int email_note_color = com.norsato.onTV.R.color.email_note_color;
    public static final int otp_note_color = com.norsato.onTV.R.color.otp_note_color;
}
