/*
 * Formats with Locale.US, so the decimal mark is always a dot.
 */
package vn.galvalix.vtvgotv.utils;

import java.util.Locale;

/**
 * Counts shown short on cards: 950, 1.2K, 3.4M.
 */
public final class NumberUtils {
    private NumberUtils() {
    }

    public static String formatCount(long count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        // The cutoff is 999950 because that value rounds to 1000.0K: 999949 gives 999.9K and
        // 999950 gives 1.0M.
        if (count < 999950) {
            return String.format(Locale.US, "%.1fK", count / 1000.0);
        }
        return String.format(Locale.US, "%.1fM", count / 1000000.0);
    }
}
