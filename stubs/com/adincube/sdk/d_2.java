// Stand-in for the AdInCube SDK's native ad listener d_2 (ad SDKs are not rebuilt here).
package com.adincube.sdk;

import java.util.List;

public interface d_2 {

    /** The native ads have loaded. */
    void a(List<h_2> ads);

    /** The native ads failed to load. */
    void a(String error);

    /** A native ad was clicked. */
    void a(h_2 ad);
}
