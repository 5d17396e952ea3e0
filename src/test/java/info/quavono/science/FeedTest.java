/*
 * Exercises the article feed against the backend: paging, pull-to-refresh, period tabs, search,
 * retrying a failed page, sharing, the notification toggle and translation. Most checks read what
 * the backend recorded, either its request paths in requests or the last form sent per path in
 * lastForm, rather than the screen alone. articleRows drops ad rows so they do not skew row
 * counts. launchFullFeed is the usual start, because several tests need every page load to be over
 * before they act.
 */
package info.quavono.science;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import info.quavono.adapter.ArticleAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FeedTest extends AppTestBase {

    /**
     * The feed page N is requested at LIST plus N, so the first page is LIST + "1".
     */
    static final String LIST = "v1/articles/list/" + DEVICE + "/SCIENCE/en_US/";

    /** The article rows (ads left out) of the current list. */
    static List<View> articleRows(GestionActivity activity) {
        List<View> articles = new ArrayList<>();
        for (View row : rows(activity)) {
            // Only article rows carry a share icon, so finding one tells an article row from an ad
            // row.
            if (row.findViewById(R.id.iv_share) != null) {
                articles.add(row);
            }
        }
        return articles;
    }

    /** Launches and waits until every page has loaded and the empty one has answered. */
    GestionActivity launchFullFeed() {
        GestionActivity activity = launchHome();
        // Paging ends at page 4, the empty one. Waiting for its request as well as for the 24 rows
        // means the last page has been asked for, and settle then lets its reply be handled.
        waitFor(() -> articleRows(activity).size() == 24 && backend.requests.contains(LIST + "4"));
        settle(300);
        return activity;
    }

    static String title(View row) {
        // The title is taken as the first text found in the row.
        return texts(row).get(0);
    }

    @Test
    public void feedPagesUntilAnEmptyPageAndPullToRefreshReloads() {
        GestionActivity activity = launchFullFeed();
        // Because no page 5 request was sent, the empty page 4 must have stopped the paging.
        assertFalse(backend.requests.contains(LIST + "5"));
        assertEquals(LaunchTest.NEWEST_TITLE, title(articleRows(activity).get(0)));

        // Page 1 was already requested at launch. Counting those requests first lets the wait
        // below detect a fresh reload.
        int firstPages = java.util.Collections.frequency(backend.requests, LIST + "1");
        View refresh = activity.findViewById(R.id.swipe_refresh);
        long now = SystemClock.uptimeMillis();
        // A drag from y 100 down to y 400 over 100 ms is dispatched to the refresh layout to
        // trigger pull-to-refresh.
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 400, 0));
        waitFor(() -> java.util.Collections.frequency(backend.requests, LIST + "1") > firstPages);
        // After the reload the list must be back to the full 24 rows.
        waitFor(() -> articleRows(activity).size() == 24);
    }

    @Test
    public void periodTabsFilterByAge() {
        // A tab asks again once the current load is over.
        GestionActivity activity = launchFullFeed();
        // The Jour tab requests page 1 again with hoursMax 24, which leaves 7 rows.
        click(textView(activity.getWindow().getDecorView(), "Jour"));
        waitFor(() -> articleRows(activity).size() == 7);
        assertEquals("24", backend.lastForm.get(LIST + "1").get("hoursMax"));
        settle(500);
        click(textView(activity.getWindow().getDecorView(), "Semaine"));
        // Semaine widens the period, giving 13 rows.
        waitFor(() -> articleRows(activity).size() == 13);
    }

    @Test
    public void searchSendsTheQueryAndShowsTheMatches() {
        GestionActivity activity = launchFullFeed();
        search(activity, "malaria");
        waitFor(() -> articleRows(activity).size() == 1);
        // The query reaches the backend as the search field of the page-1 form.
        assertEquals("malaria", backend.lastForm.get(LIST + "1").get("search"));
        assertTrue(title(articleRows(activity).get(0)).startsWith("Un vaccin contre le paludisme"));
    }

    @Test
    public void onlyEnterConfirmsASearch() {
        GestionActivity activity = launchFullFeed();
        EditText field = (EditText) activity.findViewById(R.id.editText_search);
        field.setText("mal");
        // Only a delete key-up is sent, never Enter. So the page-1 form stays the one sent at
        // launch, and its search field is empty.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        settle(300);
        assertEquals("", backend.lastForm.get(LIST + "1").get("search"));
    }

    @Test
    public void aFailedNextPageIsAskedAgain() {
        // Every request for page 2 fails for as long as that path is in failing.
        backend.failing.add(LIST + "2");
        GestionActivity activity = launchHome();
        // Two or more page-2 requests show that the failed page was already asked for again before
        // the failure is lifted.
        waitFor(() -> java.util.Collections.frequency(backend.requests, LIST + "2") >= 2);
        settle(300);
        backend.failing.clear();
        // Binding the last row again, as scrolling to it does.
        ArticleAdapter adapter = ((ListArticlesFragment) activity.getFragmentManager().findFragmentByTag("TAG_FRAGMENT_LIST_ARTICLES")).articleAdapter;
        // The adapter is rebound on each poll, so page 2 is requested again until all 24 rows are
        // present.
        waitFor(() -> { adapter.notifyDataSetChanged(); return articleRows(activity).size() == 24; });
    }

    @Test
    public void shareSendsTheArticleLink() {
        GestionActivity activity = launchHome();
        click(articleRows(activity).get(0).findViewById(R.id.iv_share));
        Intent share = nextStartedActivity(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text ends with the id of the first article, 1001.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/1001"));
    }

    @Test
    public void notificationsSwitchInTheFeedBarGoesToServerAndSettings() {
        GestionActivity activity = launchHome();
        // The bar reads activées while notifications are on. Both tv_notif and iv_notif toggle
        // them, and after each tap the test waits for the backend's per-device flag before
        // checking the stored setting and the label.
        assertTrue(texts(activity.findViewById(R.id.ll_droite)).contains("activées"));
        click(activity.findViewById(R.id.tv_notif));
        waitFor(() -> Boolean.FALSE.equals(backend.notificationsOn.get(DEVICE)));
        assertFalse(settings().isNotificationEnabled());
        assertTrue(texts(activity.findViewById(R.id.ll_droite)).contains("désactivées"));
        click(activity.findViewById(R.id.iv_notif));
        waitFor(() -> Boolean.TRUE.equals(backend.notificationsOn.get(DEVICE)));
        assertTrue(settings().isNotificationEnabled());
        assertTrue(texts(activity.findViewById(R.id.ll_droite)).contains("activées"));
    }

    @Test
    public void translationIsOfferedOnceAndTranslatesTheForeignRows() {
        GestionActivity activity = launchFullFeed();
        View offer = textView(activity.getWindow().getDecorView(), "Traduire en English");
        // Exactly one translate offer may appear in the menu bar.
        assertEquals(1, texts(activity.findViewById(R.id.ll_menu)).stream().filter(t -> t.startsWith("Traduire")).count());
        click(offer);
        waitFor(() -> articleRows(activity).stream().anyMatch(row -> title(row).equals("Malaria vaccine shows 75% efficacy")));
        // Only the foreign article's row shows the translated marker; the row of the newest
        // article keeps it hidden.
        for (View row : articleRows(activity)) {
            if (title(row).equals("Malaria vaccine shows 75% efficacy")) {
                assertEquals(View.VISIBLE, row.findViewById(R.id.tv_translated).getVisibility());
            }
            if (title(row).equals(LaunchTest.NEWEST_TITLE)) {
                assertEquals(View.GONE, row.findViewById(R.id.tv_translated).getVisibility());
            }
        }
        // Later pages are asked for translated.
        click(textView(activity.getWindow().getDecorView(), "Jour"));
        // A doTrad value of 1 in the next page-1 form shows the translate choice still holds after
        // the tab change.
        waitFor(() -> "1".equals(backend.lastForm.get(LIST + "1").get("doTrad")));
    }
}
