/*
 * Checks rules that need no screen: how NewsApiClient turns server answers and a missing network
 * into exceptions, the defaults and updates of SettingsStore, and the age text from CountDown.
 */
package info.quavono.science;

import android.content.Context;
import android.net.ConnectivityManager;

import com.obtalin.ravenesslibrary.util.ApiException;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import info.quavono.objet.CountDown;
import info.quavono.utils.NewsApiClient;
import info.quavono.utils.SettingsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class RulesTest extends AppTestBase {

    @Test
    public void serverErrorsBecomeExceptionsWithTheirCodeAndMessage() throws Exception {
        NewsApiClient client = new NewsApiClient(RuntimeEnvironment.getApplication(), "SCIENCE", DEVICE);
        try {
            // An unknown article id gets a 404 answer, which the client throws as an ApiException
            // carrying that code and the server's message.
            client.saveArticle("9999");
            fail();
        } catch (ApiException e) {
            assertEquals(404, e.errorCode);
            assertEquals("Unknown article 9999", e.getMessage());
        }
        backend.newsParam = com.google.gson.JsonParser.parseString("{\"ERROR\":true}").getAsJsonObject();
        try {
            client.getParam();
            fail();
        } catch (Exception e) {
            // A parameter answer flagged ERROR throws a plain exception with the generic message,
            // not an ApiException.
            assertFalse(e instanceof ApiException);
            assertEquals("Une erreur est survenue", e.getMessage());
        }
        // The same client still works afterwards, and saving article 1001 reports one saved
        // article.
        assertEquals("1", client.saveArticle("1001").NB_SAVED);

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the call fails with the no-connection message.
        shadowOf(network).setActiveNetworkInfo(null);
        try {
            client.getParam();
            fail();
        } catch (Exception e) {
            assertEquals("Pas de connexion Internet", e.getMessage());
        }
    }

    @Test
    public void storedCountersAndFlagsStartFromTheirDefaults() {
        SettingsStore settings = settings();
        assertTrue(settings.isFirstLaunch());
        // The counter starts at 1. The launches-without-click count starts at -1, so one increment
        // brings it to 0 and a reset returns it to -1.
        assertEquals(1, settings.getCounter());
        assertEquals(-1, settings.getNbLaunchWithoutClick());
        assertTrue(settings.isDifferentFromToday());
        assertTrue(settings.isNotificationEnabled());

        settings.setFirstLaunchDone();
        settings.incrementCounter();
        settings.incrementNbLaunchWithoutClick();
        settings.saveToday();
        settings.setGrpdAccepted(false);
        assertFalse(settings.isFirstLaunch());
        assertEquals(2, settings.getCounter());
        assertEquals(0, settings.getNbLaunchWithoutClick());
        // Once saveToday runs, isDifferentFromToday reads false.
        assertFalse(settings.isDifferentFromToday());
        assertFalse(settings.isGrpdAccepted());
        settings.resetNbLaunchWithoutClick();
        assertEquals(-1, settings.getNbLaunchWithoutClick());
    }

    @Test
    public void articleAgeShowsItsLargestUnit() {
        CountDown countDown = new Gson().fromJson("{\"DAYS\":3,\"HOURS\":5,\"MIN\":2}", CountDown.class);
        // Only the largest unit is shown: 3 days, 5 hours and 2 minutes reads "il y a 3 jours". A
        // CountDown with no fields set gives no text.
        assertEquals("il y a 3 jours", countDown.getTextAffichage(RuntimeEnvironment.getApplication()));
        assertEquals("", new CountDown().getTextAffichage(RuntimeEnvironment.getApplication()));
    }
}
