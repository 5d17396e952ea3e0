// Stand-in for the Facebook Audience Network SDK's InterstitialAdListener (ad SDKs are not rebuilt
// here).
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    /** Never reported by the stand-in: nobody closes its interstitials. */
    void onInterstitialDismissed(Ad ad);
}
