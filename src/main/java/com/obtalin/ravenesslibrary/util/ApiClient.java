package com.obtalin.ravenesslibrary.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obtalin.ravenesslibrary.R;
import com.obtalin.ravenesslibrary.gestionapp.objet.Error;

import java.util.HashMap;
import java.util.Locale;

/**
 * Generic client for accessing the backend API
 */
public class ApiClient {

    /**
     * HttpClient used to send POST requests
     */
    public HttpClient httpClient;

    /**
     * Username for the application
     */
    public String username = "";

    /**
     * Current application context
     */
    public Context context;

    /**
     * Base url for backend calls
     */
    public String baseUrl = "";

    /**
     * Constructor for client API
     */
    public ApiClient(Context c, String name, String url) {
        // Uses keep-alive and the system agent followed by ";".
        httpClient = new HttpClient(c, true);
        context = c;
        username = name;
        // The feedhub.backend setting, when set, points the ad management API at that server.
        baseUrl = System.getProperty("feedhub.backend") == null ? url : System.getProperty("feedhub.backend") + "gestion/";

        if (baseUrl.startsWith("http://dev"))
            Toast.makeText(context, "MODE DEV", Toast.LENGTH_SHORT).show();
    }

    /**
     * Build basic parameters send by every request
     *
     * @return params
     */
    protected HashMap<String, String> buildParams() {
        // These are the common fields. Callers can add keys to the returned map before sending.
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("version_api", "2");
        params.put("username", username);
        params.put("os", "ANDROID");
        params.put("locale", Locale.getDefault().toString());
        params.put("package", context.getPackageName());
        try {
            // Sends the integer versionCode. If the lookup fails, "0.0.0" is sent instead.
            params.put("version", String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode));
        } catch (Exception e) {
            params.put("version", "0.0.0");
            e.printStackTrace();
        }

        return params;
    }

    /**
     * Send request to the API
     *
     * @throws Exception
     */
    public void sendRequest(String action) throws Exception {
        try {
            // The response body is discarded.
            httpClient.request(action, buildParams());
        } catch (Exception e) {
            Log.e("DEBUG", e.getMessage());
            // The original message is only logged; the exception rethrown here has an empty
            // message.
            throw new Exception("");
        }
    }

    /**
     * Check response according to possible error message
     *
     * @throws Exception
     */
    protected void checkResponse(String response) throws Exception {
        // Gson returns null for an empty string, but the empty check below throws before error is
        // used.
        Error error = new Gson().fromJson(response, Error.class);

        if (response.equals("")) {
            // Empty response
            throw new Exception(context.getString(R.string.une_erreur_est_survenue));
        }

        // Check if any error occured
        if (error.isERROR() || !error.getERROR_MESSAGE().equals("")) {
            // Error from server
            String errorContent = error.getERROR_MESSAGE();

            if (errorContent.equals("")) {
                // Generic error
                errorContent = context.getString(R.string.une_erreur_est_survenue);
            }

            // A non-zero code throws ApiException with the raw server message, which may be empty.
            // The generic text is not substituted in that case.
            if (error.getERROR_CODE() != 0) {
                // API error with code
                throw new ApiException(error.getERROR_MESSAGE(), error.getERROR_CODE());
            }

            // API error without code
            throw new Exception(errorContent);
        }
    }
}
