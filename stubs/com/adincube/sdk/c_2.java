// Stand-in for the AdInCube SDK's interstitial listener c_2 (ad SDKs are not rebuilt here).
package com.adincube.sdk;

public interface c_2 {

    /** The interstitial has loaded. */
    void a();

    /** The interstitial was shown. */
    void b();

    /** The interstitial failed to load. */
    void a(String error);

    /** The interstitial was clicked; the stand-in never reports it. */
    void c();

    /** The interstitial was closed. */
    void d();
}
