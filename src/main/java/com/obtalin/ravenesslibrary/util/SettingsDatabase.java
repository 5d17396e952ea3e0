package com.obtalin.ravenesslibrary.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Helper to access database and retrieve some static parameters
 */
public class SettingsDatabase {

    /**
     * Database helper for SQLiteOpenHelper
     */
    private static DatabaseHelper helper;

    /**
     * Database itself
     */
    private static SQLiteDatabase database;

    /**
     * Version of the database in Integer
     */
    private static int dbVersion;

    /**
     * Database name
     */
    private static String dbName;

    /**
     * Context from which SettingsDatabase is instantiated
     */
    private final Context context;

    /**
     * Constructor without version
     */
    public SettingsDatabase(Context myContext, String databaseName) {
        this(myContext, databaseName, 1);
    }

    /**
     * SettingsDatabase constructor with version
     */
    public SettingsDatabase(Context myContext, String databaseName, int version) {
        // The name and version are static and read by DatabaseHelper's constructor, so they must
        // be set before open() creates the helper.
        dbVersion = version;
        dbName = databaseName;
        context = myContext;
        open();
    }

    /**
     * Open the database
     *
     * @return this
     */
    private SettingsDatabase open() {
        // The helper is static and built only once per process. Later instances reuse the first
        // database, and the name and version they pass have no effect.
        if (helper == null) {
            helper = new DatabaseHelper(context);
            database = helper.getWritableDatabase();
        }
        return this;
    }

    /**
     * Return the database itself
     *
     * @return database SQLiteDatabase
     */
    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Database helper
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * Constructor with context
         */
        DatabaseHelper(Context context) {
            super(context, dbName, null, dbVersion);
        }

        /**
         * Triggered on database creation
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // A new database gets only the parametres table defined by AppParameters.
            db.execSQL(AppParameters.getCreateTableSql());
        }

        /**
         * Triggered when upgrading database version
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
