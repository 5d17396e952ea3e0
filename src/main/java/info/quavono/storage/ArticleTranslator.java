/*
 * Fetches a fresh copy of an article from the server in the background, marks it TRAD_DONE and
 * hands it to the ArticleCallback on the main thread. The running flag allows one fetch at a time:
 * translate calls made while a task runs are ignored, and the flag is cleared only in
 * onTranslated.
 */
package info.quavono.storage;

import android.os.AsyncTask;

import info.quavono.objet.Article;
import info.quavono.utils.NewsApiClient;

public class ArticleTranslator {
    public interface ArticleCallback {
        void onArticleReady(Article article);
        void onError(String message);
    }

    Article article;
    boolean running = false;
    protected ArticleCallback callback = null;
    public NewsApiClient client;

    public ArticleTranslator(NewsApiClient client, Article article) {
        this.client = client;
        this.article = article;
    }

    public void setCallback(ArticleCallback callback) {
        this.callback = callback;
    }

    public void translate(){
        if (!running){
            running = true;
            new TranslateTask().execute();
        }
    }

    private class TranslateTask extends AsyncTask<String, Void, String> {
        boolean failed = false;
        String message = "";

        @Override
        protected void onPreExecute() {

        }
        @Override
        protected String doInBackground(String... args) {
            try {
                // Uses the ID of the current article field, which a previous successful fetch may
                // have replaced.
                Article fetched = client.getArticle(article.ID);
                // A null return makes this line throw, and that is reported through onError; the
                // field keeps the article.
                fetched.TRAD_DONE = true;
                article = fetched;
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                failed = true;
            }
            return "";
        }
        protected void onTranslated(String result) {
            try {
                if (message == null) {message = "";}
                if (failed) {
                    // There is no null check here: with no callback set, a failure throws, the
                    // catch below prints it, and running is still cleared.
                    callback.onError( message );
                }
                else {
                    if (callback != null){
                        callback.onArticleReady( article );
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared after the callback, so a translate call made from inside the callback is
            // still ignored.
            running = false;
        }
        @Override
        protected void onPostExecute(String result) { onTranslated(result); }
    }
}
