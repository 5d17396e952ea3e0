// Stand-in for Flurry's FlurryAgent (no registry here serves it): remembers the key and listener
// given to build, and tells the listener when a session starts; reports nothing.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {

    private static String apiKey;
    private static FlurryAgentListener listener;

    public static class Builder {

        private FlurryAgentListener listener;

        public Builder withListener(FlurryAgentListener listener) {
            this.listener = listener;
            return this;
        }

        public void build(Context context, String apiKey) {
            FlurryAgent.apiKey = apiKey;
            FlurryAgent.listener = listener;
        }
    }

    public static void onStartSession(Context context) {
        if (apiKey != null && listener != null) {
            listener.onSessionStarted();
        }
    }
}
