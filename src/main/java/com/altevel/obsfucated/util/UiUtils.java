package com.altevel.obsfucated.util;

import android.util.Patterns;

/** Checks of what the user typed on the premium screen. */
public final class UiUtils {
    private UiUtils() {
    }

    public static boolean isValidEmail(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches();
    }

    /** An OTP is made of digits only. */
    public static boolean isValidOtp(String text) {
        return text != null && text.matches("\\d+");
    }
}
