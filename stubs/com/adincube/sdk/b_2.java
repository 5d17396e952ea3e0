// Stand-in for the AdInCube SDK's banner listener b_2 (ad SDKs are not rebuilt here).
package com.adincube.sdk;

public interface b_2 {

    /** The banner has loaded. */
    void a(g_2 banner);

    /** Another banner event, which the stand-in never reports. */
    void b(g_2 banner);

    /** The banner failed to load. */
    void a(g_2 banner, String error);

    /** An error on a loaded banner, which the stand-in never reports. */
    void b(g_2 banner, String error);

    /** The banner was clicked. */
    void c(g_2 banner);
}
