// Stand-in for the AdInCube SDK's consent listener f_2 (ad SDKs are not rebuilt here): the
// stand-in never calls it, since the SDK's own consent dialog is not rebuilt.
package com.adincube.sdk;

public interface f_2 {

    /** The user accepted. */
    void a();

    /** The user refused. */
    void b();

    /** A message from the consent dialog. */
    void a(String message);
}
