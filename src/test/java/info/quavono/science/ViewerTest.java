/*
 * Tests ViewActivity, the article viewer. openFirstArticle taps the first feed row, checks that
 * the started intent targets the viewer, and then builds the viewer from that intent, because
 * Robolectric only records started intents. The tests check the title and loaded page, the view
 * and save records on the backend, the drawer's save count and the saved list, and title
 * translation.
 */
package info.quavono.science;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import info.quavono.objet.Article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ViewerTest extends AppTestBase {

    static ViewActivity openFirstArticle(GestionActivity activity) {
        click(FeedTest.articleRows(activity).get(0));
        Intent intent = nextStartedActivity(activity);
        assertEquals(ViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ViewActivity.class, intent).setup().get();
    }

    static String title(ViewActivity viewer) {
        return ((TextView) viewer.findViewById(R.id.tv_titre)).getText().toString();
    }

    @Test
    public void openingAnArticleShowsItAndRecordsOneView() {
        ViewActivity viewer = openFirstArticle(launchHome());
        assertEquals(LaunchTest.NEWEST_TITLE, title(viewer));
        assertTrue(shadowOf((WebView) viewer.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/1001"));
        // The wait is for a count of exactly one, so a view recorded twice would make it time out.
        waitFor(() -> backend.articleViews.getOrDefault("1001", 0) == 1);
        // An article in the device's language offers no translation.
        assertNull(viewer.findViewById(R.id.ll_translate));
    }

    @Test
    public void savedArticleIsCountedInTheDrawerAndListed() {
        GestionActivity activity = launchHome();
        ViewActivity viewer = openFirstArticle(activity);
        click(viewer.findViewById(R.id.bt_save));
        // The save count is read back from the settings once the backend has answered.
        waitFor(() -> "1".equals(settings().getNbSaved()));
        assertTrue(backend.savedArticles.get(DEVICE).contains("1001"));

        click(activity.findViewById(R.id.iv_menu));
        // Reopening the drawer shows the new count of 1.
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_nb_art_saved)).getText().toString());
        click(activity.findViewById(R.id.ll_saved_articles));
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("TAG_FRAGMENT_LIST_ARTICLES_SAVED") != null
                && FeedTest.articleRows(activity).size() == 1);
        assertEquals(LaunchTest.NEWEST_TITLE, FeedTest.title(FeedTest.articleRows(activity).get(0)));
        // The saved list is the feed requested with onlySavedArticles set to 1.
        assertEquals("1", backend.lastForm.get(FeedTest.LIST + "1").get("onlySavedArticles"));
    }

    @Test
    public void viewerTranslatesTheTitleOfAForeignArticleAndBackCloses() {
        Article article = new Article();
        article.ID = "1009";
        article.LANGUE_BASE = "fr";
        article.TITRE = "Un vaccin contre le paludisme montre 75 % d'efficacité";
        // The article is built by hand with a base language of fr so the translate control is
        // offered. It is passed as JSON under OBJ_ART, the same extra the feed's intents carry.
        Intent intent = new Intent(launchHome(), ViewActivity.class).putExtra("OBJ_ART", new Gson().toJson(article));
        ViewActivity viewer = Robolectric.buildActivity(ViewActivity.class, intent).setup().get();

        click(viewer.findViewById(R.id.ll_translate));
        waitFor(() -> title(viewer).equals("Malaria vaccine shows 75% efficacy"));
        click(viewer.findViewById(R.id.iv_retour));
        // Tapping the back icon finishes the viewer.
        assertTrue(viewer.isFinishing());
    }
}
