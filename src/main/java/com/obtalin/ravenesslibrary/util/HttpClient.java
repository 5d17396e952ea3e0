/*
 * Sends HTTP requests with HttpURLConnection and returns the response body as a string.
 * requestWithParams checks connectivity and adds a _locale field to the caller's map. It then sets
 * timeouts and the gzip, user-agent, language and optional keep-alive and cookie headers. It
 * either writes the url-encoded form from buildQuery as a POST body or issues a GET, and reads the
 * reply through readResponse. The public cookie, usePost, keepAlive and timeout fields are read on
 * every request, so changing them affects later calls on the same instance.
 */
package com.obtalin.ravenesslibrary.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.obtalin.ravenesslibrary.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class HttpClient {

    /**
     * Sent as the Cookie header only when non-empty; nothing in this class fills it from
     * responses.
     */
    public String cookie = "";

    /**
     * When false, the request is a GET with no body.
     */
    public boolean usePost = true;

    public boolean keepAlive = false;

    /**
     * Used for both the connect and read timeouts, in milliseconds.
     */
    public int timeout = 30000;

    private ConnectivityManager myConnectivityManager;

    private String userAgent;

    private Context context;

    /**
     * Uses the given agent string as is, with keep-alive left off.
     */
    public HttpClient(Context myContext, String agent) {
        userAgent = agent;
        myConnectivityManager = (ConnectivityManager) myContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        context = myContext;
    }

    public HttpClient(Context myContext, boolean useKeepAlive) {
        keepAlive = useKeepAlive;
        // Takes the system http.agent property with a trailing semicolon as the User-Agent.
        userAgent = System.getProperty("http.agent") + ";";
        myConnectivityManager = (ConnectivityManager) myContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        context = myContext;
    }

    public HttpClient(Context myContext) {
        this(myContext, "Le Roukin:" + System.getProperty("http.agent"));
    }

    /**
     * Read response from inputStream
     *
     * @return response
     * @throws IOException
     */
    private static String readResponse(Context context, InputStream inputStream, HttpURLConnection urlConnection)
            throws IOException {
        InputStream inStm;

        // The server compresses only because the request sends Accept-Encoding gzip, so the stream
        // is unwrapped only when the response says gzip.
        if ("gzip".equals(urlConnection.getContentEncoding()))
            inStm = new GZIPInputStream(inputStream);
        else
            inStm = inputStream;

        StringBuilder builder = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inStm));

        String inputStr;

        try {
            // readLine drops line terminators, so a multi-line body comes back joined with no
            // separators.
            while ((inputStr = reader.readLine()) != null) {
                builder.append(inputStr);
            }
        } finally {
            // Closing the reader in finally also closes the wrapped connection stream, even when
            // reading fails.
            reader.close();
        }

        String response = builder.toString();

        return response;
    }

    /**
     * Return true if network is available
     */
    public boolean isNetworkAvailable() {
        // With no connectivity service or no active network, requests are refused before any
        // connection is opened.
        if (myConnectivityManager == null) {
            return false;
        } else {
            if (myConnectivityManager.getActiveNetworkInfo() == null) {
                return false;
            } else {
                return myConnectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
            }
        }
    }

    /**
     * Executes request with postData
     *
     * @return response
     * @throws Exception when any error occurs
     */
    public String request(String uri, HashMap<String, String> postData) throws Exception {
        // An empty list map means only the single-valued fields are encoded.
        return requestWithParams(uri, postData, new HashMap<String, List<String>>());
    }

    /**
     * Executes request with postData and postDataList (HashMap with a list as value)
     *
     * @return response
     * @throws Exception when any error occurs
     */
    public String requestWithParams(String uri, HashMap<String, String> postData, HashMap<String, List<String>> postDataList) throws Exception {
        try {
            // Fails fast with a localized message instead of waiting for a connection timeout.
            if (!isNetworkAvailable()) {
                throw new Exception(context.getString(R.string.no_internet_connexion));
            }

            // This writes into the caller's map, so the _locale field stays in postData after the
            // call returns.
            postData.put("_locale", context.getResources().getConfiguration().locale.getLanguage());

            Log.i("MY_DEBUG", uri + "?" + buildQuery(postData, postDataList));

            for (Map.Entry<String, String> entry : postData.entrySet()) {
                String key = entry.getKey();
                Log.i("MY_DEBUG", key + "=" + entry.getValue());
            }

            HttpURLConnection urlConnection = (HttpURLConnection) new URL(uri).openConnection();

            urlConnection.setReadTimeout(timeout);
            urlConnection.setConnectTimeout(timeout);

            // Redirects are followed within the same protocol, so the response read below may come
            // from another URL.
            urlConnection.setInstanceFollowRedirects(true);

            urlConnection.setRequestProperty("Accept-Encoding", "gzip");
            urlConnection.setRequestProperty("User-Agent", userAgent);
            urlConnection.setRequestProperty("Accept-Language", context.getResources().getConfiguration().locale.getLanguage());

            if (keepAlive)
                urlConnection.setRequestProperty("Connection", "keep-alive");
            // isEmpty means a null cookie would throw here, so the field must stay non-null.
            if (!cookie.isEmpty())
                urlConnection.setRequestProperty("Cookie", cookie);

            if (usePost) {
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);
                // Opening the output stream starts the connection, so every header must be set
                // above this line.
                OutputStream os = urlConnection.getOutputStream();

                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(buildQuery(postData, postDataList));
                writer.flush();
                writer.close();
                os.close();
            } else {
                // GET sends no body, so postData and postDataList reach the server only in POST
                // mode.
                urlConnection.setRequestMethod("GET");
            }

            urlConnection.connect();

            // A status of 400 or above makes getInputStream throw, and that exception goes to the
            // catch below.
            return readResponse(context, urlConnection.getInputStream(), urlConnection);
        } catch (Exception e) {
            // Every failure, including the no-network check, is logged here and reaches the
            // caller as it is.
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Build the url-encoded query from postData and postDataList
     *
     * @throws UnsupportedEncodingException
     */
    private String buildQuery(HashMap<String, String> postData, HashMap<String, List<String>> postDataList) throws UnsupportedEncodingException {
        StringBuilder postDatabuilder = new StringBuilder();

        boolean first = true;
        // HashMap order is unspecified, so the order of fields in the body can differ between
        // runs.
        for (String k : postData.keySet()) {
            if (first)
                first = false;
            else
                postDatabuilder.append("&");
            postDatabuilder.append(k);
            postDatabuilder.append("=");
            // Only values are URL-encoded; keys are appended raw, so they must already be
            // form-safe.
            postDatabuilder.append(URLEncoder.encode(postData.get(k), "UTF-8"));
        }
        // Each list element becomes its own key=value pair, so {"id": ["1","2"]} adds "id=1&id=2".
        for (String k : postDataList.keySet()) {
            for (String s : postDataList.get(k)) {
                if (first)
                    first = false;
                else
                    postDatabuilder.append("&");
                postDatabuilder.append(k);
                postDatabuilder.append("=");
                postDatabuilder.append(URLEncoder.encode(s, "UTF-8"));
            }
        }

        return postDatabuilder.toString();
    }
}
