// Stand-in for the Google Mobile Ads SDK's AdListener (ad SDKs are not rebuilt here): callbacks do
// nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    /** Reported by the banner stand-in on a click. */
    public void onAdClicked() {
    }

    /** Reported by the interstitial stand-in after onAdOpened. */
    public void onAdClosed() {
    }
}
