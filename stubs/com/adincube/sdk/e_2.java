// Stand-in for the AdInCube SDK's launch interstitial listener e_2 (ad SDKs are not rebuilt here).
package com.adincube.sdk;

public interface e_2 {

    /** The interstitial was displayed. */
    void a();

    /** The interstitial was dismissed; the stand-in never reports it. */
    void c();
}
