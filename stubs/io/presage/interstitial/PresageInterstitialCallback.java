// Stand-in for the Ogury Presage SDK's PresageInterstitialCallback (ad SDKs are not rebuilt here).
package io.presage.interstitial;

public interface PresageInterstitialCallback {

    void onAdAvailable();

    void onAdNotAvailable();

    void onAdLoaded();

    /** Never reported by the stand-in. */
    void onAdNotLoaded();

    void onAdDisplayed();

    void onAdClosed();

    void onAdError(int code);
}
