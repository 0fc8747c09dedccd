/*
 * Holds one football match: its two teams, status, playback data and score. It also turns the
 * epoch-millisecond field dateToTimestamp into display strings. Each of the three format methods
 * builds a Calendar in the JVM default time zone and locale, so the same instant can print a
 * different day or hour on machines set to different zones. The string field date is returned
 * unchanged and is not read by any formatter.
 */
package com.velrilio.entity;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

public class FootballMatch {
    private Team away;
    private String date;
    /**
     * Milliseconds since the Unix epoch. The class has no setter or constructor argument, so this
     * keeps 0 unless filled reflectively, and 0 formats as the epoch instant itself.
     */
    private long dateToTimestamp;
    private Team home;
    private String id;
    private PlaybackData playbackData;
    private int priority;
    private String score;
    private MatchStatus status;
    private int statusType;
    private String time1;
    private String time2;

    /**
     * Builds day:month:year with no zero padding. With dateToTimestamp 0 and a UTC default zone
     * the result is "1:1:1970"; in a zone five hours behind UTC it is "31:12:1969".
     */
    public String getFormattedDate() {
        Timestamp timeStamp = new Timestamp(dateToTimestamp);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timeStamp.getTime()));

        // Calendar.MONTH is zero-based
        return calendar.get(Calendar.DAY_OF_MONTH) + ":" + (calendar.get(Calendar.MONTH) + 1) + ":" + calendar.get(Calendar.YEAR);
    }

    /**
     * Calendar.HOUR_OF_DAY is the 24-hour field (0 to 23), and neither part is
     * zero-padded. 14:05 becomes "14:5", and noon becomes "12:0".
     */
    public String getFormattedHour() {
        Timestamp timeStamp = new Timestamp(dateToTimestamp);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timeStamp.getTime()));
        return calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);

    }

    /**
     * Puts the same day, month and year as getFormattedDate into a Vietnamese phrase. A value of 0
     * in UTC gives "Ngày 1 tháng 1 năm 1970".
     */
    public String getVietnameseDate() {
        Timestamp timeStamp = new Timestamp(dateToTimestamp);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timeStamp.getTime()));
        return "Ngày " + calendar.get(Calendar.DAY_OF_MONTH) + " tháng " + (calendar.get(Calendar.MONTH) + 1) + " năm " + calendar.get(Calendar.YEAR);

    }

    public Team getAway() {
        return away;
    }

    public String getDate() {
        return date;
    }

    public long getDateToTimestamp() {
        return dateToTimestamp;
    }

    public Team getHome() {
        return home;
    }

    public String getId() {
        return id;
    }

    public PlaybackData getPlaybackData() {
        return playbackData;
    }

    public int getPriority() {
        return priority;
    }

    public String getScore() {
        return score;
    }

    public MatchStatus getStatus() {
        return status;
    }

    public int getStatusType() {
        return statusType;
    }

    public String getTime1() {
        return time1;
    }

    public String getTime2() {
        return time2;
    }
}
