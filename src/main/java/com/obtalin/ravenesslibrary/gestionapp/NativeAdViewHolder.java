/*
 * Holds the views of one ad row and fills them from one of four sources. A caller constructs it,
 * calls applyVisibilityAndTypeface with the row type, then calls the bind method that matches:
 * bindFacebookAd for 100 and 101, and bindAdInCube, bindAutoPromo or bindUpdateApp for the others.
 * The view fields are shared by every bind, so anything one bind leaves alone keeps the state of
 * the previous row bound into the same holder. A consent check started in the constructor also
 * changes rootView's visibility on its own schedule.
 */
package com.obtalin.ravenesslibrary.gestionapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adincube.sdk.AdChoicesView;
import com.adincube.sdk.NativeAdMediaView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.obtalin.ravenesslibrary.util.ApiClient;
import com.obtalin.ravenesslibrary.util.FontManager;
import com.obtalin.ravenesslibrary.gestionapp.settings.model.ConsentSettings;
import com.obtalin.ravenesslibrary.gestionapp.api.PromoTracker;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;
import com.squareup.picasso.Picasso;

import external.status.check.core.StatusChecker;
import external.status.check.core.StatusListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base holder for one ad row. Each bind method fills the same shared views from a different ad
 * source. Exceptions in the bind methods are printed and swallowed, so a failed bind leaves the
 * row partly filled.
 */
public abstract class NativeAdViewHolder extends RecyclerView.ViewHolder {

    protected ImageView imageView;
    protected ImageView backgroundImageView;
    protected NativeAdMediaView adMediaView;
    protected MediaView fbMediaView;
    protected TextView titleView;
    protected TextView bodyView;
    protected TextView labelView;
    protected Button actionButton;
    protected AdChoicesView adChoicesView;
    protected LinearLayout adChoicesContainer;
    protected RelativeLayout clickContainer;
    /**
     * Set by the first bindAutoPromo and never reset in this code, so it lives as long as the
     * holder.
     */
    boolean promoTracked = false;
    /**
     * Used only to give PromoTracker its baseUrl.
     */
    ApiClient manager;
    /**
     * The same view as itemView. The consent listener hides it, and the Facebook ad is registered
     * on it.
     */
    public View rootView;
    /**
     * Context for the AdChoicesView built per Facebook bind, for Picasso loads and for starting
     * the click intents.
     */
    Activity activity;


