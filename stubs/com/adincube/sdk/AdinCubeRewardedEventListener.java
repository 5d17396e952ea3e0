// Stand-in for the AdInCube SDK's launch interstitial listener (ad SDKs are not rebuilt here).
package com.adincube.sdk;

public interface AdinCubeRewardedEventListener {

    /** The interstitial was displayed. */
    void onAdShown();

    /** The interstitial was dismissed; the stand-in never reports it. */
    void onAdHidden();
}
