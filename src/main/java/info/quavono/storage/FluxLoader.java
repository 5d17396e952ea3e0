package info.quavono.storage;

import android.os.AsyncTask;

import info.quavono.objet.Articles;
import info.quavono.objet.Flux;
import info.quavono.science.bars.FeedPeriodMenu;
import info.quavono.utils.NewsApiClient;

/**
 * Loads one page of articles for a feed, at most one request at a time.
 */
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
    boolean allFlag = false;
    String query = "";
    boolean flag = false;
    FeedPeriodMenu.Period mode = FeedPeriodMenu.Period.LIVE;

    public FluxLoader(NewsApiClient client, boolean allFlag, Flux flux) {
        this.allFlag = allFlag;
        this.client = client;
        this.flux = flux;
    }

    public void setCallback(ArticlesCallback callback) {
        this.callback = callback;
    }

    public void setMode( FeedPeriodMenu.Period mode ){ this.mode = mode; }

    public void setQuery( String query ){ this.query = query; }

    public void setFlag( boolean flag ){ this.flag = flag; }

    /**
     * pageKey is stored before the running check, so a call during a load starts nothing but still
     * overwrites pageKey.
     */
    public void load(int page){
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
                // mode, query and flag are read from the fields when the task runs, not when load
                // was called. With no flux, an empty id is sent.
                result = client.getArticles(pageKey, mode, allFlag, (flux != null)?flux.ID:"", query, flag);
            } catch (Exception e0) {
                try {
                    // Identical second attempt. Only its failure is reported, and the first
                    // exception is dropped.
                    result = client.getArticles(pageKey, mode, allFlag, (flux != null)?flux.ID:"", query, flag);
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
                // getMessage() may be null; onError always gets a non-null string.
                if (message == null) {message = "";}
                if (failed) {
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
            // Clears the guard even if a callback threw, so the next load can run.
            running = false;
        }
        @Override
        protected void onPostExecute(String result) { onFetched(result); }
    }

}
