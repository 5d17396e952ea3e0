/*
 * Covers the group list shown when the parameters set IS_WITH_GROUP: following, flux
 * notifications, paging, search and opening a group. launchGroups sets that flag, launches, and
 * waits until six rows are listed and page 2 of the group list has been requested. row finds a row
 * by any of its texts. notif and followed read per-device backend state and return false when the
 * device has no entry. Each test taps a control and then polls these backend maps, because the
 * change reaches the backend asynchronously.
 */
package info.quavono.science;

import android.view.View;

import com.google.gson.JsonArray;

import org.junit.Test;

import java.util.Collections;

import info.quavono.adapter.GroupAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GroupsTest extends AppTestBase {

    GestionActivity launchGroups() {
        // The flag is set before launch so that the parameters loaded at start already contain it.
        backend.newsParam.addProperty("IS_WITH_GROUP", true);
        GestionActivity activity = launch();
        waitFor(() -> rows(activity).size() == 6 && backend.requests.contains("v1/group/list/" + DEVICE + "/SCIENCE/en_US/2"));
        settle(300);
        return activity;
    }

    static View row(GestionActivity activity, String text) {
        for (View row : rows(activity)) {
            if (texts(row).contains(text)) {
                return row;
            }
        }
        // A missing row fails the test with the text that was searched for, rather than with a
        // null error later on.
        throw new AssertionError("no row " + text);
    }

    boolean notif(String flux) {
        // A device or flux that is not in the map reads as off.
        return backend.fluxNotifs.getOrDefault(DEVICE, Collections.emptyMap()).getOrDefault(flux, false);
    }

    boolean followed(String group) {
        return backend.followedGroups.getOrDefault(DEVICE, Collections.emptySet()).contains(group);
    }

    @Test
    public void followTurnsOnHeadlineFluxesAndUnfollowTurnsAllOff() {
        GestionActivity activity = launchGroups();
        // A single-flux group shows its flux.
        View follow = row(activity, "Physics World").findViewById(R.id.cb_follow);
        // The bracketed number on the follow control rises by one on follow and falls back by one
        // on unfollow.
        assertTrue(texts(follow).contains(" (532)"));
        click(follow);
        // Following group 2 also turns on notifications for its flux 21. Unfollowing turns both
        // off.
        waitFor(() -> followed("2") && notif("21"));
        assertTrue(texts(follow).contains(" (533)"));
        click(follow);
        waitFor(() -> !followed("2") && !notif("21"));
        assertTrue(texts(follow).contains(" (532)"));
    }

    @Test
    public void fluxNotificationOnAlsoFollowsItsGroup() {
        GestionActivity activity = launchGroups();
        click(row(activity, "Climate Desk").findViewById(R.id.cb_notif));
        // The link also works the other way: turning on notifications for flux 41 follows group 4.
        waitFor(() -> notif("41") && followed("4"));
    }

    @Test
    public void aGroupWithoutFluxesShowsAndFollowsItself() {
        // The group at index 3 has its fluxes emptied before launch, so its row then reads 0 flux.
        backend.groups.get(3).getAsJsonObject().add("FLUX", new JsonArray());
        GestionActivity activity = launchGroups();
        assertTrue(texts(row(activity, "Climat")).contains("0 flux"));
        click(row(activity, "Climat").findViewById(R.id.cb_follow));
        waitFor(() -> followed("4"));
        // Following that group records group 4 alone for the device.
        assertEquals(Collections.singleton("4"), backend.followedGroups.get(DEVICE));
    }

    @Test
    public void aFailedLaterPageIsAskedAgain() {
        // Five copies of the first groups are added, so 11 rows are expected once the failing page
        // 2 is answered.
        for (int i = 0; i < 5; i++) {
            backend.groups.add(backend.groups.get(i).deepCopy());
        }
        String second = "v1/group/list/" + DEVICE + "/SCIENCE/en_US/2";
        backend.failing.add(second);
        backend.newsParam.addProperty("IS_WITH_GROUP", true);
        GestionActivity activity = launch();
        waitFor(() -> backend.requests.contains(second));
        settle(300);
        backend.failing.clear();
        GroupAdapter adapter = ((ListGroupFragment) activity.getFragmentManager().findFragmentByTag("TAG_FRAGMENT_LIST_GROUP")).groupAdapter;
        // redraw runs on every poll, so page 2 is requested again now that it no longer fails.
        waitFor(() -> { adapter.redraw(); return rows(activity).size() == 11; });
    }

    @Test
    public void searchFiltersTheGroups() {
        GestionActivity activity = launchGroups();
        search(activity, "bio");
        waitFor(() -> rows(activity).size() == 1);
        assertTrue(texts(rows(activity).get(0)).contains("Biologie"));
        assertTrue(texts(rows(activity).get(0)).contains("3 flux"));
    }

    @Test
    public void singleFluxGroupOpensTheArticlesOfItsFlux() {
        GestionActivity activity = launchGroups();
        click(row(activity, "Physics World"));
        // A group with a single flux opens that flux's articles directly, requested with idFlux
        // 21, and every article row shows the flux name.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("TAG_FRAGMENT_LIST_ARTICLES_FROM_GROUP") != null
                && !FeedTest.articleRows(activity).isEmpty());
        assertEquals("21", backend.lastForm.get(FeedTest.LIST + "1").get("idFlux"));
        assertTrue(texts(activity.findViewById(R.id.ll_menu)).containsAll(java.util.Arrays.asList("Physics World", "Physique")));
        for (View article : FeedTest.articleRows(activity)) {
            assertTrue(texts(article).contains("Physics World"));
        }
    }

    @Test
    public void multiFluxGroupOpensItsFluxListWhoseFluxesOpenAndNotify() {
        GestionActivity activity = launchGroups();
        click(row(activity, "Astronomie"));
        // A group with several fluxes opens a list of them instead, which has two rows here.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("TAG_FRAGMENT_LIST_FLUX") != null && rows(activity).size() == 2);
        assertTrue(texts(activity.findViewById(R.id.ll_menu)).containsAll(java.util.Arrays.asList("Astronomie", "Espace")));
        click(row(activity, "ESA Space Science").findViewById(R.id.cb_notif));
        // Turning on a flux's notification inside the flux list also follows its group: flux 12
        // follows group 1.
        waitFor(() -> notif("12") && followed("1"));

        click(row(activity, "NASA News"));
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("TAG_FRAGMENT_LIST_ARTICLES_FROM_GROUP") != null
                && !FeedTest.articleRows(activity).isEmpty());
        assertEquals("11", backend.lastForm.get(FeedTest.LIST + "1").get("idFlux"));
        // Back from the articles returns to the same flux list, still with its two rows.
        click(activity.findViewById(R.id.iv_retour));
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("TAG_FRAGMENT_LIST_ARTICLES_FROM_GROUP") == null);
        assertEquals(2, rows(activity).size());
    }
}
