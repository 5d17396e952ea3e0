package info.quavono.storage;

import android.content.Context;
import android.os.AsyncTask;

import info.quavono.utils.NewsApiClient;
import info.quavono.utils.SettingsStore;

/**
 * Registers a value with the server and stores it locally as the push token.
 */
public class DoubleDispatcher {
    String value;
    String key;
    SettingsStore store;
    NewsApiClient client;

    /**
     * The constructor's value only builds the client; the value sent comes from dispatch.
     */
    public DoubleDispatcher(Context context, String senderId, String value, SettingsStore store) {
        this.key = senderId;
        this.store = store;

        this.client = new NewsApiClient( context, senderId, value );
    }

    public void dispatch( String value ){
        this.value = value;
        new DispatchTask().execute();
    }

    private class DispatchTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

        }
        @Override
        protected String doInBackground(String... args) {
            try {
                client.registerGcm( value );
                // Stored only after registerGcm returns, so a failed registration leaves the
                // stored push token unchanged.
                store.setPushToken( value );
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
