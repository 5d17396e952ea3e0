// Stand-in for the AdInCube SDK's consent listener (ad SDKs are not rebuilt here): the
// stand-in never calls it, since the SDK's own consent dialog is not rebuilt.
package com.adincube.sdk;

public interface AdinCubeUserConsentEventListener {

    /** The user accepted. */
    void onAccepted();

    /** The user refused. */
    void onDeclined();

    /** A message from the consent dialog. */
    void onError(String message);
}
