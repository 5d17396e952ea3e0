// Stand-in for Flurry's FlurryAgentListener (no registry here serves it): told when a session starts.
package com.flurry.android;

public interface FlurryAgentListener {
    void onSessionStarted();
}
