// Stand-in for the Android support library's ContextCompat (no registry here serves it):
// reads colour and drawable resources through the framework Context.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        // Needs API 23 here; ContextCompat also serves older versions.
        return context.getColor(id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
