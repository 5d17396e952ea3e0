// Stand-in for the Facebook Audience Network SDK's AdView (ad SDKs are not rebuilt here): a banner
// of the size's height showing "Test ad <placementId>" once loaded; a click reports onAdClicked.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView implements Ad {

    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
        int height = Math.round(size.height * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        setHeight(height);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0x3b, 0x59, 0x98));
        setTextColor(Color.WHITE);
        setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(this);
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Fills the banner later on the main looper, or reports onError for an empty placement id. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // This stub fills any non-empty id without a network request, while the SDK asks its
            // ad network and can report that no ad was available.
            boolean filled = placementId != null && !placementId.isEmpty();
            if (filled) setText("Test ad " + placementId);
            if (listener == null) return;
            if (filled) listener.onAdLoaded(this);
            else listener.onError(this, new AdError("No placement id"));
        });
    }

    /** A destroyed banner reports nothing more. */
    public void destroy() {
        listener = null;
    }

    /** The stand-in never refreshes by itself. */
    public void disableAutoRefresh() {
    }
}
