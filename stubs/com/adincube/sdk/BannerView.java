// Stand-in for the AdInCube SDK's banner view (ad SDKs are not rebuilt here): a 50dp-high
// coloured bar showing "Test ad <appKey>" once loaded; a click reports onAdClicked(banner).
package com.adincube.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class BannerView extends TextView {

    AdinCubeBannerEventListener listener;

    BannerView(Context context) {
        super(context);
        int height = Math.round(50 * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        setHeight(height);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0x2e, 0x7d, 0x32));
        setTextColor(Color.WHITE);
        setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(this);
        });
    }
}
