/*
 * Tests push handling: registering the token after the parameters load, turning a NEW_ARTICLE
 * message into a notification, and where a tap on that notification leads. newArticle builds the
 * message data. receive hands it to a newly created GcmIntentService and returns what the
 * notification manager holds under the given id, or null if nothing is there. Each call passes the
 * message's ID_FLUX value as that id.
 */
package info.quavono.science;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import info.quavono.gcm.GcmIntentService;
import info.quavono.objet.Article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestBase {

    static Map<String, String> newArticle(String codeApp) {
        Map<String, String> data = new HashMap<>();
        data.put("CODE_APP", codeApp);
        data.put("TYPE", "NEW_ARTICLE");
        data.put("ID", "1009");
        data.put("URL", "https://news.feedhub.example/a/1009");
        data.put("LANGUE_BASE", "fr");
        data.put("TITRE_TOP", "Santé");
        data.put("TITRE", "Un vaccin contre le paludisme");
        data.put("ID_FLUX", "52");
        return data;
    }

    static Notification receive(Map<String, String> data, int id) {
        // A new service instance is built and created for every message.
        Robolectric.buildService(GcmIntentService.class).create().get().onMessageReceived(new RemoteMessage("sender", data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    @Test
    public void pushTokenIsRegisteredAfterParamsLoad() {
        launchHome();
        // Polls until the backend holds a token for this device equal to the one Firebase reports.
        waitFor(() -> FirebaseInstanceId.getInstance().getToken().equals(backend.pushTokens.get(DEVICE)));
    }

    @Test
    public void newArticleMessageNotifiesWithTheSoundAndVibrationSettings() {
        Notification notification = receive(newArticle("SCIENCE"), 52);
        assertEquals("Santé", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Un vaccin contre le paludisme", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // With both switches on, defaults is DEFAULT_ALL. Turning vibration off leaves
        // DEFAULT_SOUND, turning both off leaves DEFAULT_LIGHTS, and sound off with vibration on
        // gives DEFAULT_VIBRATE.
        assertEquals(Notification.DEFAULT_ALL, notification.defaults);

        settings().setVibrateEnabled(false);
        assertEquals(Notification.DEFAULT_SOUND, receive(newArticle("SCIENCE"), 52).defaults);
        settings().setSoundEnabled(false);
        assertEquals(Notification.DEFAULT_LIGHTS, receive(newArticle("SCIENCE"), 52).defaults);
        settings().setVibrateEnabled(true);
        assertEquals(Notification.DEFAULT_VIBRATE, receive(newArticle("SCIENCE"), 52).defaults);

        Map<String, String> other = newArticle("OTHER_APP");
        other.put("ID_FLUX", "7");
        // A message whose CODE_APP is not SCIENCE posts nothing under its flux id 7.
        assertNull(receive(other, 7));
    }

    @Test
    public void tappingTheNotificationOpensTheArticle() {
        Notification notification = receive(newArticle("SCIENCE"), 52);
        // The tap intent targets GestionActivity. When started, that activity starts ViewActivity
        // with the article as JSON in OBJ_ART.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(GestionActivity.class.getName(), tap.getComponent().getClassName());

        GestionActivity activity = Robolectric.buildActivity(GestionActivity.class, tap).setup().get();
        Intent opened = nextStartedActivity(activity);
        assertEquals(ViewActivity.class.getName(), opened.getComponent().getClassName());
        Article article = new Gson().fromJson(opened.getStringExtra("OBJ_ART"), Article.class);
        // The forwarded article keeps the message's ID, its LANGUE_BASE, and its URL, the last
        // stored as LIEN.
        assertEquals("1009", article.ID);
        assertEquals("fr", article.LANGUE_BASE);
        assertEquals("https://news.feedhub.example/a/1009", article.LIEN);
    }

    @Test
    public void recreationDoesNotOpenTheNotifiedArticleAgain() {
        Intent tap = shadowOf(receive(newArticle("SCIENCE"), 52).contentIntent).getSavedIntent();
        ActivityController<GestionActivity> controller = Robolectric.buildActivity(GestionActivity.class, tap).setup();
        assertEquals(ViewActivity.class.getName(), nextStartedActivity(controller.get()).getComponent().getClassName());
        controller.recreate();
        // After recreation no second ViewActivity is started, so the notified article opens only
        // once.
        assertNull(nextStartedActivity(controller.get()));
    }
}
