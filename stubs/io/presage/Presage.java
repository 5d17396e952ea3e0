// Stand-in for the Ogury Presage SDK's Presage entry point (ad SDKs are not rebuilt here): keeps the
// key it was started with; interstitials are filled only when it is non-empty.
package io.presage;

import android.content.Context;

public final class Presage {

    private static Presage instance;

    private String apiKey = "";

    private Presage() {
    }

    public static Presage getInstance() {
        if (instance == null) instance = new Presage();
        return instance;
    }

    public void start(String apiKey, Context context) {
        this.apiKey = apiKey == null ? "" : apiKey;
    }

    /** Key given to start ("" until started). */
    public String getApiKey() {
        return apiKey;
    }
}
