/*
 * Immutable record of a program's name, start time and end time as strings, plus an integer
 * progress value. All four are set once in the constructor and never parsed or range-checked here.
 */
package com.velrilio.model;

public class ProgramInfo {
    private final String name;
    private final String startTime;
    private final String endTime;
    private final int progress;

    public ProgramInfo(String name, String startTime, String endTime, int progress) {
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
        this.progress = progress;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getName() {
        return name;
    }

    public int getProgress() {
        return progress;
    }

    public String getStartTime() {
        return startTime;
    }
}
