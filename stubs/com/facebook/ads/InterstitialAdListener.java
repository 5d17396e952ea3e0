// Stand-in for the Facebook Audience Network SDK's InterstitialAdListener (ad SDKs are not rebuilt
// here).
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
