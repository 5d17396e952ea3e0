/*
 * Drives the side drawer by tapping it on a launched home screen, then checks both what it shows
 * and what it writes to the stored settings. openDrawer is the entry step for every check. The
 * second test runs through several drawer entries on one activity, so it reopens the drawer before
 * each tap.
 */
package info.quavono.science;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import info.quavono.composant.ComposantOnOffComplet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrawerTest extends AppTestBase {

    /**
     * The drawer is opened through the menu icon, as a user would open it. The visibility assert
     * fails the calling test right there if the tap did not reveal the drawer, so a later lookup
     * never fails in a less clear way.
     */
    static View openDrawer(GestionActivity activity) {
        click(activity.findViewById(R.id.iv_menu));
        View drawer = activity.findViewById(R.id.include_menu_side);
        assertEquals(View.VISIBLE, drawer.getVisibility());
        return drawer;
    }

    @Test
    public void drawerShowsStoredValuesAndItsSwitchesStoreSoundAndVibration() {
        GestionActivity activity = launchHome();
        View drawer = openDrawer(activity);
        assertEquals("Bienvenue ! Nouvelles sources chaque semaine.", ((TextView) drawer.findViewById(R.id.tv_special_text)).getText().toString());
        assertEquals("0", ((TextView) drawer.findViewById(R.id.tv_nb_art_saved)).getText().toString());

        // The notification sub-list starts hidden, and tapping the ll_notif row expands it before
        // its switches are used.
        assertEquals(View.GONE, drawer.findViewById(R.id.ll_list_notif).getVisibility());
        click(drawer.findViewById(R.id.ll_notif));
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.ll_list_notif).getVisibility());

        ComposantOnOffComplet sound = (ComposantOnOffComplet) drawer.findViewById(R.id.switch_notif_sound);
        TextView soundLabel = (TextView) sound.findViewById(R.id.tv_libelle);
        assertEquals("Son", soundLabel.getText().toString());
        // The size is compared in pixels as 15 sp times scaledDensity, so at a scaledDensity of 2
        // the label must measure 30 px, within 0.01.
        assertEquals(15f * activity.getResources().getDisplayMetrics().scaledDensity, soundLabel.getTextSize(), 0.01f);
        // One tap on the icon must leave the stored sound flag false, so the stored value is
        // checked, not only how the switch looks.
        click(sound.switchIcon);
        assertFalse(settings().isSoundEnabled());
        ComposantOnOffComplet vibration = (ComposantOnOffComplet) drawer.findViewById(R.id.switch_notif_vibration);
        // Tapping the label toggles the switch as well: this first tap stores vibration off, and
        // the icon tap after it stores vibration on again.
        click(vibration.findViewById(R.id.tv_libelle));
        assertFalse(settings().isVibrateEnabled());
        click(vibration.switchIcon);
        assertTrue(settings().isVibrateEnabled());
    }

    @Test
    public void drawerOpensOurAppsHomeSharingAndRating() {
        GestionActivity activity = launchHome();
        click(openDrawer(activity).findViewById(R.id.tv_nos_app));
        // The fragment shows up asynchronously, so the test polls for its tag before reading the
        // web view.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("TAG_FRAGMENT_NOS_APPS") != null);
        // Choosing an entry closes the drawer, which is why every later step calls openDrawer
        // again.
        assertEquals(View.GONE, activity.findViewById(R.id.include_menu_side).getVisibility());
        WebView page = (WebView) activity.findViewById(R.id.webview);
        assertEquals(activity.getString(R.string.url_nos_apps), shadowOf(page).getLastLoadedUrl());

        click(openDrawer(activity).findViewById(R.id.tv_acceuil));
        // Home counts as back only once the web view is gone and article rows are listed again.
        waitFor(() -> activity.findViewById(R.id.webview) == null && !FeedTest.articleRows(activity).isEmpty());

        click(openDrawer(activity).findViewById(R.id.tv_share_app));
        Intent share = nextStartedActivity(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=info.quavono.science", share.getStringExtra(Intent.EXTRA_TEXT));

        click(openDrawer(activity).findViewById(R.id.tv_notez_app));
        // Rating opens a dialog that contains the yes button, and the dialog must be showing.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rating_button_yes));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
