/*
 * Delivers two kinds of promo fetched from a server: an inline promo, asked for through
 * loadNative, and a popup, asked for through showInterstitial and drawn as a dialog by showPopup.
 * The constructor wires the callbacks of both APIs, which store the received ConsentSettings in
 * promo or popupPromo and report through the inherited listener or the PromoListener. The enabled
 * flag gates both requests, and loaded and popupShown keep a request from being sent again. The
 * dialog buttons close the popup, clear popupShown and call showInterstitial, so each closed popup
 * asks for the next one.
 */
package com.obtalin.ravenesslibrary.gestionapp.autopromo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalin.ravenesslibrary.R;
import com.obtalin.ravenesslibrary.gestionapp.settings.model.ConsentSettings;
import com.obtalin.ravenesslibrary.gestionapp.ads.AdProvider;
import com.obtalin.ravenesslibrary.gestionapp.api.AutoPromoApi;
import com.obtalin.ravenesslibrary.gestionapp.api.PopupPromoApi;
import com.obtalin.ravenesslibrary.gestionapp.api.PromoTracker;
import com.squareup.picasso.Picasso;

/**
 * Promo provider that reports through the inherited listener. Banners always fail, "loadNative" fetches
 * an inline promo and "showInterstitial" fetches a popup promo.
 */
public class AutoPromoManager extends AdProvider {

    AutoPromoApi promoApi;
    public ConsentSettings promo = null;
    /**
     * Set after the first loadNative that reaches the API, so later calls send no further request.
     */
    private boolean loaded = false;

    PopupPromoApi popupApi;
    public ConsentSettings popupPromo = null;
    /**
     * True from the popup request until a button closes the dialog or the popup comes back failed
     * or disabled.
     */
    private boolean popupShown = false;

    /**
     * Fixed by the constructor. When false, both loadNative and showInterstitial fail at once
     * without contacting the server.
     */
    private boolean enabled = false;

    public interface PromoListener {
        void onPromo(ConsentSettings promo);
    }
    /**
     * Must be set before a promo arrives. Otherwise the null call throws, is caught, and is
     * reported as onError.
     */
    protected PromoListener promoListener = null;
    public void setListener(PromoListener listener) {
        promoListener = listener;
    }



    /**
     * Builds both API clients and their callbacks. If any of this throws, the listener gets both
     * onError and onInterRequested.
     */
    public AutoPromoManager(Activity activity, String userId, String apiUrl, boolean enabled) {
        super(activity, null);

        try {
            Log.e("AUTOPROMO", "enabled=" + enabled);
            this.enabled = enabled;
            promoApi = new AutoPromoApi(activity, userId, apiUrl);
            promoApi.setCallback(new AutoPromoApi.AutoPromoCallback() {
                @Override
                public void onPromoLoaded(ConsentSettings promo) {
                    // The promo is kept even when it is disabled. A disabled one goes to onError
                    // with an empty message instead of to the PromoListener.
                    AutoPromoManager.this.promo = promo;

                    try {
                        if (AutoPromoManager.this.promo.enabled)
                            promoListener.onPromo(AutoPromoManager.this.promo);
                        else
                            listener.onError("");
                    }
                    catch (Exception e){
                        Log.e("AUTOPROMO", e.getMessage());
                        listener.onError(e.getMessage());
                    }
                }

                @Override
                public void onPromoError(String error) {
                        listener.onError(error);
                }
            });

            popupApi = new PopupPromoApi(activity, userId, apiUrl);
            popupApi.setCallback(new PopupPromoApi.PopupPromoCallback() {
                @Override
                public void onPopupLoaded(ConsentSettings popup) {
                        popupPromo = popup;
                        // An enabled popup is announced through hideKeyboard. A disabled one
                        // clears popupShown and reports onInterRequested, the same path as
                        // onPopupError.
                        if (popupPromo.enabled)
                            listener.hideKeyboard();
                        else {
                            popupShown = false;
                            listener.onInterRequested();
                        }
                }

                @Override
                public void onPopupError(String error) {
                        popupShown = false;
                        listener.onInterRequested();
                }
            });
        }
        catch (Exception e){
            Log.e("AUTOPROMO", e.getMessage());
            listener.onError(e.getMessage());
            listener.onInterRequested();
        }
    }

