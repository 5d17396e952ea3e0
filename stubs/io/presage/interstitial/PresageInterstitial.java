// Stand-in for the Ogury Presage SDK's PresageInterstitial (ad SDKs are not rebuilt here): loads a
// test ad when Presage was started with a non-empty key; show() reports onAdDisplayed later, then
// onAdClosed, as a user closing it does.
package io.presage.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.presage.Presage;

public class PresageInterstitial {

    private PresageInterstitialCallback callback;
    private boolean loaded;

    public PresageInterstitial(Context context) {
    }

    public void setInterstitialCallback(PresageInterstitialCallback callback) {
        this.callback = callback;
    }

    /**
     * Later on the main looper: onAdAvailable then onAdLoaded, or onAdError(1) when Presage was not
     * started with a key.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = !Presage.getInstance().getApiKey().isEmpty();
            if (callback == null) return;
            if (loaded) {
                callback.onAdAvailable();
                callback.onAdLoaded();
            } else {
                callback.onAdError(1);
            }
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
            if (callback != null) callback.onAdDisplayed();
            handler.post(() -> {
                if (callback != null) callback.onAdClosed();
            });
        });
    }
}