    /**
     * Most views are passed in ready-made, but the three media and AdChoices views come as ids and
     * are looked up inside itemView.
     */
    public NativeAdViewHolder(Activity activity, View itemView, ApiClient manager, ImageView imageView, ImageView backgroundImageView, int adMediaViewId, TextView titleView, TextView bodyView, TextView labelView, Button actionButton, int adChoicesViewId, RelativeLayout clickContainer, LinearLayout adChoicesContainer, int fbMediaViewId) {
        super(itemView);

        this.activity = activity;
        this.rootView = itemView;
        this.manager = manager;
        this.imageView = imageView;
        this.backgroundImageView = backgroundImageView;
        // The three views looked up by id (here and below) are cast without checks. A view of
        // another class under that id fails here, and a missing id leaves the field null until
        // applyVisibilityAndTypeface rejects it.
        this.adMediaView = (NativeAdMediaView) itemView.findViewById(adMediaViewId);
        this.titleView = titleView;
        this.bodyView = bodyView;
        this.labelView = labelView;
        this.actionButton = actionButton;
        this.adChoicesView = (AdChoicesView) itemView.findViewById(adChoicesViewId);
        this.adChoicesContainer = adChoicesContainer;
        this.clickContainer = clickContainer;
        this.fbMediaView = (MediaView) itemView.findViewById(fbMediaViewId);

        // The root view is hidden (GONE) when the listener reports true and shown otherwise. The
        // answer may come after binding, so visibility can change later.
        StatusChecker.check(activity, new StatusListener() {
            @Override
            public void onStatus(boolean consented) {
                rootView.setVisibility(consented ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Supplies the drawable that bindUpdateApp shows in both image views, since update rows carry
     * no image URL.
     */
    public abstract int getDefaultImageResource();

    /**
     * Call before any bind method. Every view field must be non-null or this throws. The type
     * codes switch views on and off. Only adChoicesView is set in both branches; any other view
     * keeps its earlier visibility when no branch matches. This matters because RecyclerView
     * reuses holders.
     */
    public void applyVisibilityAndTypeface(int type, FontManager fontManager) throws Exception {
        // All checks throw the same message, so the message alone does not tell which field was
        // null.
        if (rootView == null)
            throw new Exception("ViewHolderModelAds variable non initialisé");
        if (imageView == null)
            throw new Exception("ViewHolderModelAds variable non initialisé");
        if (backgroundImageView == null)
            throw new Exception("ViewHolderModelAds variable non initialisé");
        if (adMediaView == null)
            throw new Exception("ViewHolderModelAds variable non initialisé");
        if (titleView == null)
            throw new Exception("ViewHolderModelAds variable non initialisé");
        if (labelView == null)
            throw new Exception("ViewHolderModelAds variable non initialisé");
        if (bodyView == null)
            throw new Exception("ViewHolderModelAds variable non initialisé");
        if (actionButton == null)
            throw new Exception("ViewHolderModelAds variable non initialisé");
        if (adChoicesView == null)
            throw new Exception("ViewHolderModelAds variable non initialisé");
        if (adChoicesContainer == null)
            throw new Exception("ViewHolderModelAds variable non initialisé");
        if (clickContainer == null)
            throw new Exception("ViewHolderModelAds variable non initialisé");
        if (fbMediaView == null)
            throw new Exception("ViewHolderModelAds variable non initialisé");


        // Type 110 hides the background, the fbMediaView and the container, and shows the
        // view-based adChoicesView.
        if (type == 110) {
            backgroundImageView.setVisibility(View.GONE);
            fbMediaView.setVisibility(View.GONE);
            adChoicesContainer.setVisibility(View.GONE);
            adChoicesView.setVisibility(View.VISIBLE);
        }
        else {
            adChoicesView.setVisibility(View.GONE);
        }

        // Types 100 and 101 show adChoicesContainer, which bindFacebookAd fills with a freshly
        // built AdChoicesView.
        if (type == 100 || type == 101) {
            // fbMediaView is not touched here. For example, a holder first set up as type 110
            // (fbMediaView GONE) and then as type 100 keeps fbMediaView GONE while bindFacebookAd
            // sets a native ad on it.
            adMediaView.setVisibility(View.GONE);
            backgroundImageView.setVisibility(View.GONE);
            adChoicesContainer.setVisibility(View.VISIBLE);
        }

        // The background image is left as it was, which matters for bindAutoPromo and
        // bindUpdateApp since both fill it.
        if (type == 102 || type == 103) {
            fbMediaView.setVisibility(View.GONE);
            adMediaView.setVisibility(View.GONE);
        }

        // A null fontManager keeps the layout's own typefaces. The title and button get bold and
        // the rest regular, applied after the whole tree is set to regular.
        if (fontManager != null) {
            FontManager.applyTypeface(rootView, fontManager.getRegularTypeface());
            titleView.setTypeface(fontManager.getBoldTypeface());
            bodyView.setTypeface(fontManager.getRegularTypeface());
            actionButton.setTypeface(fontManager.getBoldTypeface());
        }
    }

    /**
     * viewType should be the same type passed to applyVisibilityAndTypeface. A null ad in the
     * chosen slot throws on the first call and the exception is caught, so no text is changed.
     */
    public void bindFacebookAd(ObjRecyclerView item, int viewType) {
        try {

            // Exactly 100 selects adFb1. Any other value, including 101, selects adFb2.
            NativeAd adFb = viewType == 100 ? item.adFb1: item.adFb2;

            // The icon is loaded by the Facebook SDK itself, not by Picasso as in the other binds.
            NativeAd.downloadAndDisplayImage(adFb.getAdIcon(), imageView);
            actionButton.setText(adFb.getAdCallToAction());
            titleView.setText(adFb.getAdTitle());
            bodyView.setText(adFb.getAdBody());

            // The container is emptied first, so rebinding a recycled holder does not stack
            // AdChoices views.
            adChoicesContainer.removeAllViews();

            // This local AdChoicesView shadows the field of the same name. The field is the
            // AdInCube view, which applyVisibilityAndTypeface hides for types 100 and 101.
            AdChoicesView adChoicesView = new AdChoicesView(activity);
            RelativeLayout layout = new RelativeLayout(activity);
            layout.addView(adChoicesView);
            adChoicesContainer.addView(layout);

            // Links the media view to the ad before registration, so the media view is already set
            // when it is listed as clickable.
            fbMediaView.setNativeAd(adFb);

            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(titleView);
            clickableViews.add(bodyView);
            clickableViews.add(imageView);
            clickableViews.add(actionButton);
            clickableViews.add(fbMediaView);
            // Only these five views trigger the ad click. Other children of rootView are
            // registered with the ad but not listed as clickable.
            adFb.registerViewForInteraction(rootView, clickableViews);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses only item.adAdInCube. backgroundImageView is not touched, so type 110, which hides it,
     * is the matching layout.
     */
    public void bindAdInCube(ObjRecyclerView item) {
        try {
            com.adincube.sdk.NativeAd nativeAd = item.adAdInCube;

            // Both the field adChoicesView and adMediaView are the AdInCube SDK's own view
            // classes, which render directly from the ad.
            adChoicesView.setNativeAd(nativeAd);
            adMediaView.setNativeAd(nativeAd);

            // An empty string hides the icon as INVISIBLE, which keeps its layout space so the
            // text does not shift.
            if (!nativeAd.getIcon().getUrl().equals("")) {
                imageView.setVisibility(View.VISIBLE);
                Picasso.with(activity).load(nativeAd.getIcon().getUrl()).fit().centerCrop().into(imageView);
            }
            else
                imageView.setVisibility(View.INVISIBLE);

            titleView.setText(nativeAd.getTitle());
            bodyView.setText(nativeAd.getDescription());

            // Only clickContainer is passed to link; actionButton gets no listener of its own
            // here.
            com.adincube.sdk.AdinCube.Native.link(clickContainer, nativeAd);

            actionButton.setText(nativeAd.getCallToAction());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads message as the image URL, triple for title, body and button text, appName as the click
     * target and title for tracking.
     */
    public void bindAutoPromo(ObjRecyclerView item) {
        try {
            final ConsentSettings autoPromo = item.adAutoPromo;

            // The same message string is the image URL for both the icon and the background. When
            // it is empty, both turn INVISIBLE.
            if (!autoPromo.message.equals("")) {
                imageView.setVisibility(View.VISIBLE);
                Picasso.with(activity).load(autoPromo.message).fit().centerCrop().into(imageView);
            }
            else
                imageView.setVisibility(View.INVISIBLE);

            if (!autoPromo.message.equals("")) {
                backgroundImageView.setVisibility(View.VISIBLE);
                Picasso.with(activity).load(autoPromo.message).fit().centerCrop().into(backgroundImageView);
            }
            else
                backgroundImageView.setVisibility(View.INVISIBLE);


            // The title and body are trimmed, but the button text below is set as received.
            titleView.setText(autoPromo.triple.title.trim());
            bodyView.setText(autoPromo.triple.body.trim());

            // One listener opens appName as a URI. It is shared by the container and the button,
            // so both lead to the same target.
            final View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The URI is read at click time from the promo captured when the row was
                    // bound.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(autoPromo.appName)));
                }
            };

            // Tracked at most once per holder instance, not once per promo. A recycled holder
            // bound to a different promo is not tracked again.
            if (!promoTracked)
                new PromoTracker(manager).track(autoPromo.title);
            // Set outside the if, so it is true after any bindAutoPromo that gets this far,
            // whether or not this call posted the tracking request.
            promoTracked = true;

            // Replaces any listener left on the container by an earlier bind of this holder.
            clickContainer.setOnClickListener(listener);

            actionButton.setText(autoPromo.triple.button);
            actionButton.setOnClickListener(listener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the UPDATE_APP_* fields of the ParamGestionApp placed in the row.
     */
    public void bindUpdateApp(ObjRecyclerView item) {
        try {
            final ParamGestionApp updateApp = item.adUpdateApp;

            // No remote image here. Both image views use the subclass's default resource.
            imageView.setImageResource(getDefaultImageResource());
            backgroundImageView.setImageResource(getDefaultImageResource());

            titleView.setText(updateApp.UPDATE_APP_TITRE);
            bodyView.setText(updateApp.UPDATE_APP_MESSAGE);

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateApp.UPDATE_APP_NEW_LINK)));
                }
            };

            // Unlike bindAutoPromo, update rows are never tracked.
            clickContainer.setOnClickListener(listener);

            actionButton.setText(updateApp.UPDATE_APP_BUTTON);
            actionButton.setOnClickListener(listener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
