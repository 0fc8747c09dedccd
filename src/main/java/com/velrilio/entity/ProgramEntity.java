/*
 * Groups the shapes of a program response. Program carries a "data" object whose keys map to
 * ProgramInfo entries, and each ProgramInfo holds a name, start and end times, and a progress
 * percent. The outer class is abstract and has no members, so it acts only as a namespace.
 */
package com.velrilio.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public abstract class ProgramEntity {

    /**
     * data maps a string key to a ProgramInfo. The map may be null or lack a key, so check both.
     * message and status are inherited.
     */
    public static class Program extends ResponseEntity {
        @Expose
        @SerializedName("data")
        private Map<String, ProgramInfo> data;

        public Program() {
        }

        public Map<String, ProgramInfo> getData() {
            return data;
        }
    }

    /**
     * startIsoTime and endIsoTime stay as raw strings and are not parsed here. progressPercent is
     * a boxed Integer that is null when its key is absent.
     */
    public static class ProgramInfo {
        @Expose
        @SerializedName("endIsoTime")
        private String endIsoTime;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("progressPercent")
        private Integer progressPercent;

        @Expose
        @SerializedName("startIsoTime")
        private String startIsoTime;

        public ProgramInfo() {
        }

        public String getEndIsoTime() {
            return endIsoTime;
        }

        public String getName() {
            return name;
        }

        public Integer getProgressPercent() {
            return progressPercent;
        }

        public String getStartIsoTime() {
            return startIsoTime;
        }
    }
}
