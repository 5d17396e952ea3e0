/*
 * One list entry that is either content or a single ad. The holder's bind methods each read one of
 * these ad fields. isAd tells the two kinds apart.
 */
package com.obtalin.ravenesslibrary.gestionapp.objet;

import com.facebook.ads.NativeAd;
import com.obtalin.ravenesslibrary.gestionapp.settings.model.ConsentSettings;

/**
 * One row of a list that mixes content and ads. A content row leaves every ad field null. The ad
 * fields hold live SDK objects, so they are transient and stay out of the rows' JSON.
 */
public class ObjRecyclerView {

    /**
     * bindFacebookAd reads adFb1 for view type 100 and adFb2 for any other type.
     */
    public transient NativeAd adFb1 = null;
    public transient NativeAd adFb2 = null;
    public transient com.adincube.sdk.NativeAd adAdInCube = null;
    public transient ConsentSettings adAutoPromo = null;
    public transient ParamGestionApp adUpdateApp = null;

    /**
     * Numbers the AdInCube rows from 1 in arrival order.
     */
    public transient int indexNativeMultiple = 0;

    /**
     * True as soon as any one ad field is set. indexNativeMultiple is not checked.
     */
    public boolean isAd() {
        return adFb1 != null || adFb2 != null || adAdInCube != null || adAutoPromo != null || adUpdateApp != null;
    }
}
