/*
 * Wraps the backend's HTTP endpoints for articles, groups, app parameters and per-device settings.
 * Each public method builds a URL from baseUrl, usually with the device id, app id and default
 * locale as path segments. It then sends the request with the shared HttpClient, using the
 * template and language params from defaultParams. Every response goes through checkResponse,
 * which turns an empty body or a server error object into an exception before any Gson parsing
 * into a result type.
 */
package info.quavono.utils;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obtalin.ravenesslibrary.util.ApiException;
import com.obtalin.ravenesslibrary.util.HttpClient;

import info.quavono.objet.Article;
import info.quavono.objet.Articles;
import info.quavono.objet.Divers;
import info.quavono.objet.Groups;
import info.quavono.objet.Param;
import info.quavono.science.R;
import info.quavono.science.bars.FeedPeriodMenu;

import java.util.HashMap;
import java.util.Locale;

public class NewsApiClient {

    // The feedhub.backend setting, when set, points the client at that server.
    private String baseUrl = System.getProperty("feedhub.backend") == null ? "https://backend.feedhub.example/v1/" : System.getProperty("feedhub.backend") + "v1/";
    /**
     * Both ids are fixed at construction and then placed directly into most URL paths.
     */
    private String deviceId = "", appId = "";
    private HttpClient httpClient;
    private Context context;

