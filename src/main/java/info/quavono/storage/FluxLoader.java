/*
 * Loads one page of articles in the background and delivers them to an ArticlesCallback on the
 * main thread. Filters (period, query, translated, saved-only and flux) are held in fields set
 * before load. load starts a FluxTask only when none is running, and the task clears running after
 * notifying the callback. A failed request is retried once before onError is called.
 */
package info.quavono.storage;

import android.os.AsyncTask;

import info.quavono.objet.Articles;
import info.quavono.objet.Flux;
import info.quavono.science.bars.FeedPeriodMenu;
import info.quavono.utils.NewsApiClient;

public class FluxLoader {
    String pageKey;
    public interface ArticlesCallback {
        void onArticles(Articles articles);
        void onError(String message);
    }

    Flux flux;
    boolean running = false;
    protected ArticlesCallback callback = null;
    public NewsApiClient client;
    /**
     * Fixed at construction; only period, query and translated have setters.
     */
    boolean onlySavedArticles = false;
    String query = "";
    boolean translated = false;
    FeedPeriodMenu.Period period = FeedPeriodMenu.Period.LIVE;

    public FluxLoader(NewsApiClient client, boolean onlySavedArticles, Flux flux) {
        this.onlySavedArticles = onlySavedArticles;
        this.client = client;
        this.flux = flux;
    }

    public void setCallback(ArticlesCallback callback) {
        this.callback = callback;
    }

    public void setPeriod( FeedPeriodMenu.Period period ){ this.period = period; }

    public void setQuery( String query ){ this.query = query; }

    public void setTranslated( boolean translated ){ this.translated = translated; }

    public void load(int page){
        // pageKey is overwritten even when a task is already running and no new one starts. The
        // running task may then send the newer page if it has not yet built its request.
        pageKey = String.valueOf( page );

        if (!running){
            running = true;
            new FluxTask().execute();
        }
    }

    private class FluxTask extends AsyncTask<String, Void, String> {
        Articles result = new Articles();
        boolean failed = false;
        String message = "";

        @Override
        protected void onPreExecute() {

        }
        @Override
        protected String doInBackground(String... args) {
            // one retry before reporting the error
            try {
                // period, query and translated are read from the fields when the task runs, not when load
                // was called. With no flux, an empty id is sent.
                result = client.getArticles(pageKey, period, onlySavedArticles, (flux != null)?flux.ID:"", query, translated);
            } catch (Exception e0) {
                try {
                    // Same arguments as the first attempt; only the second failure's message
                    // reaches onError.
                    result = client.getArticles(pageKey, period, onlySavedArticles, (flux != null)?flux.ID:"", query, translated);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    message = e1.getMessage();
                    failed = true;
                }
            }
            return "";
        }
        protected void onFetched(String result) {
            try {
                if (message == null) {message = "";}
                if (failed) {
                    // There is no null check: on failure with no callback set, this throws, the
                    // catch prints it, and running is still cleared.
                    callback.onError( message );
                }
                else {
                    if (callback != null){
                        callback.onArticles( this.result );
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            running = false;
        }
        @Override
        protected void onPostExecute(String result) { onFetched(result); }
    }

}
