// Stand-in for the Android support library's AlertDialog (no registry here serves it as a jar):
// its Builder hands on to the framework android.app.AlertDialog.Builder.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {

    public static class Builder {

        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        // Sets the message from a string resource.
        public Builder setMessage(int messageId) {
            builder.setMessage(messageId);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        // Creates the dialog, not yet shown.
        public android.app.AlertDialog create() {
            // Returns the framework dialog, where the support Builder returns its own support
            // AlertDialog.
            return builder.create();
        }
    }
}
