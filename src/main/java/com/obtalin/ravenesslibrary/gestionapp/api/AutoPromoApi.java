/*
 * loadPromo starts a new PromoTask each time. The task calls the inherited getPromo with "native"
 * off the main thread and turns any exception into a null result plus a message. onPostExecute
 * then calls onPromoError or onPromoLoaded on the main thread. setCallback must come before
 * loadPromo, because onPostExecute calls the callback without checking it.
 */
package com.obtalin.ravenesslibrary.gestionapp.api;

import android.app.Activity;
import android.os.AsyncTask;

import com.obtalin.ravenesslibrary.gestionapp.GestionAppApi;
import com.obtalin.ravenesslibrary.gestionapp.settings.model.ConsentSettings;

/**
 * Fetches the promo shown as a native row, in the background, answering on the main thread.
 */
public class AutoPromoApi extends GestionAppApi {

    public interface AutoPromoCallback {
        void onPromoLoaded(ConsentSettings promo);
        void onPromoError(String error);
    }

    protected AutoPromoCallback callback = null;

    public AutoPromoApi(Activity activity, String id, String address) {
        super(activity, id, address);
    }

    public void setCallback(AutoPromoCallback callback) {
        this.callback = callback;
    }

    public void loadPromo() {
        new PromoTask().execute();
    }

    private class PromoTask extends AsyncTask<Void, Void, ConsentSettings> {
        /**
         * Stays "" when getPromo returns null without throwing. getMessage() may itself be null.
         */
        String message = "";

        @Override
        protected ConsentSettings doInBackground(Void... args) {
            try {
                return getPromo("native");
            } catch (Exception e) {
                message = e.getMessage();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ConsentSettings promo) {
            // Null alone signals an error, so a promo can never be delivered as null.
            if (promo == null) {
                callback.onPromoError(message);
            } else {
                callback.onPromoLoaded(promo);
            }
        }
    }
}
