package info.quavono.storage;

import android.os.AsyncTask;

import info.quavono.utils.NewsApiClient;

/**
 * Sends one key/value config setting in the background, with no result reported back.
 */
public class FlagUpdater {
    boolean flag;
    NewsApiClient client;

    public FlagUpdater(NewsApiClient client) {
        this.client = client;
    }

    /**
     * execute only takes strings, so the boolean travels in a field. Each task copies it when
     * created, so a later update call does not change it.
     */
    public void update( String kind, String id, boolean enabled ){
        this.flag = enabled;
        new UpdateTask().execute( kind, id );
    }

    private class UpdateTask extends AsyncTask<String, Void, String> {
        boolean flag = FlagUpdater.this.flag;
        @Override
        protected void onPreExecute() {

        }
        @Override
        protected String doInBackground(String... args) {
            try {
                client.setConfig( args[0], args[1], flag );
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
        protected void onUpdated(String result) {

        }
        @Override
        protected void onPostExecute(String result) { onUpdated(result); }
    }

}