    @Override
    public void show(LinearLayout banner) {
        listener.onBannerRequested();
    }

    @Override
    public void loadNative() {
        try {
            if (!enabled)
                throw new Exception("not enabled");

            // If loadPromo throws, loaded stays false because the next line is skipped, so a later
            // call tries again.
            if (!loaded)
                promoApi.loadPromo();

            loaded = true;
        }
        catch (Exception e){
            Log.e("AUTOPROMO", e.getMessage());
            listener.onError(e.getMessage());
        }
    }

    @Override
    public void showInterstitial() {
        try {
            if (!enabled)
                throw new Exception("not enabled");

            // popupShown blocks repeat requests. The dialog buttons reset it, which then requests
            // the next popup; a failed or disabled popup resets it too, so a later call asks again.
            if (!popupShown)
                popupApi.loadPopup();

            // As with loaded, a throwing loadPopup leaves popupShown false and reports
            // onInterRequested.
            popupShown = true;
        }
        catch (Exception e){
            Log.e("AUTOPROMO", e.getMessage());
            listener.onInterRequested();
        }
    }

    /**
     * Shows the stored popup as a dialog and returns true. Returns false when none is stored, when
     * it is disabled, or when building the dialog throws.
     */
    public boolean showPopup() {
        try {
            if (popupPromo != null && popupPromo.enabled) {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.layer_promo_popup);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setTitle(null);
                // The dialog is not cancelable, so only the two buttons close it, and only they
                // clear popupShown.
                dialog.setCancelable(false);

                ImageView img = dialog.findViewById(R.id.imageView_icone);
                // The message field is used as the image URL. An empty one clears the icon instead
                // of loading it.
                if (popupPromo.message.equals(""))
                    img.setImageDrawable(null);
                else
                    Picasso.with(activity).load(popupPromo.message).fit().centerCrop().into(img);

                TextView tvTitre = dialog.findViewById(R.id.tv_titre);
                tvTitre.setText(popupPromo.pair.title);

                TextView tvMessage = dialog.findViewById(R.id.tv_message);
                tvMessage.setText(popupPromo.pair.body);


                Button btnOk = dialog.findViewById(R.id.button_ok);
                // The two leading spaces make room for an icon: the span over index 0 to 1 draws
                // the drawable in place of the first space, and the second space stays as a gap
                // before the label.
                SpannableStringBuilder ssb = new SpannableStringBuilder("  " + btnOk.getText());
                Drawable dr = ContextCompat.getDrawable(activity, R.drawable.happy);
                // ImageSpan draws the drawable within its bounds, so they are set to its intrinsic
                // size first.
                dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
                ssb.setSpan(new ImageSpan(dr, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                btnOk.setText(ssb, TextView.BufferType.SPANNABLE);

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A link that no app handles is logged, and the popup still closes.
                        try {
                            // appName is parsed as the URI to open with ACTION_VIEW.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(popupPromo.appName)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                        popupShown = false;
                        showInterstitial();
                    }
                });

                Button btnNotOk = dialog.findViewById(R.id.button_notok);
                // Same icon layout as the OK button, with the sad drawable.
                SpannableStringBuilder ssb2 = new SpannableStringBuilder("  " + btnNotOk.getText());
                Drawable dr2 = ContextCompat.getDrawable(activity, R.drawable.sad);
                dr2.setBounds(0, 0, dr2.getIntrinsicWidth(), dr2.getIntrinsicHeight());
                ssb2.setSpan(new ImageSpan(dr2, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                btnNotOk.setText(ssb2, TextView.BufferType.SPANNABLE);

                btnNotOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        popupShown = false;
                        showInterstitial();
                    }
                });

                dialog.show();

                // Tracking runs after the dialog is shown, keyed by the popup title and sent to
                // the base URL of the inline promo API.
                new PromoTracker(promoApi.baseUrl).track(popupPromo.title);

                return true;
            }
            else
                return false;
        }
        catch (Exception e){
            // A failure anywhere in building the dialog, such as a view that is not found, is
            // logged and turns into false.
            Log.e("AUTOPROMO", e.getMessage());
            return false;
        }
    }
}
