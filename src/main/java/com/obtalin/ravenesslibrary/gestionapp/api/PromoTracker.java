/*
 * track starts a new TrackTask for each call, which POSTs the title, form-encoded, to address
 * followed by "promo/track". The address is concatenated as is, so it needs a trailing slash:
 * "base/" gives "base/promo/track", but "base" gives "basepromo/track".
 */
package com.obtalin.ravenesslibrary.gestionapp.api;

import android.os.AsyncTask;

import com.obtalin.ravenesslibrary.util.ApiClient;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Records one view of a promo with the ad management server, in the background. A failure is
 * only printed.
 */
public class PromoTracker {

    String address;

    public PromoTracker(ApiClient client) {
        // Takes the client's baseUrl once, when the tracker is built.
        this(client.baseUrl);
    }

    public PromoTracker(String address) {
        this.address = address;
    }

    public void track(String promoTitle) {
        new TrackTask().execute(promoTitle);
    }

    private class TrackTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... args) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(address + "promo/track").openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream os = connection.getOutputStream();
                // The title is URL-encoded as UTF-8, so "A B" is sent as "title=A+B".
                os.write(("title=" + URLEncoder.encode(args[0], "UTF-8")).getBytes("UTF-8"));
                os.close();
                // Asking for the response code makes the request complete; the code and the body
                // are never read.
                connection.getResponseCode();
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
