/*
 * Checks start-up: the first launch waiting for parameters behind the progress bar, the error
 * dialog with its retry and exit buttons, a later launch served from the cache, the rating prompt,
 * and back navigation. Replacing backend.newsParam with an ERROR object makes the parameter call
 * fail. A test that needs the good parameters again keeps the old object and restores it.
 * Launching inside synchronized (backend) lets a test inspect the screen before any answer has
 * arrived.
 */
package info.quavono.science;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppTestBase {

    /**
     * This title belongs to the newest article and is expected in the first feed row.
     */
    static final String NEWEST_TITLE = "Europa Clipper completes its gravity-assist flyby of Mars";

    @Test
    public void firstLaunchWaitsForParamsBehindProgressThenShowsHome() {
        GestionActivity activity;
        // Holding the backend holds its answers back.
        synchronized (backend) {
            activity = launch();
            // Before the parameters arrive, the progress bar shows and the list has no rows.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar_gestion).getVisibility());
            assertTrue(rows(activity).isEmpty());
        }
        waitFor(() -> !rows(activity).isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar_gestion).getVisibility());
        assertTrue(texts(rows(activity).get(0)).contains(NEWEST_TITLE));
        // Once home shows, the first-launch flag is stored as done.
        assertFalse(settings().isFirstLaunch());
    }

    @Test
    public void firstLaunchErrorOffersRetry() {
        JsonObject param = backend.newsParam;
        // The server sends an error message, yet the dialog must show the app's own generic error
        // string.
        backend.newsParam = JsonParser.parseString("{\"ERROR\":true,\"ERROR_MESSAGE\":\"maintenance\"}").getAsJsonObject();
        GestionActivity activity = launch();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.une_erreur_est_survenue), org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());

        // The good parameters are restored before Retry is tapped, so the retried load succeeds
        // and the dialog closes.
        backend.newsParam = param;
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> !rows(activity).isEmpty());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exitClosesTheAppAfterAFirstLaunchError() {
        backend.newsParam = JsonParser.parseString("{\"ERROR\":true}").getAsJsonObject();
        GestionActivity activity = launch();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The negative button exits the app by finishing the activity.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterLaunchShowsHomeAtOnceFromTheCache() {
        // A first successful launch fills the cache, and the parameters are made to fail only
        // afterwards.
        launchHome();
        backend.newsParam = JsonParser.parseString("{\"ERROR\":true}").getAsJsonObject();
        GestionActivity activity;
        synchronized (backend) {
            activity = launch();
            // While the backend is held, the list fragment already exists and the bar is hidden,
            // so home is built from the cache without waiting for any answer.
            assertEquals(View.GONE, activity.findViewById(R.id.progressBar_gestion).getVisibility());
            assertNotNull(activity.getFragmentManager().findFragmentByTag("TAG_FRAGMENT_LIST_ARTICLES"));
        }
        waitFor(() -> !rows(activity).isEmpty());
        // A failed load on a later launch shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void ratingIsOfferedAtRatingFirstAndYesOpensTheStore() {
        // The launch counter starts at 1 and counts each launch, so RATING_FIRST 3 is the second.
        launchHome();
        // No dialog shows after the first launch.
        assertNull(ShadowDialog.getLatestDialog());
        GestionActivity activity = launchHome();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Tapping yes stores rating done, starts the store by a market URI, and closes the dialog.
        click(dialog.findViewById(R.id.rating_button_yes));
        assertTrue(settings().isRatingDone());
        Intent store = nextStartedActivity(activity);
        assertEquals("market://details?id=info.quavono.science", store.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backLeavesInnerScreensThenClosesTheApp() {
        GestionActivity activity = launchHome();
        activity.showSavedArticles();
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("TAG_FRAGMENT_LIST_ARTICLES_SAVED") != null);
        // The first back press only removes the saved-articles screen and keeps the main list. The
        // second, pressed on the main list, finishes the activity.
        activity.onBackPressed();
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("TAG_FRAGMENT_LIST_ARTICLES_SAVED") == null);
        assertFalse(activity.isFinishing());
        assertNotNull(activity.getFragmentManager().findFragmentByTag("TAG_FRAGMENT_LIST_ARTICLES"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
