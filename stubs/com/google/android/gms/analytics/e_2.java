// Stand-in for Google Analytics' Tracker (obfuscated e_2; no registry here serves it): keeps the
// current screen name and the last hit sent; sends nothing.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class e_2 {

    private final String trackingId;
    private String screenName;
    private Map<String, String> lastHit;

    e_2(String trackingId) {
        this.trackingId = trackingId;
    }

    // Sets the screen name for later hits.
    public void a(String screenName) {
        this.screenName = screenName;
    }

    // Sends a hit.
    public void a(Map<String, String> hit) {
        lastHit = hit == null ? null : new HashMap<String, String>(hit);
    }
}
