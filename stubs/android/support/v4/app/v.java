// Stand-in for the Android support library's NotificationCompat (obfuscated v; no registry here
// serves it): its builder c_2 hands on to the framework android.app.Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class v {

    @SuppressWarnings("deprecation")
    public static class c_2 {

        private final Notification.Builder builder;

        public c_2(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        // Small icon.
        public c_2 a(int smallIcon) {
            builder.setSmallIcon(smallIcon);
            return this;
        }

        // Priority, e.g. Notification.PRIORITY_HIGH.
        public c_2 e(int priority) {
            builder.setPriority(priority);
            return this;
        }

        // Auto-cancel on tap.
        public c_2 a(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        // Lock-screen visibility, e.g. Notification.VISIBILITY_PRIVATE.
        public c_2 c(int visibility) {
            builder.setVisibility(visibility);
            return this;
        }

        // Large icon.
        public c_2 a(Bitmap largeIcon) {
            builder.setLargeIcon(largeIcon);
            return this;
        }

        // LED colour and on/off times.
        public c_2 a(int argb, int onMs, int offMs) {
            builder.setLights(argb, onMs, offMs);
            return this;
        }

        // Title.
        public c_2 a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        // Style.
        public c_2 a(b_2 style) {
            builder.setStyle(style == null ? null : style.style);
            return this;
        }

        // Text.
        public c_2 b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        // Adds an action button.
        public c_2 a(a_2 action) {
            if (action != null) {
                builder.addAction(action.action);
            }
            return this;
        }

        // Vibration pattern.
        public c_2 a(long[] vibrate) {
            builder.setVibrate(vibrate);
            return this;
        }

        // Default flags, e.g. Notification.DEFAULT_ALL.
        public c_2 b(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        // Sound (null for none).
        public c_2 a(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        // Whether the post time is shown: maps to Notification.Builder.setShowWhen.
        public c_2 b(boolean showWhen) {
            builder.setShowWhen(showWhen);
            return this;
        }

        // Intent sent on tap.
        public c_2 a(PendingIntent contentIntent) {
            builder.setContentIntent(contentIntent);
            return this;
        }

        // Builds the notification.
        public Notification a() {
            return builder.build();
        }
    }

    // Big-text style.
    public static class b_2 {

        private final Notification.BigTextStyle style = new Notification.BigTextStyle();

        public b_2 a(CharSequence text) {
            style.bigText(text);
            return this;
        }
    }

    // Action button.
    public static class a_2 {

        private final Notification.Action action;

        @SuppressWarnings("deprecation")
        public a_2(int icon, CharSequence title, PendingIntent intent) {
            action = new Notification.Action(icon, title, intent);
        }
    }
}
