/*
 * Opens one SQLite database at schema version 1 through a lazily created, synchronized singleton
 * built on the application context, so a passed-in activity is not held. onCreate makes both
 * tables the first time the file is opened, and onUpgrade has no steps.
 */
package com.lanbefen.script2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's database: the user's games and the data report rows waiting for upload. */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper instance;

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    private DatabaseHelper(Context context) {
        super(context, "lanbefen.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // package_name is the primary key, so there is one row per game package and a second plain
        // insert of the same package conflicts.
        db.execSQL("CREATE TABLE Game (package_name TEXT PRIMARY KEY, app_name TEXT, version_name TEXT,"
                + " version_code INTEGER, last_plugin_id INTEGER, core_data BLOB, is_default INTEGER,"
                + " add_timestamp INTEGER)");
        db.execSQL("CREATE TABLE DataReport (id INTEGER PRIMARY KEY AUTOINCREMENT, datatime INTEGER,"
                + " types INTEGER, message BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
