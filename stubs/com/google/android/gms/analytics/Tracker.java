// Stand-in for Google Analytics' Tracker (no registry here serves it): keeps the
// current screen name and the last hit sent; sends nothing.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final String trackingId;
    private String screenName;
    private Map<String, String> lastHit;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    // Sets the screen name for later hits.
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    // Sends a hit.
    public void send(Map<String, String> hit) {
        // The screen name is not added to the kept hit, though Google's Tracker adds the fields
        // set on it to each hit it sends.
        lastHit = hit == null ? null : new HashMap<String, String>(hit);
    }
}
