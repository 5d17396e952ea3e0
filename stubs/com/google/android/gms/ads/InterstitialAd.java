// Stand-in for the Google Mobile Ads SDK's InterstitialAd (ad SDKs are not rebuilt here): loads a
// test ad for a non-empty ad unit id; show() reports onAdOpened later, then onAdClosed, as a user
// closing it does.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Read when the answer is delivered, so it may be set after loadAd. */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads later on the main looper, or reports a failure for an empty ad unit id. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Google's InterstitialAd throws on loadAd when no ad unit id is set; this stub fails
            // the load with code 1 instead.
            loaded = adUnitId != null && !adUnitId.isEmpty();
            if (listener == null) return;
            if (loaded) listener.onAdLoaded();
            else listener.onAdFailedToLoad(1); // 1: invalid request
        });
    }

    /** Whether an ad is loaded and not yet shown. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad (once), then closes it; does nothing when none is loaded. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (listener != null) listener.onAdOpened();
            handler.post(() -> {
                if (listener != null) listener.onAdClosed();
            });
        });
    }
}
