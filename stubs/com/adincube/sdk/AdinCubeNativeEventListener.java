// Stand-in for the AdInCube SDK's native ad listener (ad SDKs are not rebuilt here).
package com.adincube.sdk;

import java.util.List;

public interface AdinCubeNativeEventListener {

    /** The native ads have loaded. */
    void onAdLoaded(List<NativeAd> ads);

    /** The native ads failed to load. */
    void onLoadError(String error);

    /** A native ad was clicked. */
    void onAdClicked(NativeAd ad);
}
