// Stand-in for the Google Mobile Ads SDK's AdSize (ad SDKs are not rebuilt here): a banner height
// in dp.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(50);

    final int height;

    /**
     * Only the height is kept; Google's BANNER is 320 by 50 dp.
     */
    private AdSize(int height) {
        this.height = height;
    }
}