    public NewsApiClient(Context ctx, String appId, String deviceId) {
        httpClient = new HttpClient(ctx);
        context = ctx;
        this.deviceId = deviceId;
        this.appId = appId;

        if (baseUrl.startsWith("http://dev")) {
            Toast.makeText(context, "MODE DEV", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The registration id travels as a request parameter, not in the path, unlike the device id.
     */
    public void registerGcm(String regId) throws Exception {
        String url = baseUrl + "user/config/gcm/" + deviceId;
        HashMap<String, String> params = defaultParams();
        params.put("gcm_register_id", regId);
        checkResponse(httpClient.request(url, params));
    }

    /**
     * Builds a fresh map on every call, so callers can add their own entries without affecting
     * other requests. The langue value is the default Locale's toString, for example "fr_FR".
     */
    private HashMap<String, String> defaultParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("template", "1");
        params.put("langue", Locale.getDefault().toString());
        return params;
    }

    /**
     * Filters are sent as parameters: saved-only and translation as "1" flags, and the period as a
     * maximum age in hours.
     */
    public Articles getArticles(String page, FeedPeriodMenu.Period period,
                                boolean onlySavedArticles, String feedId,
                                String search, boolean translated) throws Exception {
        // The locale also goes into the path, and page is the last segment.
        String url = baseUrl + "articles/list/" + deviceId + "/" + appId + "/" +
                Locale.getDefault().toString() + "/" + page;
        HashMap<String, String> params = defaultParams();
        if (onlySavedArticles) {
            params.put("onlySavedArticles", "1");
        }
        if (translated) {
            params.put("doTrad", "1");
        }
        // The hours come from whole days: DAY 24, WEEK 7×24=168, MONTH 30×24=720, and LIVE sends
        // 0. Any other period, including null, sends no hoursMax at all.
        if (period == FeedPeriodMenu.Period.LIVE) {
            params.put("hoursMax", "0");
        } else if (period == FeedPeriodMenu.Period.DAY) {
            params.put("hoursMax", "24");
        } else if (period == FeedPeriodMenu.Period.WEEK) {
            params.put("hoursMax", "168");
        } else if (period == FeedPeriodMenu.Period.MONTH) {
            params.put("hoursMax", "720");
        }
        // The feed id and search are always put into the map, even when the caller passes null.
        params.put("idFlux", feedId);
        params.put("search", search);
        String response = httpClient.request(url, params);
        checkResponse(response);
        return new Gson().fromJson(response, Articles.class);
    }

    /**
     * Retourne un article à partir de son id d'article
     */
    public Article getArticle(String id) throws Exception {
        // This uses the list endpoint with page "1", narrowed by idArticle, and parses the reply
        // as a single Article.
        String url = baseUrl + "articles/list/" + deviceId + "/" + appId + "/" +
                Locale.getDefault().toString() + "/1";
        HashMap<String, String> params = defaultParams();
        params.put("idArticle", id);
        String response = httpClient.request(url, params);
        checkResponse(response);
        return new Gson().fromJson(response, Article.class);
    }

    /**
     * Unlike articles, group listing sends only the search text and page.
     */
    public Groups getGroups(String search, String page) throws Exception {
        String url = baseUrl + "group/list/" + deviceId + "/" + appId + "/" +
                Locale.getDefault().toString() + "/" + page;
        HashMap<String, String> params = defaultParams();
        params.put("search", search);
        String response = httpClient.request(url, params);
        checkResponse(response);
        return new Gson().fromJson(response, Groups.class);
    }

    /**
     * Only the app id is in this path, so the parameters are not tied to a device.
     */
    public Param getParam() throws Exception {
        String url = baseUrl + "param/get/" + appId;
        String response = httpClient.request(url, defaultParams());
        checkResponse(response);
        return new Gson().fromJson(response, Param.class);
    }

    /**
     * The flag is appended as the last path segment, so for example enabling gives
     * ".../user/set_notif/<device>/<app>/1".
     */
    public void setNotificationsEnabled(boolean enabled) throws Exception {
        String url = baseUrl + "user/set_notif/" + deviceId + "/" + appId + "/";
        if (enabled) {
            url += "1";
        } else {
            url += "0";
        }
        checkResponse(httpClient.request(url, defaultParams()));
    }

    /**
     * The kind and id become two extra path segments before the flag, so setConfig("k", "42",
     * false) ends in ".../k/42/0".
     */
    public void setConfig(String kind, String id, boolean enabled) throws Exception {
        String url = baseUrl + "user/set_config/" + deviceId + "/" + appId + "/"
                + kind + "/" + id + "/";
        if (enabled) {
            url += "1";
        } else {
            url += "0";
        }
        checkResponse(httpClient.request(url, defaultParams()));
    }

    /**
     * Counts a view using the article id alone, with no device or app id in the path.
     */
    public void addArticleView(String articleId) throws Exception {
        String url = baseUrl + "article/add_vue/" + articleId;
        checkResponse(httpClient.request(url, defaultParams()));
    }

    /**
     * The reply is parsed as a Divers object rather than an article.
     */
    public Divers saveArticle(String articleId) throws Exception {
        String url = baseUrl + "articles/save_article/" + deviceId + "/" + appId + "/" + articleId;
        String response = httpClient.request(url, defaultParams());
        checkResponse(response);
        return new Gson().fromJson(response, Divers.class);
    }

    /**
     * Parses the body as the library's Error object before checking for an empty body. A failure
     * is signalled either by the ERROR flag or by any non-empty ERROR_MESSAGE.
     */
    private void checkResponse(String response) throws Exception {
        com.obtalin.ravenesslibrary.gestionapp.objet.Error error = new Gson().fromJson(response, com.obtalin.ravenesslibrary.gestionapp.objet.Error.class);
        if (response.equals("")) {
            throw new Exception(context.getString(R.string.une_erreur_est_survenue));
        }

        if (error.isERROR() || !error.getERROR_MESSAGE().equals("")) {
            String message = error.getERROR_MESSAGE();
            if (message.equals("")) {
                message = context.getString(R.string.une_erreur_est_survenue);
            }
            // A non-zero code throws ApiException with the server message exactly as sent, which
            // may be empty. Code 0 throws a plain Exception that falls back to the localized
            // generic error text.
            if (error.getERROR_CODE() != 0) {
                throw new ApiException(error.getERROR_MESSAGE(), error.getERROR_CODE());
            } else {
                throw new Exception(message);
            }
        }
    }
}
