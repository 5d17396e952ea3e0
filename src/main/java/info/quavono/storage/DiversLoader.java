/*
 * Saves an article on the server in the background and stores the returned saved-article count in
 * SettingsStore. Nothing is reported back to the caller.
 */
package info.quavono.storage;

import android.os.AsyncTask;

import info.quavono.objet.Divers;
import info.quavono.utils.NewsApiClient;
import info.quavono.utils.SettingsStore;

public class DiversLoader {
    SettingsStore store;
    NewsApiClient client;

    public DiversLoader(SettingsStore store, NewsApiClient client) {
        this.store = store;
        this.client = client;
    }

    public void refresh( String articleId ){
        // Each call starts its own task, so refreshing twice sends two save requests.
        new DiversTask().execute( articleId );
    }

    private class DiversTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

        }
        @Override
        protected String doInBackground(String... args) {
            try {
                Divers divers = client.saveArticle( args[0] );
                // If saveArticle throws, the catch skips this line, so the stored count keeps its
                // old value.
                store.setNbSaved( divers.NB_SAVED );
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
        protected void onRefreshed(String result) {

        }
        @Override
        protected void onPostExecute(String result) { onRefreshed(result); }
    }

}
