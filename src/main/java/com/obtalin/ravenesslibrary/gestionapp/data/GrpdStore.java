/*
 * Wraps its own GestionAppApi. Each saveConsent call starts a new task that passes the response
 * string to addResponse off the main thread. There is no callback, so the caller never learns
 * whether the save succeeded.
 */
package com.obtalin.ravenesslibrary.gestionapp.data;

import android.app.Activity;
import android.os.AsyncTask;

import com.obtalin.ravenesslibrary.gestionapp.GestionAppApi;

/**
 * Sends the consent answer to the server in the background. A failure is only printed.
 */
public class GrpdStore {

    GestionAppApi api;

    public GrpdStore(Activity activity, String userId, String apiUrl) {
        api = new GestionAppApi(activity, userId, apiUrl);
    }

    public void saveConsent(String response) {
        new SaveTask().execute(response);
    }

    private class SaveTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... args) {
            try {
                api.addResponse(args[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
