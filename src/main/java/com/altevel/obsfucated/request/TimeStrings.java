/*
 * Forwards the string resource ids that AppUtils.formatRelativeTime puts together into relative
 * times, under short names.
 */
package com.altevel.obsfucated.request;

/**
 * Strings of the relative times (AppUtils.formatRelativeTime).
 */
public final class TimeStrings {
    /**
     * Each field only forwards an id; the texts live in the string resources named time_ followed
     * by the field's word.
     */
    public static final int minute = com.norsato.onTV.R.string.time_minute;
    public static final int hour = com.norsato.onTV.R.string.time_hour;
    public static final int day = com.norsato.onTV.R.string.time_day;
    public static final int later = com.norsato.onTV.R.string.time_later;
    public static final int ago = com.norsato.onTV.R.string.time_ago;
    public static final int justNow = com.norsato.onTV.R.string.time_just_now;
    public static final int now = com.norsato.onTV.R.string.time_now;
    public static final int today = com.norsato.onTV.R.string.time_today;
    public static final int yesterday = com.norsato.onTV.R.string.time_yesterday;
    public static final int daysAgo = com.norsato.onTV.R.string.time_days_ago;
    public static final int remaining = com.norsato.onTV.R.string.time_remaining;
}
