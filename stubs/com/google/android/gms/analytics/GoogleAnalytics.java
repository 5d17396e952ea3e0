// Stand-in for Google Analytics' GoogleAnalytics entry point (no registry here serves it):
// hands out trackers by tracking id.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    // A tracker for this tracking id.
    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
