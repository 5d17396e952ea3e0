/*
 * Loads one page of groups matching a query in the background and delivers them to a
 * GroupsCallback on the main thread. load starts a GroupsTask only when none is running. The task
 * reports success or failure once and then clears running.
 */
package info.quavono.storage;

import android.os.AsyncTask;

import info.quavono.objet.Groups;
import info.quavono.utils.NewsApiClient;

public class GroupsLoader {
    String pageKey;
    public interface GroupsCallback {
        void onGroups(Groups group);
        void onError(String message);
    }

    boolean running = false;
    protected GroupsCallback callback = null;
    public NewsApiClient client;
    String query = "";

    public GroupsLoader(NewsApiClient client) {
        this.client = client;
    }

    public void setCallback(GroupsCallback callback) {
        this.callback = callback;
    }

    public void setQuery( String query ){
        this.query = query;
    }

    public void load(int page){
        // Set before the running check, so a call made during a load starts nothing but changes
        // the page the running task may read.
        pageKey = String.valueOf( page );

        if (!running){
            running = true;
            // query is fixed here as a task argument, while pageKey is read from the field later
            // in doInBackground.
            new GroupsTask().execute( query );
        }
    }

    private class GroupsTask extends AsyncTask<String, Void, String> {
        Groups result = new Groups();
        boolean failed = false;
        String message = "";

        @Override
        protected void onPreExecute() {

        }
        @Override
        protected String doInBackground(String... args) {
            try {
                // args[0] is the query passed to execute, while pageKey is the current field
                // value. There is a single attempt, and any exception becomes an error message.
                result = client.getGroups( args[0], pageKey );
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
                failed = true;
            }
            return "";
        }
        protected void onFetched(String params) {
            try {
                if (message == null) {message = "";}
                if (failed) {
                    // With no callback set, a failure makes this throw, the catch prints it, and
                    // running is still cleared.
                    callback.onError( message );
                }
                else {
                    if (callback != null){
                        callback.onGroups( result );
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            running = false;
        }
        @Override
        protected void onPostExecute(String params) { onFetched(params); }
    }

}
