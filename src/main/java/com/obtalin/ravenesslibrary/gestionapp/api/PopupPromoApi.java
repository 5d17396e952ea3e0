/*
 * loadPopup starts a new PopupTask each time. The task calls the inherited getPromo with "popup"
 * off the main thread, and any exception becomes a null result and a message. onPostExecute then
 * calls onPopupError or onPopupLoaded on the main thread. setCallback must come before loadPopup,
 * because the callback is called without a null check.
 */
package com.obtalin.ravenesslibrary.gestionapp.api;

import android.app.Activity;
import android.os.AsyncTask;

import com.obtalin.ravenesslibrary.gestionapp.GestionAppApi;
import com.obtalin.ravenesslibrary.gestionapp.settings.model.ConsentSettings;

/**
 * Fetches the promo shown as a popup, in the background, answering on the main thread.
 */
public class PopupPromoApi extends GestionAppApi {

    public interface PopupPromoCallback {
        void onPopupLoaded(ConsentSettings popup);
        void onPopupError(String error);
    }

    protected PopupPromoCallback callback = null;

    public PopupPromoApi(Activity activity, String id, String address) {
        super(activity, id, address);
    }

    public void setCallback(PopupPromoCallback callback) {
        this.callback = callback;
    }

    public void loadPopup() {
        new PopupTask().execute();
    }

    private class PopupTask extends AsyncTask<Void, Void, ConsentSettings> {
        /**
         * Stays "" when getPromo returns null without throwing. getMessage() may itself be null.
         */
        String message = "";

        @Override
        protected ConsentSettings doInBackground(Void... args) {
            try {
                return getPromo("popup");
            } catch (Exception e) {
                message = e.getMessage();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ConsentSettings popup) {
            if (popup == null) {
                callback.onPopupError(message);
            } else {
                callback.onPopupLoaded(popup);
            }
        }
    }
}
