// Stand-in for the Android support library's ContextCompat (obfuscated a_2; no registry here
// serves it): reads a colour resource through the framework Context.
package android.support.v4.a;

import android.content.Context;

public class a_2 {

    public static int c(Context context, int colorId) {
        return context.getColor(colorId);
    }
}
