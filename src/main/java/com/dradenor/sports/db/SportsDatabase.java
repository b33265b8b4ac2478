/*
 * Holds one SQLiteOpenHelper for the process, created by init and handed out by get; until init
 * has run, get returns null and SystemDownloadTaskTable refuses to work. The schema comes from the
 * table's CREATE_SQL in onCreate.
 */
package com.dradenor.sports.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dradenor.sports.db.table.SystemDownloadTaskTable;

/**
 * The app's own SQLite database ("bfsports.db"). init() is called by DatabaseInitTask at startup;
 * the tables read it through get().
 */
public final class SportsDatabase extends SQLiteOpenHelper {

    static final String NAME = "bfsports.db";
    static final int VERSION = 1;

    private static volatile SportsDatabase instance;

    private SportsDatabase(Context context) {
        super(context, NAME, null, VERSION);
    }

    /**
     * Opens (and on the first run creates) the database.
     */
    public static SportsDatabase init(Context context) {
        // Double-checked locking on a volatile field, so threads calling init together share one
        // helper; the application context keeps it from holding on to an activity.
        if (instance == null) {
            synchronized (SportsDatabase.class) {
                if (instance == null) {
                    instance = new SportsDatabase(context.getApplicationContext());
                }
            }
        }
        // Opens the database now, which runs onCreate on first use, instead of waiting for the
        // first query.
        instance.getWritableDatabase();
        return instance;
    }

    /**
     * The database, or null before init.
     */
    public static SportsDatabase get() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SystemDownloadTaskTable.CREATE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it, so the stored download rows are
        // lost.
        db.execSQL("DROP TABLE IF EXISTS " + SystemDownloadTaskTable.TABLE);
        onCreate(db);
    }
}
