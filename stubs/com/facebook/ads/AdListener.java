// Stand-in for the Facebook Audience Network SDK's AdListener (ad SDKs are not rebuilt here).
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    /** Never reported by the stand-in. */
    void onLoggingImpression(Ad ad);
}
