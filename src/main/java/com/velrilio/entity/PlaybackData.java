/*
 * Holds the id, logo, tmpTitle and int type used as FootballMatch's playback data. Fields have
 * getters only, and type defaults to 0.
 */
package com.velrilio.entity;

public class PlaybackData {
    private String id;
    private String logo;
    private String tmpTitle;
    private int type;

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getTmpTitle() {
        return tmpTitle;
    }

    public int getType() {
        return type;
    }
}
