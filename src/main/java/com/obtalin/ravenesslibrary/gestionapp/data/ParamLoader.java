/*
 * load starts a new LoadTask, which calls getParams off the main thread. A null result or an
 * exception goes to onLoadError with the message, and any other result goes to onParamsLoaded on
 * the main thread. setListener must come before load because the listener is called without a null
 * check. Each load makes a new task, so two loads can be running at once.
 */
package com.obtalin.ravenesslibrary.gestionapp.data;

import android.app.Activity;
import android.os.AsyncTask;

import com.obtalin.ravenesslibrary.gestionapp.GestionAppApi;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

/**
 * Fetches the ad management parameters in the background and answers on the main thread.
 */
public class ParamLoader {

    public interface ParamLoadListener {
        void onParamsLoaded(ParamGestionApp paramGestionApp);
        void onLoadError(String errorMessage);
    }

    /**
     * apiUrl is the API address the loader was given.
     */
    public static class Config {
        public String apiUrl = "";
    }

    public Config config = new Config();
    protected ParamLoadListener listener = null;
    GestionAppApi api;

    public ParamLoader(Activity activity, String userId, String apiUrl) {
        api = new GestionAppApi(activity, userId, apiUrl);
        // Keeps a public copy of the URL given to the api.
        config.apiUrl = apiUrl;
    }

    public void setListener(ParamLoadListener listener) {
        this.listener = listener;
    }

    public void load() {
        new LoadTask().execute();
    }

    private class LoadTask extends AsyncTask<Void, Void, ParamGestionApp> {
        String message = "";

        @Override
        protected ParamGestionApp doInBackground(Void... args) {
            try {
                return api.getParams();
            } catch (Exception e) {
                e.printStackTrace();
                // Kept for onPostExecute, which runs on the main thread; it stays "" when
                // getParams returns null without throwing.
                message = e.getMessage();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ParamGestionApp result) {
            if (result == null) {
                listener.onLoadError(message);
            } else {
                listener.onParamsLoaded(result);
            }
        }
    }
}
