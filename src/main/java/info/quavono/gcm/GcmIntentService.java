/*
 * Turns incoming Firebase data messages into article notifications. onMessageReceived copies the
 * payload into a Bundle and opens the settings store and notification manager. It calls
 * showArticleNotification only for a non-empty payload whose CODE_APP matches this app's code and
 * whose TYPE is NEW_ARTICLE. That method makes sure the new_article channel exists, adds the
 * article as JSON to the extras and posts a notification that opens GestionActivity.
 * showNotification reads the sound and vibration settings, so settings must be assigned before it
 * runs. Any exception during handling is printed and dropped.
 */
package info.quavono.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import info.quavono.objet.Article;
import info.quavono.science.GestionActivity;
import info.quavono.science.R;
import info.quavono.utils.AppDatabase;
import info.quavono.utils.SettingsStore;

import java.util.Map;
import java.util.Random;

public class GcmIntentService extends FirebaseMessagingService {

    /**
     * Assigned on each message before use; createNotificationChannel assigns it again on Android O
     * and later.
     */
    private NotificationManager notificationManager;

    SettingsStore settings;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.i("GCM_DEBUG", "Received: " + remoteMessage.getFrom());
        Bundle extras = new Bundle();
        // Each data pair becomes a string extra, so the same keys later reach GestionActivity's
        // handleIntent through the notification's intent.
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()){
            extras.putString(entry.getKey(), entry.getValue());
        }
        Log.i("GCM_DEBUG", "Received: " + extras.toString());
        try{
            // Both fields are rebuilt for every message, and showNotification depends on settings
            // being set here.
            settings = new SettingsStore(new AppDatabase(this).getDatabase());
            notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            if (!remoteMessage.getData().isEmpty()) {
                String codeApp = extras.getString("CODE_APP", "");
                String type = extras.getString("TYPE", "");
                Log.i("GCM_DEBUG", "Received: CODE_APP=" + codeApp + "  type=" + type);
                // Messages for another app code or of another type are dropped without a
                // notification.
                if(codeApp.equals(getString(R.string.code_app)) && type.equals("NEW_ARTICLE")) {
                    showArticleNotification(extras);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showArticleNotification(Bundle extras){
        createNotificationChannel();
        Intent intent = new Intent(this, GestionActivity.class);
        Article article = new Article();
        article.ID = extras.getString("ID", "");
        article.LIEN = extras.getString("URL", "");
        article.LANGUE_BASE = extras.getString("LANGUE_BASE", "");
        Gson gson = new Gson();
        String jsonObjArticle = gson.toJson(article);
        // The JSON goes in beside the raw payload keys, which stay in the extras as well.
        extras.putString("OBJ_ART", jsonObjArticle);
        intent.putExtras(extras);

        // The notification id comes from ID_FLUX, so a new article from the same feed replaces
        // that feed's earlier notification. A missing key gives 0, and a non-numeric value also
        // leaves 0 after the caught parse failure. For example, "12" gives id 12.
        int idNotif = 0;
        try{
            idNotif = Integer.parseInt(extras.getString("ID_FLUX", "0"));
        }catch (Exception e){
            e.printStackTrace();
        }

        // With CLEAR_TOP and SINGLE_TOP, a GestionActivity already in the task is brought to the
        // top and gets the intent through onNewIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The HTML title comes from TITRE_TOP, falling back to the new-articles string, and the
        // body comes from TITRE. The notification has no action and uses the new_article channel.
        showNotification(Html.fromHtml(extras.getString("TITRE_TOP", getString(R.string.new_articles_notif))),
                Html.fromHtml(extras.getString("TITRE", "")), intent, idNotif, null, "new_article");
    }

    /**
     * Runs before every article notification. Creating a channel again with the same id does not
     * duplicate it. Below Android O nothing is created, because channels do not exist there.
     */
    private void createNotificationChannel() {
        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
                NotificationChannel channel = new NotificationChannel("new_article", getString(R.string.new_articles_notif), NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableVibration(true);
                channel.enableLights(true);
                notificationManager.createNotificationChannel(channel);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void showNotification(Spanned title, Spanned msg, Intent intent, int id, NotificationCompat.Action action, String channelID) {
        // A random request code makes each PendingIntent distinct, so FLAG_UPDATE_CURRENT does not
        // replace the extras held by another notification's pending intent.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        this,
                        new Random().nextInt(Integer.MAX_VALUE),
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        // An empty TITRE_TOP gives an empty title, and the app name is used in its place.
        if (title.toString().equals(""))
            title = Html.fromHtml(getString(R.string.app_name));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelID)
                .setSmallIcon(R.mipmap.icon_push)
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setVisibility(Notification.VISIBILITY_PRIVATE)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setLights(0XFFFFFF00, 500, 500)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setContentText(msg);

        if (action != null) {
            builder.addAction(action);
        }

        // The two settings choose the default flags. Sound enabled gives sound (DEFAULT_ALL
        // with vibration, DEFAULT_SOUND without). Vibration alone gives DEFAULT_VIBRATE. Neither
        // gives only DEFAULT_LIGHTS.
        if (settings.isSoundEnabled() && settings.isVibrateEnabled()) {
            builder.setVibrate(new long[]{100L}).setDefaults(Notification.DEFAULT_ALL);
        } else if (settings.isSoundEnabled()) {
            // setSound(null) and a single zero-length vibrate entry clear any earlier sound and
            // vibration, leaving only the behaviour the defaults flag chooses.
            builder.setSound(null).setVibrate(new long[]{0L}).setDefaults(Notification.DEFAULT_SOUND);
        } else if (settings.isVibrateEnabled()) {
            builder.setVibrate(new long[]{100L}).setDefaults(Notification.DEFAULT_VIBRATE);
        } else {
            builder.setSound(null).setVibrate(new long[]{0L}).setDefaults(Notification.DEFAULT_LIGHTS);
        }
        builder.setShowWhen(true);
        builder.setContentIntent(resultPendingIntent);
        // The id decides replacement: posting again with the same ID_FLUX value replaces the shown
        // notification.
        notificationManager.notify(id, builder.build());
    }

}
