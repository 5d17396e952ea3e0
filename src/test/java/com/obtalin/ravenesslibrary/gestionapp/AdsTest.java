/*
 * Drives the home screen against the backend replacement to check ad behaviour: banner choice and
 * fallback, interstitial timing by INTER_FIRST and INTER_RECURRENT, native rows in the list,
 * self-promotion rows, and the disable and paid flags. Each test edits backend.gestionParam
 * through set before a launch, so a change applies from the next launch on. Results are read back
 * from the screen through adRows and banner. The @After hook puts the paid status back to false so
 * StatusChecker's test flag does not carry into the next test.
 */
package com.obtalin.ravenesslibrary.gestionapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adincube.sdk.NativeAd;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.obtalin.ravenesslibrary.gestionapp.ads.AdMobProvider;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import external.status.check.core.StatusChecker;
import info.quavono.science.AppTestBase;
import info.quavono.science.GestionActivity;
import info.quavono.science.ListArticlesFragment;
import info.quavono.science.R;
import info.quavono.utils.AppDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends AppTestBase {

    @After
    public void unpaid() {
        StatusChecker.setPaidForTest(false);
    }

    /** Each ad row of the list as "index:title". */
    static List<String> adRows(GestionActivity activity) {
        List<String> ads = new ArrayList<>();
        List<View> rows = rows(activity);
        for (int i = 0; i < rows.size(); i++) {
            // A row counts as an ad when it holds a call-to-action view. Its index is its child
            // position in the list, so "3:..." means the fourth row.
            if (rows.get(i).findViewById(R.id.native_ad_call_to_action) != null) {
                ads.add(i + ":" + ((TextView) rows.get(i).findViewById(R.id.tv_titre)).getText());
            }
        }
        return ads;
    }

    static String banner(GestionActivity activity) {
        ViewGroup slot = (ViewGroup) activity.findViewById(R.id.main_ad);
        // Gives an empty string when no banner was added to the slot, and otherwise casts the
        // first child to TextView and returns its text.
        return slot.getChildCount() == 0 ? "" : ((TextView) slot.getChildAt(0)).getText().toString();
    }

    void set(String field, Object value) {
        // Adds or replaces the field in the params the backend serves; converting through Gson
        // first keeps strings, numbers and booleans as their JSON types.
        backend.gestionParam.add(field, JsonParser.parseString(new Gson().toJson(value)));
    }

    /** Launches and lets the ads arrive. */
    static GestionActivity launchWithAds() {
        GestionActivity activity = launchHome();
        // About 1.5 seconds of idling lets the ad callbacks deliver before rows and banner are
        // read.
        settle(1500);
        return activity;
    }

    @Test
    public void adParamsAreStoredAndUsedWhenTheServerFails() {
        GestionActivity activity = launchHome();
        waitFor(() -> banner(activity).equals("Test ad ca-app-pub-test/banner-home"));
        // The banner network is read back from the settings database, which shows the served
        // params were saved.
        assertEquals("ADMOB", settings().getAppParams().getRegieBanner());

        // From here the backend answers with an error, so the second launch can only show the same
        // banner by using the stored params.
        backend.gestionParam = JsonParser.parseString("{\"ERROR\":true}").getAsJsonObject();
        GestionActivity second = launchHome();
        waitFor(() -> banner(second).equals("Test ad ca-app-pub-test/banner-home"));
    }

    @Test
    public void bannerFallsThroughTheNetworksAndCollapsesWhenNoneFills() {
        set("REGIE_BANNER", "FACEBOOK");
        GestionActivity activity = launchHome();
        // FACEBOOK has no banner id and AdInCube's banner is off, so AdMob fills the slot.
        waitFor(() -> banner(activity).equals("Test ad ca-app-pub-test/banner-home"));

        set("ADMOB_BANNER", "");
        // With the AdMob id blanked as well, every network is skipped: the slot stays empty and
        // its height is set to 0 so it takes no space.
        GestionActivity second = launchWithAds();
        assertEquals("", banner(second));
        assertEquals(0, second.findViewById(R.id.main_ad).getLayoutParams().height);
    }

    @Test
    public void popupInterstitialShowsAtInterFirstThenEveryInterRecurrentActionsAndIsTracked() {
        set("REGIE_INTER", "AUTOPROMO");
        GestionActivity activity = launchWithAds();
        View article = rows(activity).get(0);
        click(article);
        // With the served defaults the popup comes on the second article open and then every third
        // open after that: opens 3 and 4 show nothing new, and open 5 does.
        assertNull(ShadowDialog.getLatestDialog());
        click(article);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Quiz Sciences", ((TextView) popup.findViewById(R.id.tv_titre)).getText().toString());
        // Each popup display is reported to the backend and counted per promoted app name.
        waitFor(() -> backend.promoViews.getOrDefault("Quiz Sciences", 0) == 1);
        click(popup.findViewById(R.id.button_notok));
        settle(300);

        click(article);
        click(article);
        assertEquals(popup, ShadowDialog.getLatestDialog());
        click(article);
        waitFor(() -> ShadowDialog.getLatestDialog() != popup);
        Dialog again = ShadowDialog.getLatestDialog();
        click(again.findViewById(R.id.button_ok));
        // OK opens the promoted app's store page, and this second display raises the app's view
        // count to 2.
        assertEquals("https://play.google.com/store/apps/details?id=info.quavono.quiz", nextStartedActivity(activity).getDataString());
        waitFor(() -> backend.promoViews.getOrDefault("Quiz Sciences", 0) == 2);
    }

    @Test
    public void noPopupBeforeAnInterFirstAboveInterRecurrentAndALinkNoAppOpensStillClosesIt() {
        set("REGIE_INTER", "AUTOPROMO");
        set("INTER_FIRST", 4);
        set("INTER_RECURRENT", 2);
        GestionActivity activity = launchWithAds();
        View article = rows(activity).get(0);
        click(article);
        click(article);
        // With INTER_FIRST at 4, the popup waits for the fourth open even though INTER_RECURRENT
        // is smaller.
        assertNull(ShadowDialog.getLatestDialog());
        click(article);
        click(article);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        // checkActivities(true) makes a start with no matching activity throw; the tap on OK must
        // still dismiss the popup.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(popup.findViewById(R.id.button_ok));
        assertFalse(popup.isShowing());
    }

    @Test
    public void networkInterstitialShowsAtInterFirstAndAgainInterRecurrentActionsAfterItsClose() {
        GestionActivity activity = launchWithAds();
        View article = rows(activity).get(0);
        click(article);
        click(article);
        // The Facebook interstitial opened resets the launches-without-click count.
        waitFor(() -> settings().getNbLaunchWithoutClick() == -1);
        // Setting the count back to 0 means the next wait can see -1 only if a second interstitial
        // opens: opens 3 and 4 after the first show nothing, and the fifth does.
        settings().incrementNbLaunchWithoutClick();
        click(article);
        click(article);
        click(article);
        waitFor(() -> settings().getNbLaunchWithoutClick() == -1);
        // The network interstitial creates no dialog, unlike the self-promotion popup.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void interstitialAtLaunchIsShownAndCountsAsAnAdOpened() {
        set("FACEBOOK_INTER_AT_LAUNCH", true);
        launchHome();
        // A launch counts one launch without an ad click (0); an opened ad resets the count (-1).
        waitFor(() -> settings().getNbLaunchWithoutClick() == -1);
    }

    @Test
    public void nativeRowsTakeTheirSlotsInPriorityOrder() {
        set("MULTIPLE_NATIVE", true);
        set("UPDATE_APP_NATIVE", true);
        GestionActivity activity = launchWithAds();
        // Slots past the list's end when the ads arrive stay empty, so the first two are sure.
        assertEquals(Arrays.asList("3:Nouvelle version disponible", "9:Test ad fb-native-list"), adRows(activity).subList(0, 2));
        // Native slots fall every six rows from index 3 (3, 9, 15). The update row outranks the
        // network native for slot 3, and its button opens this app's store page.
        View update = rows(activity).get(3);
        click(update.findViewById(R.id.native_ad_call_to_action));
        assertEquals("https://play.google.com/store/apps/details?id=info.quavono.science", nextStartedActivity(activity).getDataString());
    }

    @Test
    public void failedNativeFallsToTheNextNetworks() {
        set("FACEBOOK_NATIVE", "");
        GestionActivity activity = launchWithAds();
        // With no Facebook native id the chain moves on to AdInCube, whose two ads fill slots 3
        // and 9.
        assertEquals(Arrays.asList("3:Test ad adincube-test-key #1", "9:Test ad adincube-test-key #2"), adRows(activity));

        set("REGIE_NATIVE", "FACEBOOK2");
        // With REGIE_NATIVE set to FACEBOOK2, its single native takes slot 3.
        assertEquals(Arrays.asList("3:Test ad fb-native-list-2"), adRows(launchWithAds()));
    }

    @Test
    public void listOpenedAfterTheAdInCubeNativesArrivedShowsThem() {
        set("FACEBOOK_NATIVE", "");
        GestionActivity activity = launchWithAds();
        click(activity.findViewById(R.id.iv_menu));
        // Switching to the other-apps page and back to home rebuilds the list, and the natives
        // received earlier must appear in the rebuilt one.
        click(activity.findViewById(R.id.tv_nos_app));
        waitFor(() -> activity.findViewById(R.id.webview) != null);
        click(activity.findViewById(R.id.iv_menu));
        click(activity.findViewById(R.id.tv_acceuil));
        // The wait needs at least ten rows so that slot 9 exists before adRows reads it.
        waitFor(() -> activity.findViewById(R.id.webview) == null && rows(activity).size() >= 10);
        assertEquals(Arrays.asList("3:Test ad adincube-test-key #1", "9:Test ad adincube-test-key #2"), adRows(activity));
    }

    @Test
    public void aSecondAdInCubeNativeTakesItsOwnSlot() {
        GestionActivity activity = launchWithAds();
        // The list fragment is found by its tag to reach its adapter, and then two AdInCube
        // natives are pushed straight into it.
        PubRecyclerAdapter adapter = ((ListArticlesFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_LIST_ARTICLES")).articleAdapter;
        for (String name : new String[]{"A", "B"}) {
            ObjRecyclerView item = new ObjRecyclerView();
            item.adAdInCube = new NativeAd("Test ad " + name, "Install", "", "");
            adapter.setNativeItem(item);
        }
        settle(100);
        // The network native keeps slot 3, and each pushed item takes the next free slot, 9 then
        // 15, rather than replacing the one before.
        assertEquals(Arrays.asList("3:Test ad fb-native-list", "9:Test ad A", "15:Test ad B"), adRows(activity));
    }

    @Test
    public void bannerTapWithNoListenerSetIsIgnored() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        // A bare activity and layout host the AdMob provider with no click listener set; the test
        // passes if tapping the shown banner does not throw.
        new AdMobProvider(activity, "ca-app-pub-test/banner", "", "").show(layout);
        waitFor(() -> layout.getChildCount() == 1);
        click(layout.getChildAt(0));
    }

    @Test
    public void autoPromoRowIsTrackedAndOpensItsApp() {
        set("REGIE_NATIVE", "AUTOPROMO");
        GestionActivity activity = launchWithAds();
        assertEquals(Arrays.asList("3:Découvrez Astro Actu"), adRows(activity));
        settle(500);
        // The self-promotion row takes slot 3, and its display is reported once to the backend
        // under the app's name.
        assertEquals(1, (int) backend.promoViews.get("Astro Actu"));
        View promo = rows(activity).get(3);
        assertEquals("Installer", ((TextView) promo.findViewById(R.id.native_ad_call_to_action)).getText().toString());
        // The row's button is labelled Installer and opens the promoted app's store page.
        click(promo.findViewById(R.id.native_ad_call_to_action));
        Intent open = nextStartedActivity(activity);
        assertEquals("https://play.google.com/store/apps/details?id=info.quavono.astro", open.getDataString());
    }

    @Test
    public void launchesWithoutAnAdClickMoveNativesToAutoPromoUntilAClick() {
        set("NB_LAUNCH_WITHOUT_CLICK_PUB", 1);
        GestionActivity first = launchWithAds();
        // With NB_LAUNCH_WITHOUT_CLICK_PUB at 1, the first launch still shows a network native,
        // and clicking the ad resets the count to -1.
        assertEquals(Arrays.asList("3:Test ad fb-native-list"), adRows(first));
        click(rows(first).get(3).findViewById(R.id.tv_titre));
        assertEquals(-1, settings().getNbLaunchWithoutClick());

        // Two more launches follow: the first brings the count to 0 and keeps the network native,
        // and the second reaches 1, so the native slot turns to self-promotion.
        assertEquals(Arrays.asList("3:Test ad fb-native-list"), adRows(launchWithAds()));
        assertEquals(Arrays.asList("3:Découvrez Astro Actu"), adRows(launchWithAds()));
    }

    @Test
    public void adsDisabledFlagKeepsNativesOutAndPaidStatusHidesAdRows() {
        ContentValues flag = new ContentValues();
        flag.put("code", 10008);
        flag.put("value", "1");
        // This row in the parametres table is the flag that keeps natives out; the banner still
        // shows with it set.
        new AppDatabase(RuntimeEnvironment.getApplication()).getDatabase().insert("parametres", null, flag);
        GestionActivity activity = launchWithAds();
        assertEquals(new ArrayList<String>(), adRows(activity));
        assertEquals("Test ad ca-app-pub-test/banner-home", banner(activity));

        new AppDatabase(RuntimeEnvironment.getApplication()).getDatabase().delete("parametres", "code=10008", null);
        // With the flag removed and the paid status on, the native row is still placed at slot 3
        // but is hidden with GONE.
        StatusChecker.setPaidForTest(true);
        GestionActivity paid = launchWithAds();
        assertEquals(Arrays.asList("3:Test ad fb-native-list"), adRows(paid));
        assertEquals(View.GONE, rows(paid).get(3).getVisibility());
    }
}
