/*
 * Stores app preferences in the inherited AppParameters table, keyed by the integer constants
 * below, with every value kept as a string. Booleans are written as "1" or "0". The device id is
 * created on first request and cached. Param is stored as Gson JSON and rebuilt on each read.
 */
package info.quavono.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;
import com.obtalin.ravenesslibrary.util.AppParameters;

import info.quavono.objet.Param;

public class SettingsStore extends AppParameters {

    /**
     * Keys 4 to 11 identify rows in the parent store, so each key must stay unique.
     */
    public final static int STORE_NB_ARTICLES_PER_PAGE = 4;
    public final static int STORE_DEVICE_ID = 5;
    public final static int STORE_PARAM = 6;
    public final static int STORE_PUSH_TOKEN = 7;
    public final static int STORE_NOTIFICATIONS_ENABLED = 8;
    public final static int STORE_NB_SAVED = 9;
    public final static int STORE_SOUND_ENABLED = 10;
    public final static int STORE_VIBRATE_ENABLED = 11;

    public SettingsStore(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Despite its generic name, this reads only the articles-per-page key. For example, getInt(10)
     * with nothing stored turns "10" back into 10, while stored non-numeric text makes parseInt
     * throw NumberFormatException.
     */
    public int getInt(int iDefaut) {
        return Integer.parseInt(getParamOrDefault(STORE_NB_ARTICLES_PER_PAGE, String.valueOf(iDefaut)));
    }

    @Override
    public String getDeviceId(Context ctx) {
        // An empty stored value is treated as missing, so the Android ID is fetched and saved
        // once, and later calls return the cached value.
        String deviceId = getParamOrDefault(STORE_DEVICE_ID, "");
        if (deviceId.equals("")) {
            deviceId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            setParam(STORE_DEVICE_ID, deviceId);
            Log.i("DEBUG", "Creation identifiant = " + deviceId);
        }
        return deviceId;
    }

    public void setPushToken(String id) {
        setParam(STORE_PUSH_TOKEN, id);
    }

    public boolean isNotificationEnabled() {
        // The default is "1", so notifications count as on until turned off. Any stored value
        // other than "1" reads as false, and the sound and vibration flags below follow the same
        // rule.
        String notifEnabled = getParamOrDefault(STORE_NOTIFICATIONS_ENABLED, "1");
        return notifEnabled.equals("1");
    }

    public void setNotificationEnabled(boolean enabled) {
        if (enabled) {
            setParam(STORE_NOTIFICATIONS_ENABLED, "1");
        } else {
            setParam(STORE_NOTIFICATIONS_ENABLED, "0");
        }
    }

    public boolean isSoundEnabled() {
        String soundEnabled = getParamOrDefault(STORE_SOUND_ENABLED, "1");
        return soundEnabled.equals("1");
    }

    public void setSoundEnabled(boolean enabled) {
        if (enabled) {
            setParam(STORE_SOUND_ENABLED, "1");
        } else {
            setParam(STORE_SOUND_ENABLED, "0");
        }
    }

    public boolean isVibrateEnabled() {
        String vibrateEnabled = getParamOrDefault(STORE_VIBRATE_ENABLED, "1");
        return vibrateEnabled.equals("1");
    }

    public void setVibrateEnabled(boolean enabled) {
        if (enabled) {
            setParam(STORE_VIBRATE_ENABLED, "1");
        } else {
            setParam(STORE_VIBRATE_ENABLED, "0");
        }
    }

    // Retourne un param si celui ci existe, sinon retourne les valeurs par défaut
    public Param getParam() {
        // When nothing is stored, the default is the JSON of a freshly built Param, so the result
        // is a new Param instance rather than null.
        String paramString = getParamOrDefault(STORE_PARAM, new Gson().toJson(new Param()));
        return new Gson().fromJson(paramString, Param.class);
    }

    public void setParam(Param param) {
        // A null Param is stored as an empty string, not as JSON.
        if (param == null) {
            setParam(STORE_PARAM, "");
        } else {
            setParam(STORE_PARAM, new Gson().toJson(param));
        }
    }

    /**
     * The saved-articles count is kept as raw text and defaults to "0".
     */
    public String getNbSaved() {
        return getParamOrDefault(STORE_NB_SAVED, "0");
    }

    /**
     * The count is stored unvalidated, so any text passed in is returned later by getNbSaved.
     */
    public void setNbSaved(String nbSaved) {
        setParam(STORE_NB_SAVED, nbSaved);
    }
}
