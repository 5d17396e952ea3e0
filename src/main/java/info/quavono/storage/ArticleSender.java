/*
 * Reports a view of an article to the server on a background thread, with one AsyncTask per
 * sendAsync call. Errors are printed and dropped, and completion does nothing, so the caller gets
 * no result.
 */
package info.quavono.storage;

import android.os.AsyncTask;

import info.quavono.utils.NewsApiClient;

public class ArticleSender {
    NewsApiClient client;

    public ArticleSender(NewsApiClient client) {
        this.client = client;
    }

    public void sendAsync( String articleId){
        new SendTask().execute( articleId );
    }

    private class SendTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

        }
        @Override
        protected String doInBackground(String... args) {
            try {
                client.addArticleView(args[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
        protected void onSendComplete(String result) {

        }
        @Override
        protected void onPostExecute(String result) { onSendComplete(result); }
    }
}
