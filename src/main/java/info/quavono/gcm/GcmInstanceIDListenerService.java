/*
 * Registers the device's Firebase instance-ID token with the app's server. On a token refresh,
 * onTokenRefresh calls init to build the settings store and API client, clears the registered flag
 * and passes the current token to registerToken. registerToken stores the token in a field and,
 * unless this instance has already dispatched, starts an AsyncTask that sends it through a
 * DoubleDispatcher off the main thread. init must run before registerToken, because the background
 * task reads context and settings. The token and the registered flag are shared between the
 * calling thread and that task.
 */
package info.quavono.gcm;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import info.quavono.science.R;
import info.quavono.storage.DoubleDispatcher;
import info.quavono.utils.AppDatabase;
import info.quavono.utils.NewsApiClient;
import info.quavono.utils.SettingsStore;

public class GcmInstanceIDListenerService extends FirebaseInstanceIdService {

    /**
     * Set by init and read by the background task, so it is null until init has run.
     */
    Context context;
    SettingsStore settings;
    NewsApiClient apiClient;

    DoubleDispatcher registrar;
    boolean registered = false;
    String token = "";

    @Override
    public void onTokenRefresh() {
        init(this);
        // A refreshed token is new to the server, whatever this instance sent before.
        registered = false;
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("DEBUG", "Refreshed token: " + refreshedToken);
        registerToken(refreshedToken);
    }

    public void init(Context context) {
        this.context = context;
        settings = new SettingsStore(new AppDatabase(this.context).getDatabase());
        apiClient = new NewsApiClient(this.context, this.context.getString(R.string.code_app), settings.getDeviceId(this.context));
    }

    /**
     * The token is always stored, but dispatch is skipped once this instance has registered, until
     * the next token refresh; each new instance starts unregistered.
     */
    public void registerToken(String newTokenFromGCM) {
        token = newTokenFromGCM;
        if (!registered) {
            registerInBackground();
        } else {
            Log.i("DEBUG", "checkRegisterGCM already done");
        }
    }

    private void registerInBackground() {
        // The task's result is empty on success and holds the exception message on failure.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    Log.d("DEBUG", "new regId getToken: " + token);
                    // The dispatcher is rebuilt on each run from the current context, app code,
                    // device id and settings.
                    registrar = new DoubleDispatcher(context, context.getString(R.string.code_app),
                            settings.getDeviceId(context),
                            settings);
                    registrar.dispatch(token);
                    // Set only after dispatch returns without throwing, so a failed dispatch
                    // leaves the flag false and a later registerToken call on this instance tries
                    // again.
                    registered = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    msg = ex.getMessage();
                    Log.e("DEBUG", "ErrorBase: " + msg);
                }
                return msg;
            }
        }.execute(null, null, null);
    }

}
