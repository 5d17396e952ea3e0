/*
 * Fetches the app's Param from the server in the background and hands it to a ParamCallback on the
 * main thread, or passes the error message to onError.
 */
package info.quavono.storage;

import android.content.Context;
import android.os.AsyncTask;

import info.quavono.objet.Param;
import info.quavono.utils.NewsApiClient;

public class ParamLoader {
    String key;
    public interface ParamCallback {
        void onParam(Param param);
        void onError(String message);
    }

    protected ParamCallback callback = null;
    NewsApiClient client;

    /**
     * Builds its own NewsApiClient from appId and deviceId; key keeps appId.
     */
    public ParamLoader(Context context, String appId, String deviceId) {
        this.key = appId;

        this.client = new NewsApiClient( context, appId, deviceId );
    }

    public void setCallback(ParamCallback callback) {
        this.callback = callback;
    }

    public void load(){
        // There is no running flag here, so each call starts its own task and each task reports to
        // the callback.
        new ParamTask().execute();
    }

    private class ParamTask extends AsyncTask<String, Void, String> {
        Param result = new Param();
        boolean failed = false;
        String message = "";

        @Override
        protected void onPreExecute() {

        }
        @Override
        protected String doInBackground(String... args) {
            try {
                result = client.getParam();
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                failed = true;
            }
            return "";
        }

        protected void onFetched(String result) {
            try {
                // A null exception message becomes an empty string before it reaches onError.
                if (message == null) {message = "";}
                if (failed) {
                    // There is no null check: with no callback, a failure throws here and the
                    // catch prints it.
                    callback.onError( message );
                }
                else {
                    if (callback != null){
                        callback.onParam( this.result );
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            onFetched( result );
        }
    }
}
