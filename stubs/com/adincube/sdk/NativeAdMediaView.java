// Stand-in for the AdInCube SDK's NativeAdMediaView (ad SDKs are not rebuilt here): a FrameLayout
// showing a coloured block in place of the ad's media.
package com.adincube.sdk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdMediaView extends FrameLayout {

    public NativeAdMediaView(Context context) {
        super(context);
    }

    public NativeAdMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        setBackgroundColor(nativeAd == null ? Color.TRANSPARENT : Color.rgb(0x2e, 0x7d, 0x32));
    }
}
