// Stand-in for the AdInCube SDK's banner listener (ad SDKs are not rebuilt here).
package com.adincube.sdk;

public interface AdinCubeBannerEventListener {

    /** The banner has loaded. */
    void onAdLoaded(BannerView banner);

    /** The banner was shown, which the stand-in never reports. */
    void onAdShown(BannerView banner);

    /** The banner failed to load. */
    void onLoadError(BannerView banner, String error);

    /** An error on a loaded banner, which the stand-in never reports. */
    void onError(BannerView banner, String error);

    /** The banner was clicked. */
    void onAdClicked(BannerView banner);
}
