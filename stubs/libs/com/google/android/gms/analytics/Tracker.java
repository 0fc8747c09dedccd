/* Stand-in for Google Analytics (com.google.android.gms:play-services-analytics), which no registry here serves: only the members that galvalix calls. Analytics is a service that is not rebuilt: a tracker sends nothing. */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** A hit goes nowhere: there is no analytics service here. */
    public void send(Map<String, String> params) {
    }
}
