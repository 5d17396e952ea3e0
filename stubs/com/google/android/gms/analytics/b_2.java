// Stand-in for Google Analytics' GoogleAnalytics entry point (obfuscated b_2; no registry here
// serves it): hands out trackers by tracking id.
package com.google.android.gms.analytics;

import android.content.Context;

public class b_2 {

    private static b_2 instance;

    private b_2() {
    }

    public static synchronized b_2 a(Context context) {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }

    // A tracker for this tracking id.
    public e_2 a(String trackingId) {
        return new e_2(trackingId);
    }
}
