// Stand-in for the AdInCube SDK's AdChoicesView (ad SDKs are not rebuilt here): an empty
// FrameLayout; the AdChoices mark is not drawn.
package com.adincube.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {

    public AdChoicesView(Context context) {
        super(context);
    }

    public AdChoicesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Nothing to show for the ad in the stand-in. */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
