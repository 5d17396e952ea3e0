/*
 * Wraps the inherited HTTP client for three endpoints: app parameters, a consent answer and a
 * promo. Each URL is the base URL plus a path, sent with the parameters from buildParams through
 * httpClient. getParams checks the reply before parsing it as ParamGestionApp. getPromo adds
 * network, system and carrier parameters and parses the reply as ConsentSettings.
 * getNetworkGeneration turns the telephony network type into the generation label that getPromo
 * sends.
 */
package com.obtalin.ravenesslibrary.gestionapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.gson.Gson;
import com.obtalin.ravenesslibrary.util.ApiClient;
import com.obtalin.ravenesslibrary.gestionapp.settings.model.ConsentSettings;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import java.util.HashMap;

public class GestionAppApi extends ApiClient {

    /**
     * Taken from the context in the constructor and placed in the promo URL path.
     */
    String packageName;

    public GestionAppApi(Context context, String userId, String baseUrl) {
        super(context, userId, baseUrl);

        this.packageName = context.getPackageName();
    }

    public ParamGestionApp getParams() throws Exception {
        String url = baseUrl + "param/get";
        String response = httpClient.request(url, buildParams());
        // The reply goes through checkResponse before Gson sees it, so a reply rejected there
        // never reaches parsing.
        checkResponse(response);
        ParamGestionApp param = new Gson().fromJson(response, ParamGestionApp.class);
        return param;
    }

    public void addResponse(String response) throws Exception {
        // The answer is placed in the URL path as is, and the reply of the request is not read.
        String url = baseUrl + "grpd/add_response/" + response;
        httpClient.request(url, buildParams());
    }

    public ConsentSettings getPromo(String promoType) throws Exception {
        try {
            // The language code of the current locale, for example "fr", becomes the last path
            // segment after the package name and user name.
            String language = context.getResources().getConfiguration().locale.getLanguage();
            String url = baseUrl + "promo/get/" + promoType + "/" + packageName + "/" + username + "/" + language;

            HashMap<String, String> params = buildParams();

            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo.State wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                NetworkInfo.State mobileState = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
                // Mobile is tested before Wi-Fi, so when both are connected or connecting the
                // generation label is sent, for example "4G" on LTE. When neither is, "Unknown" is
                // sent.
                if (mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING) {
                    params.put("NETWORK", getNetworkGeneration(context));
                } else if (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {
                    params.put("NETWORK", "WIFI");
                } else {
                    params.put("NETWORK", "Unknown");
                }
            } catch (Exception e) {
                // If the connectivity lookup throws, the request is still sent, only without
                // NETWORK.
                e.printStackTrace();
            }

            params.put("SYSTEM", "ANDROID");

            try {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String carrierName = manager.getNetworkOperatorName();
                // A failure here likewise only drops OPERATEUR.
                params.put("OPERATEUR", carrierName);
            } catch (Exception e) {
                e.printStackTrace();
            }


            String response = httpClient.request(url, params);
            Log.i("DEBUG", "recu=" + response);
            ConsentSettings newPromo = new Gson().fromJson(response, ConsentSettings.class);
            return newPromo;
        }
        catch (Exception e){
            // Any failure above, including the request or parsing, is logged and replaced by an
            // Exception with an empty message, so callers see no cause.
            Log.e("DEBUG", e.getMessage());
            throw new Exception("");
        }
    }

    public String getNetworkGeneration(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Several radio types share one label. Any type not listed here, including
        // NETWORK_TYPE_UNKNOWN, falls through to "Unknown".
        switch (tm.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            // Unknown
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                return "Unknown";
        }
    }
}
