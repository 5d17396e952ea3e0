// Stand-in for the Android support library's NotificationCompat (no registry here serves it as a
// jar): its Builder hands on to the framework android.app.Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class NotificationCompat {

    @SuppressWarnings("deprecation")
    public static class Builder {

        private final Notification.Builder builder;

        public Builder(Context context, String channelId) {
            // Needs API 26 here, since it calls the framework constructor that takes a channel;
            // the support library's builder also runs on older versions.
            builder = new Notification.Builder(context, channelId);
        }

        // Small icon.
        public Builder setSmallIcon(int smallIcon) {
            builder.setSmallIcon(smallIcon);
            return this;
        }

        // Priority, e.g. Notification.PRIORITY_HIGH.
        public Builder setPriority(int priority) {
            builder.setPriority(priority);
            return this;
        }

        // Auto-cancel on tap.
        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        // Lock-screen visibility, e.g. Notification.VISIBILITY_PRIVATE.
        public Builder setVisibility(int visibility) {
            builder.setVisibility(visibility);
            return this;
        }

        // Large icon.
        public Builder setLargeIcon(Bitmap largeIcon) {
            builder.setLargeIcon(largeIcon);
            return this;
        }

        // LED colour and on/off times.
        public Builder setLights(int argb, int onMs, int offMs) {
            builder.setLights(argb, onMs, offMs);
            return this;
        }

        // Title.
        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        // Style.
        public Builder setStyle(BigTextStyle style) {
            builder.setStyle(style == null ? null : style.style);
            return this;
        }

        // Text.
        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        // Adds an action button.
        public Builder addAction(Action action) {
            if (action != null) {
                builder.addAction(action.action);
            }
            return this;
        }

        // Vibration pattern.
        public Builder setVibrate(long[] vibrate) {
            builder.setVibrate(vibrate);
            return this;
        }

        // Default flags, e.g. Notification.DEFAULT_ALL.
        public Builder setDefaults(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        // Sound (null for none).
        public Builder setSound(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        // Whether the post time is shown: maps to Notification.Builder.setShowWhen.
        public Builder setShowWhen(boolean showWhen) {
            builder.setShowWhen(showWhen);
            return this;
        }

        // Intent sent on tap.
        public Builder setContentIntent(PendingIntent contentIntent) {
            builder.setContentIntent(contentIntent);
            return this;
        }

        // Builds the notification.
        public Notification build() {
            return builder.build();
        }
    }

    // Big-text style.
    public static class BigTextStyle {

        private final Notification.BigTextStyle style = new Notification.BigTextStyle();

        public BigTextStyle bigText(CharSequence text) {
            style.bigText(text);
            return this;
        }
    }

    // Action button.
    public static class Action {

        private final Notification.Action action;

        @SuppressWarnings("deprecation")
        public Action(int icon, CharSequence title, PendingIntent intent) {
            action = new Notification.Action(icon, title, intent);
        }
    }
}
