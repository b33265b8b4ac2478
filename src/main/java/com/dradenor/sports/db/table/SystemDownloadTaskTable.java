/*
 * Static access to the download rows through the helper from SportsDatabase.get. replace writes a
 * row when a download is queued, get reads it back by download id, and delete removes rows;
 * CompleteReceiver uses get and delete when a download finishes. Every call throws
 * IllegalStateException if SportsDatabase.init has not run.
 */
package com.dradenor.sports.db.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradenor.sports.db.SportsDatabase;
import com.dradenor.sports.db.model.SystemDownloadTaskModel;

/**
 * Table of the downloads queued with the system DownloadManager, keyed by download id.
 */
public final class SystemDownloadTaskTable {

    public static final String TABLE = "system_download_task";
    public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE
            + " (id INTEGER PRIMARY KEY, type INTEGER, url TEXT, extra TEXT, time INTEGER)";

    private SystemDownloadTaskTable() {
    }

    private static SQLiteDatabase db() {
        SportsDatabase helper = SportsDatabase.get();
        if (helper == null) {
            throw new IllegalStateException("SportsDatabase not initialized");
        }
        return helper.getWritableDatabase();
    }

    /**
     * Inserts the model, replacing a row with the same id.
     */
    public static long replace(SystemDownloadTaskModel model) {
        ContentValues values = new ContentValues();
        values.put("id", model.id);
        values.put("type", model.type);
        values.put("url", model.url);
        values.put("extra", model.extra);
        values.put("time", model.time);
        // SQLite REPLACE removes any row with the same primary key before inserting; the result is
        // the new row id, or -1 on failure.
        return db().replace(TABLE, null, values);
    }

    /**
     * Deletes the rows matching where; each arg fills one '?'.
     */
    public static int delete(String where, Object... args) {
        // Each argument is turned into text with String.valueOf, so delete("id=?", 42L) binds
        // "42"; a null array binds nothing.
        String[] whereArgs = new String[args == null ? 0 : args.length];
        for (int i = 0; i < whereArgs.length; i++) {
            whereArgs[i] = String.valueOf(args[i]);
        }
        return db().delete(TABLE, where, whereArgs);
    }

    /**
     * The row with this download id, or null.
     */
    public static SystemDownloadTaskModel get(long id) {
        // id is the primary key, so at most one row matches.
        Cursor c = db().query(TABLE, null, "id=?", new String[]{String.valueOf(id)}, null, null, null);
        try {
            if (c.moveToFirst()) {
                SystemDownloadTaskModel m = new SystemDownloadTaskModel();
                m.id = c.getLong(c.getColumnIndexOrThrow("id"));
                m.type = c.getInt(c.getColumnIndexOrThrow("type"));
                m.url = c.getString(c.getColumnIndexOrThrow("url"));
                m.extra = c.getString(c.getColumnIndexOrThrow("extra"));
                m.time = c.getLong(c.getColumnIndexOrThrow("time"));
                return m;
            }
            return null;
        } finally {
            // Closing in finally releases the cursor on the return paths too.
            c.close();
        }
    }
}
