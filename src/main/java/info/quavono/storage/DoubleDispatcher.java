package info.quavono.storage;

import android.content.Context;
import android.os.AsyncTask;

import info.quavono.utils.NewsApiClient;
import info.quavono.utils.SettingsStore;

/**
 * Registers a token with the server and stores it locally as the push token.
 */
public class DoubleDispatcher {
    String token;
    String key;
    SettingsStore store;
    NewsApiClient client;

    /**
     * The constructor's deviceId only builds the client; the token sent comes from dispatch.
     */
    public DoubleDispatcher(Context context, String appId, String deviceId, SettingsStore store) {
        this.key = appId;
        this.store = store;

        this.client = new NewsApiClient( context, appId, deviceId );
    }

    public void dispatch( String token ){
        this.token = token;
        new DispatchTask().execute();
    }

    private class DispatchTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

        }
        @Override
        protected String doInBackground(String... args) {
            try {
                client.registerGcm( token );
                // Stored only after registerGcm returns, so a failed registration leaves the
                // stored push token unchanged.
                store.setPushToken( token );
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
        protected void onDispatched(String result) {

        }
        @Override
        protected void onPostExecute(String result) { onDispatched(result); }
    }
}
