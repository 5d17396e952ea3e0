/*
 * Opens the settings database, its file named after the app package plus ".db".
 */
package info.quavono.utils;

import android.content.Context;

import com.obtalin.ravenesslibrary.util.SettingsDatabase;

public class AppDatabase extends SettingsDatabase {

    public AppDatabase(Context ctx) {
        super(ctx, ctx.getPackageName() + ".db");
    }
}
