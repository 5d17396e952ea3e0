// Stand-in for the Facebook Audience Network SDK's MediaView (ad SDKs are not rebuilt here): a
// FrameLayout showing a coloured block in place of the ad's media.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        setBackgroundColor(nativeAd == null ? Color.TRANSPARENT : Color.rgb(0x3b, 0x59, 0x98));
    }
}
