// Stand-in for the Android support library's alert dialog (obfuscated b_2; no registry here
// serves it): its builder a_2 hands on to the framework android.app.AlertDialog.Builder.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class b_2 {

    public static class a_2 {

        private final AlertDialog.Builder builder;

        public a_2(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        // Sets the message from a string resource.
        public a_2 a(int messageId) {
            builder.setMessage(messageId);
            return this;
        }

        // Sets the positive button.
        public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        // Sets the negative button.
        public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        // Creates the dialog, not yet shown.
        public AlertDialog b() {
            return builder.create();
        }
    }
}
