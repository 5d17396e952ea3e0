// Stand-in for the Google Mobile Ads SDK's AdView (ad SDKs are not rebuilt here): a banner of the
// size's height showing "Test ad <adUnitId>" once loaded; a click reports onAdClicked.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView {

    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0xf4, 0xb4, 0x00));
        setTextColor(Color.BLACK);
        setAdSize(AdSize.BANNER);
        setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked();
        });
    }

    /**
     * This can be called more than once, and the constructor already sets BANNER; Google's AdView
     * lets the ad size be set only once.
     */
    public void setAdSize(AdSize size) {
        int height = Math.round(size.height * getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        setHeight(height);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Read when the answer is delivered, so it may be set after loadAd. */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Fills the banner later on the main looper, or reports a failure for an empty ad unit id. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Google's AdView throws on loadAd when no ad unit id is set; this stub reports error
            // code 1 instead.
            boolean filled = adUnitId != null && !adUnitId.isEmpty();
            if (filled) setText("Test ad " + adUnitId);
            if (listener == null) return;
            if (filled) listener.onAdLoaded();
            else listener.onAdFailedToLoad(1); // 1: invalid request
        });
    }

    /** A destroyed banner reports nothing more. */
    public void destroy() {
        listener = null;
    }
}
