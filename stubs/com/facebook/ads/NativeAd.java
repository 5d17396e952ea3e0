// Stand-in for the Facebook Audience Network SDK's NativeAd (ad SDKs are not rebuilt here): fills a
// test ad naming its placement.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {

    /** The ad's icon; shown as a coloured square, nothing is downloaded. */
    public static class Image {
    }

    private final String placementId;
    private AdListener listener;
    private String title;
    private String body;
    private String callToAction;
    private Image icon;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Later on the main looper, fills the ad ("Test ad <placementId>", "Test ad body <placementId>",
     * "Install") and reports onAdLoaded, or reports onError for an empty placement id.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean filled = placementId != null && !placementId.isEmpty();
            if (filled) {
                title = "Test ad " + placementId;
                body = "Test ad body " + placementId;
                callToAction = "Install";
                icon = new Image();
            }
            if (listener == null) return;
            if (filled) listener.onAdLoaded(this);
            else listener.onError(this, new AdError("No placement id"));
        });
    }

    /** null until loaded, as are the texts. */
    public Image getAdIcon() {
        return icon;
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdBody() {
        return body;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    /** Clicks on the clickable views report onAdClicked(this). */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
        // The view argument is ignored here, so no impression is tracked and only the listed
        // clickable views get click listeners, each replacing any listener the view already had;
        // the Audience Network SDK tracks impressions on the registered view.
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked(this);
            });
        }
    }

    /** Shows the icon as a coloured square; a null icon clears the image. */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        imageView.setImageDrawable(image == null ? null : new ColorDrawable(Color.rgb(0x3b, 0x59, 0x98)));
    }
}
