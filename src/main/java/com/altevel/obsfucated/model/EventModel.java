package com.altevel.obsfucated.model;

import android.content.Context;
import android.graphics.Color;

import com.velrilio.model.FocusableItem;

/**
 * A row of the schedule popup: a programme's time and title with its state (live, playable,
 * remindable, scheduled), its place in the list (index, rounded top and bottom corners, dimmed
 * after the live one) and the status colour of its marker. getType picks the row layout.
 */
public abstract class EventModel extends FocusableItem {
    public enum StatusColor { RED, GREEN, GRAY, TRANSPARENT }

    private final String time;
    private final String title;
    private String id;
    private String channelId;
    private int index;
    private String startTime;
    private String endTime;
    private boolean live;
    private boolean playable;
    private boolean remindable;
    private boolean scheduled;
    private boolean activated;
    private boolean topCorner;
    private boolean bottomCorner;
    private boolean dimmed;
    private StatusColor statusColor = StatusColor.TRANSPARENT;

    protected EventModel(String time, String title) {
        this.time = time;
        this.title = title;
    }

    /** 1 a plain row, 2 a live row with its label, 3 a row with an icon. */
    public abstract int getType();

    public static int resolveColor(Context context, StatusColor statusColor) {
        switch (statusColor) {
            case RED:
                return Color.RED;
            case GREEN:
                return Color.GREEN;
            case GRAY:
                return Color.GRAY;
            default:
                return Color.TRANSPARENT;
        }
    }

    public String getTime() { return time; }
    public String getTitle() { return title; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getChannelId() { return channelId; }
    public void setChannelId(String channelId) { this.channelId = channelId; }
    /** The row's position in the list. */
    public int getPosition() { return index; }
    public void setIndex(int index) { this.index = index; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public boolean isLive() { return live; }
    public void setLive(boolean live) { this.live = live; }
    /** The live programme is the highlighted one: rows after it are dimmed. */
    public boolean isHighlighted() { return live; }
    public boolean isPlayable() { return playable; }
    public void setPlayable(boolean playable) { this.playable = playable; }
    /** A past programme can be replayed when it is playable. */
    public boolean isReplayable() { return playable; }
    public void setRemindable(boolean remindable) { this.remindable = remindable; }
    /** Only programmes still to come can be reminded of. */
    public boolean isUpcoming() { return remindable; }
    public boolean isPast() { return !live && !remindable; }
    public boolean isScheduled() { return scheduled; }
    public void setScheduled(boolean scheduled) { this.scheduled = scheduled; }
    public boolean isActivated() { return activated; }
    public void setActivated(boolean activated) { this.activated = activated; }
    public void setTopCorner(boolean topCorner) { this.topCorner = topCorner; }
    public void setBottomCorner(boolean bottomCorner) { this.bottomCorner = bottomCorner; }
    public void setDimmed(boolean dimmed) { this.dimmed = dimmed; }
    public StatusColor getStatusColor() { return statusColor; }
    public void setStatusColor(StatusColor statusColor) { this.statusColor = statusColor; }

    /** The timeline line above the dot is hidden on the first row of a group. */
    public boolean hideFirst() { return topCorner; }
    /** The line below the dot is hidden on the last row of a group. */
    public boolean hideThird() { return bottomCorner; }
    /** A lone row shows no timeline at all. */
    public boolean hideAll() { return topCorner && bottomCorner; }
    public boolean isTopViewHidden() { return topCorner; }
    public boolean isBottomViewHidden() { return bottomCorner; }
    /** Dimmed rows (after the live one) show no bottom view. */
    public boolean isBottomViewSuppressed() { return dimmed; }
}
