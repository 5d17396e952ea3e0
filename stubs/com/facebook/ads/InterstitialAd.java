// Stand-in for the Facebook Audience Network SDK's InterstitialAd (ad SDKs are not rebuilt here):
// loads a test ad for a non-empty placement id; show() reports onInterstitialDisplayed later, then
// onInterstitialDismissed, as a user closing it does.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Loads later on the main looper, or reports onError for an empty placement id. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = placementId != null && !placementId.isEmpty();
            if (listener == null) return;
            if (loaded) listener.onAdLoaded(this);
            else listener.onError(this, new AdError("No placement id"));
        });
    }

    /** Whether an ad is loaded and not yet shown. */
    public boolean isAdLoaded() {
        return loaded;
    }

    /** A destroyed interstitial can't be shown and reports nothing more. */
    public void destroy() {
        loaded = false;
        listener = null;
    }

    /** Shows the loaded ad (once), then closes it; does nothing when none is loaded. */
    public void show() {
        // The SDK's show() returns a boolean and keeps the ad open until the user closes it; this
        // stub returns nothing and posts the dismissal right after the display.
        if (!loaded) return;
        loaded = false;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (listener != null) listener.onInterstitialDisplayed(this);
            handler.post(() -> {
                if (listener != null) listener.onInterstitialDismissed(this);
            });
        });
    }
}
