/*
 * Sends the notifications-enabled choice to the server and then saves it in SettingsStore, on a
 * background thread for each dispatch call.
 */
package info.quavono.storage;

import android.content.Context;
import android.os.AsyncTask;

import info.quavono.utils.NewsApiClient;
import info.quavono.utils.SettingsStore;

public class BooleanDispatcher {
    boolean enabled;
    String key;
    SettingsStore store;
    NewsApiClient client;

    public BooleanDispatcher(Context context, String appId, String deviceId, SettingsStore store) {
        this.key = appId;
        this.store = store;

        this.client = new NewsApiClient( context, appId, deviceId );
    }

    public void dispatch( boolean enabled ){
        // The value travels in a shared field, so a second dispatch before the first task runs
        // makes both tasks send the second value.
        this.enabled = enabled;
        new DispatchTask().execute();
    }

    private class DispatchTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

        }
        @Override
        protected String doInBackground(String... args) {
            try {
                client.setNotificationsEnabled( enabled );
                // Saved only after the server call returns; if that call throws, the stored
                // setting is left unchanged.
                store.setNotificationEnabled( enabled );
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
