// Stand-in for the AdInCube SDK's interstitial listener (ad SDKs are not rebuilt here).
package com.adincube.sdk;

public interface AdinCubeInterstitialEventListener {

    /** The interstitial has loaded. */
    void onAdCached();

    /** The interstitial was shown. */
    void onAdShown();

    /** The interstitial failed to load. */
    void onError(String error);

    /** The interstitial was clicked; the stand-in never reports it. */
    void onAdClicked();

    /** The interstitial was closed. */
    void onAdHidden();
}
