// Stand-in for the Facebook Audience Network SDK's AdSize (ad SDKs are not rebuilt here): a banner
// height in dp.
package com.facebook.ads;

public final class AdSize {

    /**
     * The SDK has more sizes than these two, such as RECTANGLE_HEIGHT_250.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
    public static final AdSize BANNER_HEIGHT_90 = new AdSize(90);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
