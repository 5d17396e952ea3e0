package com.obtalin.ravenesslibrary.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

/**
 * Helper for getting or setting internal application parameters
 */
public abstract class AppParameters {

    /**
     * Accessible database
     */
    private SQLiteDatabase database = null;

    /**
     * Constructor with database
     */
    public AppParameters(SQLiteDatabase db) {
        database = db;
    }

    /**
     * Return param according to code if it isn't empty, and default otherwise
     */
    protected String getParamOrDefault(int code, String default_value) {
        String value = getParam(code);
        // A stored empty string counts as unset, so an empty row and a missing row both return the
        // default.
        if (value.equals("")) {
            return default_value;
        }
        return value;
    }

    /**
     * Return param value according to a code, inserting an empty row if none exists
     */
    protected String getParam(int code) {
        // A missing code gets a row with an empty value inserted. This lets a later update in
        // setParam find a row to change.
        String value = "";

        String selectQuery = "code='" + code + "'";
        // The lookup is a distinct query on the primary key, so at most one row comes back.
        Cursor cursor = database.query(true, "parametres", new String[]{"value"},
                selectQuery, null, null, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            value = cursor.getString(cursor.getColumnIndex("value"));
        } else {
            insertParam(code, "");
        }

        if (cursor != null) {
            cursor.close();
        }

        return value;
    }

    /**
     * Set param value according to a code
     */
    protected void setParam(int code, String value) {
        // This is called only for its side effect of making sure the row exists, because update()
        // changes nothing when the code is missing.
        getParam(code);

        ContentValues initialValues = new ContentValues();
        initialValues.put("value", value);
        database.update("parametres", initialValues, "code='" + code + "'", null);
    }

    /**
     * Insert a param code with a value
     */
    protected void insertParam(int code, String value) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("code", code);
        initialValues.put("value", value);
        database.insert("parametres", null, initialValues);
    }

    /**
     * Return true if user launched application for the first time
     */
    public boolean isFirstLaunch() {
        // A missing or empty value means first launch. Any stored value, such as "FALSE", ends it.
        return getParamOrDefault(10001, "").equals("");
    }

    /**
     * Mark first launch as done
     */
    public void setFirstLaunchDone() {
        setParam(10001, "FALSE");
    }

    /**
     * Return true once the user has agreed to rate the app (flag 10003 set to 1)
     */
    public boolean isRatingDone() {
        return getParamOrDefault(10003, "").equals("1");
    }

    /**
     * Record that the user agreed to rate the app (flag 10003)
     */
    public void setRatingDone() {
        setParam(10003, "1");
    }

    /**
     * Return true once the consent pages were answered (flag 10009 set to 1)
     */
    public boolean isGrpdAnswered() {
        return getParamOrDefault(10009, "").equals("1");
    }

    /**
     * Record that the consent pages were answered (flag 10009)
     */
    public void setGrpdAnswered() {
        setParam(10009, "1");
    }

    /**
     * Return true if consent was given (flag 10010 set to 1)
     */
    public boolean isGrpdAccepted() {
        return getParamOrDefault(10010, "").equals("1");
    }

    /**
     * Store whether consent was given (flag 10010)
     */
    public void setGrpdAccepted(boolean resultOk) {
        // false stores "0", which isGrpdAccepted reads as not set, the same as a missing row.
        setParam(10010, (resultOk) ? "1" : "0");
    }

    /**
     * Return true if the saved yyyy-MM-dd date differs from today's date
     */
    public boolean isDifferentFromToday() {
        // The comparison uses the device's default time zone. A missing or empty value always
        // counts as different from today.
        return !getParamOrDefault(10004, "").equals(DateFormatter.formatNow("yyyy-MM-dd"));
    }

    /**
     * Save today's date in internal database
     */
    public void saveToday() {
        setParam(10004, DateFormatter.formatNow("yyyy-MM-dd"));
    }

    /**
     * Return stored counter
     */
    public int getCounter() {
        // A missing counter reads as 1, so the first incrementCounter stores 2. A non-numeric
        // value throws NumberFormatException.
        return Integer.parseInt(getParamOrDefault(10002, "1"));
    }

    /**
     * Increment stored counter by 1
     */
    public void incrementCounter() {
        setParam(10002, String.valueOf(getCounter() + 1));
    }

    /**
     * Return stored app parameters
     */
    public ParamGestionApp getAppParams() {

        // A missing or empty value parses as a freshly constructed ParamGestionApp. So after
        // setAppParams(null), this returns a default object rather than null.
        return new Gson().fromJson(getParamOrDefault(10005, new Gson().toJson(new ParamGestionApp())), ParamGestionApp.class);
    }

    /**
     * Store app parameters
     */
    public void setAppParams(ParamGestionApp params) {
        if (params == null) {
            setParam(10005, "");
        } else {
            setParam(10005, new Gson().toJson(params));
        }
    }

    /**
     * Return device identifier
     * Create it if it has not been created yet
     */
    public String getDeviceId(Context context)
    {
        // ANDROID_ID is read once and stored. Later calls return the stored value even if the
        // platform value changes.
        String deviceId = getParamOrDefault(10006, "");
        if (deviceId.equals("")) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            setParam(10006, deviceId);
            Log.i("MY_DEBUG", "Creation identifiant = " + deviceId);
        }

        return deviceId;
    }

    /**
     * Return true if flag 10008 is equal to "1"
     */
    public boolean isFlag10008() {
        return getParamOrDefault(10008, "0").equals("1");
    }

    /**
     * Reset the launches-without-ad-click counter (10007) to -1
     */
    public void resetNbLaunchWithoutClick() {
        // -1 is both the reset value and the default, so a reset counter and a missing row behave
        // the same. The first increment gives 0.
        setParam(10007, "-1");
    }

    /**
     * Increment the launches-without-ad-click counter (10007)
     */
    public void incrementNbLaunchWithoutClick() {
        setParam(10007, String.valueOf(getNbLaunchWithoutClick() + 1));

    }

    /**
     * Return the launches-without-ad-click counter (10007)
     */
    public int getNbLaunchWithoutClick() {
        return Integer.valueOf(getParamOrDefault(10007, "-1"));

    }

    /**
     * Return initial table creation SQL query
     */
    public static String getCreateTableSql() {
        // Table for settings
        return "create table " + "parametres" + " ( " +
                "code" + " integer primary key, " +
                "value" + " text not null" +
                ");";
    }
}
